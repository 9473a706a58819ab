/*
 * Drives jewel sprites: each instance is the callback of one pooled CCNode. spawn claims the first
 * free slot, pairing jewels[i] with nodes[i], and gives it a type's frame table plus the shared
 * parameter table of five motionless sequences. Sequence 3 plays an animated strip; the others
 * show the type's idle frames. Each update hides the sprite in game state 9 and copies the global
 * scene offset. It also freezes sequence 3 once it finishes and frees sequence 4 when its y passes
 * 480.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCPUB;

public class CCNodeJewels implements CCNodeFun {

	/**
	 * Rows follow CCNode's column layout; sequence 3 uses a shorter duration (0x0888 against
	 * 0x1999) and 11 frames, so it steps faster than the others.
	 */
	private static final int[][] paramTable = { { 0, 0, 0, 0, 0, 0, 0x1999, 10 },
		{ 0, 0, 0, 0, 0, 0, 0x1999, 10 }, { 0, 0, 0, 0, 0, 0, 0x1999, 10 },
		{ 0, 0, 0, 0, 0, 0, 0x0888, 11 }, { 0, 0, 0, 0, 0, 0, 0x1999, 8 }, };

	private static final int[] frames170 = { 170, 171, 172, 173, 174, 175,
		176, 177, 178, 179, 180, 181 };

	private static final int[] still32 = { 32, 32, 32, 32, 32, 32, 32, 32,
		32, 32 };
	private static final int[] frames122 = { 122, 123, 124, 125, 126, 127, 128,
		129, 130, 131, 132, 133 };
	/**
	 * One table per jewel type, indexed by sequence; entry 3 is the animated strip and the other
	 * entries repeat the type's idle frame.
	 */
	private static final int[][] sequencesA = { CCNodeJewels.still32,
		CCNodeJewels.still32, CCNodeJewels.still32,
		CCNodeJewels.frames122, CCNodeJewels.still32 };

	private static final int[] still33 = { 33, 33, 33, 33, 33, 33, 33, 33,
		33, 33 };
	private static final int[] frames134 = { 134, 135, 136, 137, 138, 139, 140,
		141, 142, 143, 144, 145 };
	private static final int[][] sequencesB = { CCNodeJewels.still33,
		CCNodeJewels.still33, CCNodeJewels.still33,
		CCNodeJewels.frames134, CCNodeJewels.still33 };

	private static final int[] still34 = { 34, 34, 34, 34, 34, 34, 34, 34,
		34, 34 };
	private static final int[] frames146 = { 146, 147, 148, 149, 150, 151, 152,
		153, 154, 155, 156, 157 };
	private static final int[][] sequencesC = { CCNodeJewels.still34,
		CCNodeJewels.still34, CCNodeJewels.still34,
		CCNodeJewels.frames146, CCNodeJewels.still34 };

	private static final int[] still35 = { 35, 35, 35, 35, 35, 35, 35, 35,
		35, 35 };
	private static final int[] frames158 = { 158, 159, 160, 161, 162, 163, 164,
		165, 166, 167, 168, 169 };
	private static final int[][] sequencesD = { CCNodeJewels.still35,
		CCNodeJewels.still35, CCNodeJewels.still35,
		CCNodeJewels.frames158, CCNodeJewels.still35 };

	private static final int[] still36 = { 36, 36, 36, 36, 36, 36, 36, 36,
		36, 36 };
	private static final int[] frames170s = { 170, 171, 172, 173, 174, 175,
		176, 177, 178, 179, 180, 181 };
	private static final int[][] sequencesE = { CCNodeJewels.still36,
		CCNodeJewels.still36, CCNodeJewels.still36,
		CCNodeJewels.frames170s, CCNodeJewels.still36 };

	private static final int[] still37 = { 37, 37, 37, 37, 37, 37, 37, 37,
		37, 37 };
	private static final int[] frames182 = { 182, 183, 184, 185, 186, 187, 188,
		189, 190, 191, 192, 193 };
	private static final int[][] sequencesF = { CCNodeJewels.still37,
		CCNodeJewels.still37, CCNodeJewels.still37,
		CCNodeJewels.frames182, CCNodeJewels.still37 };

	private static final int[] still38 = { 38, 38, 38, 38, 38, 38, 38, 38,
		38, 38 };
	private static final int[] frames194 = { 194, 195, 196, 197, 198, 199, 200,
		201, 202, 203, 204, 205 };
	private static final int[][] sequencesG = { CCNodeJewels.still38,
		CCNodeJewels.still38, CCNodeJewels.still38,
		CCNodeJewels.frames194, CCNodeJewels.still38 };

	private static final int[] defaultSequence = { 112, 113, 114, 115, 116,
		117, 118, 119, 120, 121 };
	private static final int[][] sequencesH = { CCNodeJewels.defaultSequence,
		CCNodeJewels.defaultSequence, CCNodeJewels.defaultSequence,
		CCNodeJewels.frames170, CCNodeJewels.defaultSequence };

	private static final int[] still545 = { 545, 545, 545, 545, 545, 545,
		545, 545, 545, 545 };
	private static final int[][] sequencesI = { CCNodeJewels.still545,
		CCNodeJewels.still545, CCNodeJewels.still545,
		CCNodeJewels.frames170, CCNodeJewels.still545 };

	/**
	 * nodes and jewels are CCNodeObj's shared pools, so any instance can search and claim slots;
	 * node is the sprite this entry drives.
	 */
	protected CCNode[] nodes;
	protected CCNodeJewels[] jewels;
	protected CCNode node;
	protected boolean inUse;

	public CCNodeJewels(CCNode[] nodes, CCNodeJewels[] jewels, CCNode node) {
		this.nodes = nodes;
		this.jewels = jewels;
		this.node = node;
		inUse = false;
	}

	public CCNode getNode(int index) {
		return nodes[index];
	}

	/**
	 * Frees the slot for spawn and deactivates the node, which also detaches this callback.
	 */
	public void release() {
		inUse = false;
		node.deactivate();
	}

	@Override
	public void update(float extDeltaMs) {
		updateJewel();
	}

	@Override
	public void onTouch(MotionEvent event) {

	}

	private void updateJewel() {

		// Game state 9 sets the frame to -1; in any other state that -1 marker restores the frame
		// from the table at the current index.
		if (CCGlobal.gameState == 9) {
			node.frame = -1;
		} else {
			if (node.frame == -1) {
				node.frame = node.frameTable[node.sequenceIndex][node.frameIndex];
			}

			node.offsetX = CCGlobal.sceneDashX;
			node.offsetY = CCGlobal.sceneDashY;

			// Sequence 3 gets CCNF_END when its animation wraps, so it holds its first frame until
			// another setSequence is applied; sequence 4 is released once posY exceeds 480.
			switch (node.sequenceIndex) {
				case 3:
					if (node.isAnimationEnded()) {
						node.flags |= CCNode.CCNF_END;
					}
					break;
				case 4:
					if (node.posY > 480) {
						release();
					}
					break;
			}
		}
	}

	/**
	 * First-fit search over the pool, returning the slot index or -1 when all 70 are in use. The
	 * tables are set after activate but before the node's next update, where the pending
	 * CCNF_STATIC load reads them.
	 */
	public int spawn(int type, int x, int y) {
		for (int i = 0; i < jewels.length; i++) {
			if (jewels[i].inUse) {
				continue;
			}
			jewels[i].inUse = true;
			jewels[i].node = getNode(i);
			getNode(i).activate(x, y, 0);
			getNode(i).setCallback(jewels[i]);
			setJewelType(type, i);
			return i;
		}
		return -1;
	}

	// 设置宝石类型
	private void setJewelType(int jewel_id, int i) {
		getNode(i).layer = 1;
		switch (jewel_id) {
			case 1:
				getNode(i).setFrameTable(CCNodeJewels.sequencesA);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 2:
				getNode(i).setFrameTable(CCNodeJewels.sequencesB);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 3:
				getNode(i).setFrameTable(CCNodeJewels.sequencesC);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 4:
				getNode(i).setFrameTable(CCNodeJewels.sequencesD);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 5:
				getNode(i).setFrameTable(CCNodeJewels.sequencesE);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 6:
				getNode(i).setFrameTable(CCNodeJewels.sequencesF);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 7:
				getNode(i).setFrameTable(CCNodeJewels.sequencesG);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 8:
				getNode(i).setFrameTable(CCNodeJewels.sequencesH);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
			case 9:
				getNode(i).setFrameTable(CCNodeJewels.sequencesI);
				getNode(i).setParamTable(CCNodeJewels.paramTable);
				break;
		}
	}

	/**
	 * Switching only on a differing sequence means repeated calls with one type do not restart the
	 * animation. Returns false when sequence 3 wrapped during the latest update.
	 */
	public boolean activate(int type, float x, float y, float scale) {
		node.posX = x;
		node.posY = y;
		node.scaleX = scale;
		node.scaleY = scale;

		if (node.sequenceIndex != type) {
			node.setSequence(type, 0);
		}

		if ((node.sequenceIndex == 3) && (node.isAnimationEnded())) {
			return false;
		}
		// Type 4 gets a random horizontal direction and opposite-signed vertical velocity and
		// acceleration. Its flags 0x3000 make the pending reload keep these instead of the table's
		// zeros; the reload then clears the flags so acceleration applies.
		if (type == 4) {
			if(CCPUB.Random(2) ==1){
				node.velX = CCPUB.getDeltaTime_H(60);
			}else{
				node.velX = -CCPUB.getDeltaTime_H(60);
			}
			node.velY = -CCPUB.getDeltaTime_H(480);
			node.accelY = CCPUB.getDeltaTime_H(1440);
			node.setSequence(type, 0x3000);
		}
		return true;
	}
}
