/*
 * Drives the game's message queue by hand. Messages go onto CCGameRenderer.messageQueue, and
 * CCMSG.MsgLoop handles all of them in queue order and leaves it empty, with no frames run. The
 * GameDriver is built only to reset CCGlobal and start the game; the fields under test are then
 * set directly.
 */
package com.game.JewelsLegend;

import static org.junit.Assert.assertEquals;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCMSG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message queue and its handling.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Test
	public void messagesAreHandledInOrderAndPointsOnlyWhilePlaying() {
		new GameDriver();
		C_MessageManager queue = CCGameRenderer.messageQueue;
		CCGlobal.gameState = 6;
		CCGlobal.pendingScore = 0;
		queue.addMessageWithTime(100, 51, 10, 0, 160, 240);
		// the board is dealt again: state 2, where points no longer count
		queue.addMessage(100, 55, 0);
		queue.addMessageWithTime(100, 51, 20, 0, 160, 240);
		CCMSG.MsgLoop();
		// Only the first 51 counts: 55 ran in between and left state 2, so the 20 is dropped.
		assertEquals(10, CCGlobal.pendingScore);
		assertEquals(2, CCGlobal.gameState);
		assertEquals(0, queue.getCount());

		// Message 60 with 3 adds nothing in state 2 and 150 in state 6: 10 + 150 = 160.
		queue.addMessage(100, 60, 3);
		CCMSG.MsgLoop();
		assertEquals(10, CCGlobal.pendingScore);
		CCGlobal.gameState = 6;
		queue.addMessage(100, 60, 3);
		CCMSG.MsgLoop();
		assertEquals(160, CCGlobal.pendingScore);
		assertEquals(0, queue.getCount());
	}

	@Test
	public void aSparkleOnAJewelStartsFullyShown() {
		new GameDriver();
		CCNodeObj.InitNode();
		CCGameRenderer.messageQueue.addMessageWithTime(100, 69, 0, 0, 160, 240);
		CCMSG.MsgLoop();
		// One frame's time runs between the sparkle's creation and ExecNode; node 70's alpha must
		// then be 1, within 0.05.
		GameDriver.frame();
		CCNodeObj.ExecNode();
		assertEquals(1, CCNodeObj.nodes[70].colorA, 0.05f);
	}
}
