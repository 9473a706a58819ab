/*
 * Draws buttons and runs one press timer shared by all of them. A touch on a button calls ExecBTN,
 * which records its id, queues sound 1 and starts a 16-unit timer that BTNRun counts down. While
 * the timer runs, further presses are ignored and the pressed sprite flashes over the button.
 * InitBTN must run first so that pressedId starts at -1.
 */
package com.game.JewelsLegend.Function;

import com.rabbit.gbd.Gbd;

public class CCBTN {
	
	public static int reserved = 0;
	public static int pressTimer = 0;
	public static int pressedId = 0;
	public static int lastPressedId = 0;
	
	public static void BTNFun(int id, int btnNormal, int btnPressed, int x, int y, int param, boolean touchEnabled) {
		Gbd.canvas.writeSprite(btnNormal, x, y, param);
		// The pressed sprite shows only when pressTimer mod 8 is 5 to 7, so a countdown from 16
		// flashes it twice: near 15 to 13 and again near 7 to 5.
		if ((pressedId == -1 || pressedId == id) && pressTimer != 0 && (pressTimer % 8) > 4) {
			Gbd.canvas.writeSprite(btnPressed, x, y, param + 1);
		}
		if (touchEnabled) {
			int touchSprite = btnNormal != -1 ? btnNormal : btnPressed;
			if (CCPUB.CHKTouchDown(touchSprite, x, y)) {
				ExecBTN(id);
			}
		}
	}

	public static void BTNFun_Lite(int id, int btnNormal, int btnPressed, int x, int y, int param) {
		Gbd.canvas.writeSprite(btnNormal, x, y, param);
		if ((pressedId == -1 || pressedId == id) && (pressTimer % 8) > 4) {
			Gbd.canvas.writeSprite(btnPressed, x, y, param);
		}
	}

	public static void BTNRun() {
		if (pressTimer != 0) {
			pressTimer -= CCPUB.getDeltaTime_H(1);
			// At zero the press is over: its id moves to lastPressedId and pressedId goes back to
			// -1.
			if (pressTimer <= 0) {
				pressTimer = 0;
				lastPressedId = pressedId;
				pressedId = -1;
			}
		}
	}

	public static boolean CHKTouchValid() {
		if (CCTouch.chkTouchUp()) {
			int touchY = CCTouch.getTouchUp_Y();
			// Only touch-ups strictly between y 80 and 410 count, so WorldBTN ignores releases
			// outside that band.
			return (touchY > 80 && touchY < 410);
		}
		return false;
	}

	public static void ExecBTN(int id) {
		if (pressTimer == 0) {
			pressedId = id;
			CCMedia.PlaySound(1);
			pressTimer = 16;
		}
	}

	public static void InitBTN() {
		pressedId = -1;
		pressTimer = 0;
		reserved = 0;
		lastPressedId = -1;
	}

	public static void WorldBTN(int id, int btnNormal, int btnPressed, int x, int y, int param, boolean touchEnabled) {
		Gbd.canvas.writeSprite(btnNormal, x, y, param);
		if ((pressedId == -1 || pressedId == id) && pressTimer != 0 && (pressTimer % 8) > 4) {
			Gbd.canvas.writeSprite(btnPressed, x, y, param + 1);
		}
		if (CHKTouchValid() && touchEnabled) {
			int touchSprite = btnNormal != -1 ? btnNormal : btnPressed;
			if (CCPUB.CHKTouchUp(touchSprite, x, y)) {
				ExecBTN(id);
			}
		}
	}
}
