/*
 * Drains the renderer's message queue in one call. For each kind-100 message, param1 picks the
 * action: play a sound, spawn an effect on effects[0] at the message position, add score, set a
 * maze flag or change game state. Other kinds are skipped. The whole queue is cleared at the end,
 * so each message is handled at most once.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.C_MSG;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Game.CCMaze;

public class CCMSG {
	
	public static void MsgLoop() {
		int queueSize = CCGameRenderer.messageQueue.getCount();
		for (int i = 0; i < queueSize; i++) {
			C_MSG msg = CCGameRenderer.messageQueue.getMessage(i);
			int msgType = msg.getKind();
			int param1 = msg.getParam1();
			int param2 = msg.getParam2();
			// The message time is truncated to int here and later passed as a spawn argument. The
			// position comes from the message's third and fourth params.
			int param3 = (int) msg.getTime();
			int posX = msg.getParam3();
			int posY = msg.getParam4();
			switch (msgType) {
			case 100:
				switch (param1) {
				case 44:
					CCMedia.PlaySound(10);
					CCPUB.setSceneDash();
					CCNodeObj.effects[0].spawn(13, posX, posY, 0.0F, 0.0F);
					break;
				case 45:
					CCMedia.PlaySound(16);
					CCNodeObj.effects[0].spawn(14, posX, posY, param2, param3);
					break;
				case 46:
					CCMedia.PlaySound(16);
					CCNodeObj.effects[0].spawn(15, posX, posY, param2, param3);
					break;
				case 47:
					CCMedia.PlaySound(16);
					CCNodeObj.effects[0].spawn(16, posX, posY, param2, param3);
					break;
				case 49:
					CCMedia.PlaySound(14);
					CCNodeObj.effects[0].spawn(11, posX, posY, 0.0F, 0.0F);
					CCNodeObj.effects[0].spawn(11, posX, posY, 1.0F, 0.0F);
					CCNodeObj.effects[0].spawn(11, posX, posY, 2.0F, 0.0F);
					break;
				case 50:
					CCMedia.PlaySound(15);
					CCNodeObj.effects[0].spawn(12, posX, posY, 0.0F, 0.0F);
					break;
				case 51:
					// Points count only in game state 6; in any other state the message has no
					// effect.
					if (CCGlobal.gameState == 6) {
						CCGlobal.pendingScore += param2;
						CCNodeObj.effects[0].spawn(7, posX, posY, param2, 0.0F);
					}
					break;
				case 52:
					// The flag is set only once, so repeated messages spawn a single effect while
					// it stays true.
					if (!CCMaze.selecting) {
						CCMaze.selecting = true;
						CCMedia.PlaySound(5);
						CCNodeObj.effects[0].spawn(3, 160, 240, posX, posY);
					}
					break;
				case 53:
					CCMedia.PlaySound(6);
					CCNodeObj.effects[0].spawn(4, posX, posY, 0.0F, 0.0F);
					break;
				case 54:
					if (!CCMaze.paused) {
						CCMaze.paused = true;
						CCMedia.PlaySound(9);
						CCNodeObj.effects[0].spawn(6, 160, 240, posX, posY);
					}
					break;
				case 55:
					CCPUB.setGameState(2);
					break;
				case 56:
					CCNodeObj.effects[0].spawn(5, posX, posY, 0.0F, 0.0F);
					break;
				case 58:
					CCNodeObj.effects[0].spawn(17, posX, posY, 0.0F, 0.0F);
					break;
				case 60:
					if (CCGlobal.gameState == 6) {
						CCMedia.PlaySound(13);
						// Each unit of param2 is worth 50: a param2 of 3 adds 150 pending points,
						// which drawScore later moves into the score.
						CCGlobal.pendingScore += param2 * 50;
						CCNodeObj.effects[0].spawn(8, posX, posY, param2, 0.0F);
					}
					break;
				case 61:
					CCNodeObj.effects[0].spawn(9, -64, 240, 0.0F, 0.0F);
					break;
				case 69:
					// The effect is shifted by Random(20) minus 10 on each axis around the given
					// position.
					int offsetX = posX + (CCPUB.Random(20) - 10);
					int offsetY = posY + (CCPUB.Random(20) - 10);
					CCNodeObj.effects[0].spawn(18, offsetX, offsetY, 0.0F, 0.0F);
					break;
				case 101:
					CCMedia.PlaySound(3);
					CCNodeObj.effects[0].spawn(1, posX, posY, 0.0F, 0.0F);
					break;
				case 102:
					CCNodeObj.effects[0].spawn(2, posX, posY, param2, 0.0F);
					break;
				}
				// handlers may have queued further messages
				queueSize = CCGameRenderer.messageQueue.getCount();
				break;
			}
		}
		CCGameRenderer.messageQueue.clear();
	}
}
