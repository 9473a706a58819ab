/*
 * Owns the static pools: 120 nodes, 70 jewel callbacks on nodes 0 to 69 and 50 effect callbacks on
 * nodes 70 to 119. MakeNodeObj must run before InitNode, ClearNode or ExecNode.
 */
package com.game.JewelsLegend.Event;

import com.rabbit.gbd.utils.CCTimer;

public class CCNodeObj {

	public static CCNode[] nodes;
	public static CCNodeJewels[] jewels;
	public static CCNodeEff[] effects;

	public static void ClearNode() {
		InitNode();
	}

	public static void ExecNode() {
		// One delta per frame is shared by every node; inactive nodes return at once.
		float extDeltaMs = CCTimer.getDeltaTime();

		for (CCNode node : nodes) {
			node.update(extDeltaMs);
		}
	}

	public static void InitNode() {
		for (int i = 0; i < 120; i++) {
			nodes[i].deactivate();
		}
		for (int i = 0; i < 70; i++) {
			jewels[i].release();
		}
		for (int i = 0; i < 50; i++) {
			effects[i].finish();
		}
		return;
	}

	public static void MakeNodeObj() {
		nodes = new CCNode[120];
		jewels = new CCNodeJewels[70];
		effects = new CCNodeEff[50];
		for (int i = 0; i < 120; i++) {
			nodes[i] = new CCNode();
		}
		for (int i = 0; i < 70; i++) {
			jewels[i] = new CCNodeJewels(nodes, jewels, nodes[i]);
		}
		for (int i = 0; i < 50; i++) {
			effects[i] = new CCNodeEff(nodes, effects, nodes[i + 70]);
		}
	}
}
