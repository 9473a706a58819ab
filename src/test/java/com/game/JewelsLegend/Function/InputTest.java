/*
 * Checks the shared helpers: getOffset easing, ShowNum digit placement, RunTime frame counting,
 * CCTouch with CCPUB's tap, drag and fling logic, and CCBTN's delayed press. Each touch step here
 * is always called in the same order: a TouchDown, TouchMove or TouchUp call, then ReadTouch, then
 * CHKTouchMove_Y.
 */
package com.game.JewelsLegend.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.JewelsLegend.GameDriver;
import com.game.JewelsLegend.Data.CCGlobal;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.utils.CCTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The shared helpers the scenes rest on: easing, numbers, frame counting, touches and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class InputTest {
	@Test
	public void getOffsetStepsTowardTheTargetWithoutOvershooting() {
		// getOffset(from, to, step) returns the signed step toward the target, cut to the distance
		// left. So 5 to 0 by 1 gives -1, 0.4 to 0 gives -0.4 rather than -1, 9 to 10 by 3 gives 1,
		// and equal values give 0.
		assertEquals(-1.0, CCPUB.getOffset(5, 0, 1), 0);
		assertEquals(-0.4, CCPUB.getOffset(0.4, 0, 1), 1e-9);
		assertEquals(3.0, CCPUB.getOffset(0, 10, 3), 0);
		assertEquals(1.0, CCPUB.getOffset(9, 10, 3), 0);
		assertEquals(0.0, CCPUB.getOffset(10, 10, 3), 0);
	}

	private static List<CCCanvas.Drawn> showNum(int num, int minDigits, int align) {
		// Bracketing the draw with beginFrame and endFrame makes getLastFrame return only this
		// call's sprites. The digit table maps each digit to an id equal to itself, so the ids
		// read as the digits.
		Gbd.canvas.beginFrame();
		CCPUB.ShowNum(num, 100, 50, 10, minDigits, align, new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, 0);
		Gbd.canvas.endFrame(0);
		return Gbd.canvas.getLastFrame();
	}

	private static String digits(List<CCCanvas.Drawn> drawn) {
		StringBuilder text = new StringBuilder();
		for (CCCanvas.Drawn d : drawn) {
			text.append(d.id).append('@').append(Math.round(d.x)).append(' ');
		}
		return text.toString().trim();
	}

	@Test
	public void showNumAlignsAndPads() {
		new GameDriver();
		// ones digit first; left-aligned from x, padded to four digits
		assertEquals("2@130 4@120 0@110 0@100", digits(showNum(42, 4, 1)));
		// Align 2 puts the ones digit at x and steps left by the spacing of 10. Align 5 centres
		// the two digits on x, at 95 and 105. Zero with minDigits 0 draws nothing, so pass 1 to
		// show a zero.
		assertEquals("2@100 4@90", digits(showNum(42, 1, 2)));
		assertEquals("2@105 4@95", digits(showNum(42, 1, 5)));
		assertEquals("", digits(showNum(0, 0, 1)));
		assertEquals("0@100", digits(showNum(0, 1, 1)));
	}

	@Test
	public void runTimeCountsWholeFramesAndCarriesTheRest() {
		CCGlobal.frameCount = 0;
		GameDriver.frame();
		assertEquals(1, CCGlobal.frameCount);
		CCTimer.setDeltaTime(0.05f);
		CCPUB.RunTime();
		CCTimer.setDeltaTime(0.05f);
		CCPUB.RunTime();
		// two long frames, each cut to 0.0333 s: 1.99 frames each
		assertEquals(4, CCGlobal.frameCount);
		// One millisecond adds only a fraction of a frame. With the 0.98 carried over from the two
		// long frames it crosses a whole frame, giving 5.
		CCTimer.setDeltaTime(0.001f);
		CCPUB.RunTime();
		assertEquals(5, CCGlobal.frameCount);
	}

	private static boolean tapAfterMove(int distance) {
		// Returns IsClick after a touch-down, a vertical move of the given distance and a touch-up
		// at the moved point. InitTouchMove first clears touch state left by earlier calls.
		CCPUB.InitTouchMove();
		CCTouch.TouchDown_W(10, 200);
		CCTouch.ReadTouch();
		CCPUB.CHKTouchMove_Y();
		CCTouch.TouchMove_W(10, 200 - distance);
		CCTouch.ReadTouch();
		CCPUB.CHKTouchMove_Y();
		CCTouch.TouchUp_W(10, 200 - distance);
		CCTouch.ReadTouch();
		CCPUB.CHKTouchMove_Y();
		return CCPUB.IsClick();
	}

	@Test
	public void aTouchMovedMoreThanTwelvePixelsIsADrag() {
		assertTrue(tapAfterMove(12));
		assertFalse(tapAfterMove(13));
	}

	@Test
	public void aFlingKeepsTheDragsAverageSpeedAndSlowsDown() {
		GameDriver.frame();
		CCPUB.InitTouchMove();
		CCTouch.TouchDown_W(10, 300);
		CCTouch.ReadTouch();
		CCPUB.CHKTouchMove_Y();
		// The reading right after touch-down is not added to moved, so only the three moves are
		// summed.
		CCPUB.getMoveArea();
		int[] ys = { 290, 270, 250 };
		int moved = 0;
		for (int y : ys) {
			CCTouch.TouchMove_W(10, y);
			CCTouch.ReadTouch();
			CCPUB.CHKTouchMove_Y();
			moved += CCPUB.getMoveArea();
		}
		// the first 10 px still count as a tap
		assertEquals(40, moved);
		CCTouch.TouchUp_W(10, 250);
		CCTouch.ReadTouch();
		CCPUB.CHKTouchMove_Y();
		// samples 0, 10, 20 and 20: 50 / 4
		assertEquals(12, CCPUB.moveIncrement);
		int speed = CCPUB.getMoveArea();
		for (int i = 0; i < 16; i++) {
			GameDriver.frame();
			CCTouch.ReadTouch();
			CCPUB.CHKTouchMove_Y();
			speed = CCPUB.getMoveArea();
		}
		// After release, getMoveArea keeps returning a speed that starts at 12 and is down to 10
		// sixteen frames later.
		assertEquals(10, speed);
	}

	@Test
	public void aButtonPressActsOnceAfterSixteenTicks() {
		GameDriver.frame();
		CCBTN.InitBTN();
		// While one press is pending, a second is ignored, so 6 is dropped and pressedId stays 5.
		// On the sixteenth BTNRun tick, lastPressedId becomes 5 and pressedId clears to -1.
		// lastPressedId then keeps 5 on later ticks.
		CCBTN.ExecBTN(5);
		CCBTN.ExecBTN(6);
		assertEquals(5, CCBTN.pressedId);
		for (int i = 0; i < 15; i++) {
			GameDriver.frame();
			CCBTN.BTNRun();
		}
		assertEquals(-1, CCBTN.lastPressedId);
		GameDriver.frame();
		CCBTN.BTNRun();
		assertEquals(5, CCBTN.lastPressedId);
		assertEquals(-1, CCBTN.pressedId);
		GameDriver.frame();
		CCBTN.BTNRun();
		assertEquals(5, CCBTN.lastPressedId);
	}
}
