/*
 * Runs short visual effects from a fixed pool of slots, each slot pairing one CCNodeEff with the
 * node at index slot + 70 of a shared node array. spawn claims the first inactive slot, stores the
 * effect type and two float parameters (value and speed, whose meaning changes per type),
 * activates the node, makes the slot its callback and loads that type's frame and param tables and
 * draw layer. The node then calls update each frame, which runs a one-time per-type init and a
 * per-type step that moves, scales, fades or draws extra sprites. Each step calls finish to free
 * its slot, and some first change the game state, place a maze star, add thunder-ball power or
 * submit progress-bar time.
 */
package com.game.JewelsLegend.Event;

import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCTBL;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCRate;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Game.CCHexagon;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;

/**
 * One instance per pool slot; instances share the nodes and effects arrays, so spawn can be called
 * on any of them.
 */
public class CCNodeEff implements CCNodeFun{

	// Properties
	private int effectType;
	/**
	 * Node this slot drives; spawn replaces the constructor's node with getNode(slot) for the
	 * claimed slot.
	 */
	protected CCNode node;
	/**
	 * Shared node pool; effect slot i uses nodes[i + 70], so it must hold at least effects.length
	 * + 70 entries.
	 */
	protected CCNode[] nodes;
	/**
	 * Shared slot pool scanned by spawn from index 0 upward.
	 */
	protected CCNodeEff[] effects;
	/**
	 * Set by spawn and cleared by finish; spawn only reuses slots where it is false.
	 */
	protected boolean active;
	/**
	 * Per-type parameter from spawn: a frame id (2), a cell argument (3), a start scale or timer
	 * (5, 6, 18), the number shown (7, 8), a sequence index (11) or a packed start position (14 to
	 * 16).
	 */
	private float value;
	
	// Frame Tables and Params for Various Effect Types
	
	// Effect 1
	private static final int[] blastFrames = new int[] {206,206,206,206,206,206,207,208,209,210,211,212};
	private static final int[][] blastSequences = new int[][] {blastFrames};
	/**
	 * Every params row here holds eight ints with only the last two nonzero; rows line up with the
	 * sequences of the same effect.
	 */
	private static final int[][] blastParams = new int[][] {{0,0,0,0,0,0,3276,12}};
	
	// Effect 2
	private static final int[] riseFrames = new int[] {-1};
	/**
	 * Frame -1 is the same value updateEffect uses to hide a node; updateRise sets node.frame from
	 * value instead.
	 */
	private static final int[][] riseSequences = new int[][] {riseFrames,riseFrames};
	private static final int[][] riseParams = new int[][] {{0,0,0,0,0,0,10922,1}};
	
	// Random launch ranges for effect 2
	private static final float[] driftSpeeds = new float[] {0.6f,0.8f,1.0f,1.2f,1.4f};
	private static final float[] riseSpeeds = new float[] {3.0f,3.3f,3.5f,4.7f,4.0f};
	private static final float[] fallAccels = new float[] {7.0f,7.5f,8.0f,8.5f,9.0f};
	private static final float[] spinSteps = new float[] {4.0f,5.0f,6.0f,7.0f,8.0f};
	
	// Effect 3
	public static final int[] growFrames = new int[] {545};
	public static final int[][] growSequences = new int[][] {growFrames,growFrames,growFrames,growFrames};
	private static final int[][] growParams = new int[][] {{0,0,0,0,0,0,65536,1},{0,0,0,0,0,0,65536,1},{0,0,0,0,0,0,65536,1}};
	
	// Effect 4
	private static final int[] expandFrames = new int[] {545,545,545,545,545,545,545,545,545,545};
	private static final int[][] expandSequences = new int[][] {expandFrames,expandFrames,expandFrames,expandFrames};
	private static final int[][] expandParams = new int[][] {{0,0,0,0,0,0,65536,1},{0,0,0,0,0,0,65536,1},{0,0,0,0,0,0,65536,2}};
	
	// Effect 5
	private static final int[] blinkStartFrames = new int[] {-1};
	private static final int[] blinkFrames = new int[] {406,407,408,409,410,411,412,413,414,415};
	private static final int[] blinkEndFrames = new int[] {-1};
	private static final int[][] blinkSequences = new int[][] {blinkStartFrames,blinkFrames,blinkEndFrames};
	private static final int[][] blinkParams = new int[][] {{0,0,0,0,0,0,3276,1},{0,0,0,0,0,0,3276,10},{0,0,0,0,0,0,3276,1}};
	
	// Effect 6
	private static final int[] collapseFrames = new int[] {338};
	private static final int[][] collapseSequences = new int[][] {collapseFrames,collapseFrames,collapseFrames,collapseFrames};
	private static final int[][] collapseParams = new int[][] {{0,0,0,0,0,0,8192,1},{0,0,0,0,0,0,8192,1},{0,0,0,0,0,0,8192,1},{0,0,0,0,0,0,8192,1}};
	
	// Effect 7
	private static final int[] floatTextFrames = new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private static final int[][] floatTextSequences = new int[][] {floatTextFrames,floatTextFrames,floatTextFrames};
	private static final int[][] floatTextParams = new int[][] {{0,0,0,0,0,0,3276,10},{0,0,0,0,0,0,4369,10},{0,0,0,0,0,0,3276,10}};
	
	// Effect 8
	private static final int[] bonusPanelFrames = new int[] {-1};
	private static final int[][] bonusPanelSequences = new int[][] {bonusPanelFrames,bonusPanelFrames,bonusPanelFrames};
	private static final int[][] bonusPanelParams = new int[][] {{0,0,0,0,0,0,10922,1},{0,0,0,0,0,0,10922,1},{0,0,0,0,0,0,10922,1}};
	
	// Effect 9
	private static final int[] levelCounterFrames = new int[] {429,429,429,429,429,429,429,429};
	private static final int[][] levelCounterSequences = new int[][] {levelCounterFrames,levelCounterFrames};
	private static final int[][] levelCounterParams = new int[][] {{0,0,0,0,0,0,32768,5},{0,0,0,0,0,0,10922,8}};
	
	// Effect 10
	private static final int[] chargeFrames = new int[] {233};
	private static final int[][] chargeSequences = new int[][] {chargeFrames};
	private static final int[][] chargeParams = new int[][] {{0,0,0,0,0,0,3276,1}};
	
	// Effect 11
	private static final int[] chainPieceFramesA = new int[] {444,444,444,444,444,444,444,444,444,444};
	private static final int[] chainPieceFramesB = new int[] {445,445,445,445,445,445,445,445,445,445};
	private static final int[] chainPieceFramesC = new int[] {446,446,446,446,446,446,446,446,446,446};
	private static final int[][] chainPieceSequences = new int[][] {chainPieceFramesA,chainPieceFramesB,chainPieceFramesC};
	private static final int[][] chainPieceParams = new int[][] {{0,0,0,0,0,0,3276,10},{0,0,0,0,0,0,3276,10},{0,0,0,0,0,0,3276,10}};
	
	// Effect 12
	private static final int[] iceBreakFrames = new int[] {447,448,449,450,451,452,453,454,455,456,457,458};
	private static final int[][] iceBreakSequences = new int[][] {iceBreakFrames};
	private static final int[][] iceBreakParams = new int[][] {{0,0,0,0,0,0,3640,11}};
	
	// Effect 13
	private static final int[] areaBlastFrames = new int[] {459,460,461,462,463,464,465,466};
	private static final int[][] areaBlastSequences = new int[][] {areaBlastFrames};
	private static final int[][] areaBlastParams = new int[][] {{0,0,0,0,0,0,6553,8}};
	
	// Sprites drawn by effect 14
	public static final int[][] beamSprites = new int[][] {
		{503,504,505,506,507,508,509,510},
		{511,512,513,514,515,516,517,518},
		{519,520,521,522,523,524,525,526},
		{527,528,529,530,531,532,533,534}
	};

	// Effect 14
	public static final int[] beamFrames = new int[] {-1,-1,-1,-1,-1,-1,-1,-1};
	public static final int[][] beamSequences = new int[][] {beamFrames};
	private static final int[][] beamParams = new int[][] {{0,0,0,0,0,0,3276,8}};
	// Sprites drawn by effect 15
	public static final int[][] hexRowSprites = new int[][] {
		{475,476,477,478,479,480,481},
		{482,483,484,485,486,487,488},
		{489,490,491,492,493,494,495},
		{496,497,498,499,500,501,502}
	};

	// Effect 15
	public static final int[] hexRowFrames = new int[] {-1,-1,-1,-1,-1,-1,-1,-1};
	public static final int[][] hexRowSequences = new int[][] {hexRowFrames};
	private static final int[][] hexRowParams = new int[][] {{0,0,0,0,0,0,3276,8}};
	// Sprites drawn by effect 16
	public static final int[][] hexColumnSprites = new int[][] {
		{475,476,477,478,479,480,481},
		{482,483,484,485,486,487,488},
		{489,490,491,492,493,494,495},
		{496,497,498,499,500,501,502}
	};

	// Effect 16
	public static final int[] hexColumnFrames = new int[] {-1,-1,-1,-1,-1,-1,-1,-1};
	public static final int[][] hexColumnSequences = new int[][] {hexColumnFrames};
	private static final int[][] hexColumnParams = new int[][] {{0,0,0,0,0,0,3276,8}};

	// Effect 17
	private static final int[] descendFrames = new int[] {233,233,233,233,233,233,233,233};
	private static final int[][] descendSequences = new int[][] {descendFrames};
	private static final int[][] descendParams = new int[][] {{0,0,0,0,0,0,3276,8}};

	// Effect 18
	private static final int[] pulseFrames = new int[] {233,233,233,233,233,233,233,233};
	private static final int[][] pulseSequences = new int[][] {pulseFrames};
	private static final int[][] pulseParams = new int[][] {{0,0,0,0,0,0,3276,8}};

	// Init Flag
	private boolean initialized;
	
	// Constructor
	public CCNodeEff(CCNode[] n, CCNodeEff[] e, CCNode o ) {
		// Starts inactive; the node passed in is used only until spawn assigns this slot's own
		// node.
		node = o;
		nodes = n;
		effects = e;
		active = false;
	}
	
	// Configure an Effect
	private void configure(int type, int slot) {
		// default layer
		getNode(slot).layer = 4;

		// Unknown types keep the node's current tables and only get layer 4; the per-type
		// additions give layer 5, 6 or 7.
		switch( type ) {

			case 1:
				getNode(slot).setFrameTable(blastSequences);
				getNode(slot).setParamTable(blastParams);
				break;

			case 2:
				getNode(slot).setFrameTable(riseSequences);
				getNode(slot).setParamTable(riseParams);
				getNode(slot).layer = 4;
				break;

			case 3:
				getNode(slot).setFrameTable(growSequences);
				getNode(slot).setParamTable(growParams);
				getNode(slot).layer += 3;
				break;

			case 4:
				getNode(slot).setFrameTable(expandSequences);
				getNode(slot).setParamTable(expandParams);
				getNode(slot).layer += 3;
				break;
				
			case 5:
				getNode(slot).setFrameTable(blinkSequences);
				getNode(slot).setParamTable(blinkParams);
				break;

			case 6:
				getNode(slot).setFrameTable(collapseSequences);
				getNode(slot).setParamTable(collapseParams);
				getNode(slot).layer += 2;
				break;

			case 7:
				getNode(slot).setFrameTable(floatTextSequences);
				getNode(slot).setParamTable(floatTextParams);
				break;

			case 8:
				getNode(slot).setFrameTable(bonusPanelSequences);
				getNode(slot).setParamTable(bonusPanelParams);
				break;

			case 9:
				getNode(slot).setFrameTable(levelCounterSequences);
				getNode(slot).setParamTable(levelCounterParams);
				break;

			case 10:
				getNode(slot).setFrameTable(chargeSequences);
				getNode(slot).setParamTable(chargeParams);
				getNode(slot).layer += 1;
				break;
				
			case 11:
				getNode(slot).setFrameTable(chainPieceSequences);
				getNode(slot).setParamTable(chainPieceParams);
				break;

			case 12:
				getNode(slot).setFrameTable(iceBreakSequences);
				getNode(slot).setParamTable(iceBreakParams);
				break;
				
			case 13:
				getNode(slot).setFrameTable(areaBlastSequences);
				getNode(slot).setParamTable(areaBlastParams);
				break;
				
			case 14:
				getNode(slot).setFrameTable(beamSequences);
				getNode(slot).setParamTable(beamParams);
				getNode(slot).layer += 2;
				break;
				
			case 15:
				getNode(slot).setFrameTable(hexRowSequences);
				getNode(slot).setParamTable(hexRowParams);
				getNode(slot).layer += 2;
				break;
				
			case 16:
				getNode(slot).setFrameTable(hexColumnSequences);
				getNode(slot).setParamTable(hexColumnParams);
				getNode(slot).layer += 2;
				break;
			
			case 17:
				getNode(slot).setFrameTable(descendSequences);
				getNode(slot).setParamTable(descendParams);
				break;
				
			case 18:
				getNode(slot).setFrameTable(pulseSequences);
				getNode(slot).setParamTable(pulseParams);
				break;				
		}
		
	}
	
	// Initialize Effect
	private void init() {
		
		initialized = true;
		
		// Types with no case here need no setup before their first step.
		switch(effectType) {

			case 5:
				value = 7.0f;
				break;

			case 7:
				node.scaleY = 0f;
				node.scaleX = 0f;
				break;

			case 8:
				node.scaleY = 0f;
				node.scaleX = 0f;
				break;

			case 11:
				launchSpread();
				break;

			case 10:
				// Move toward (290, 20)
				double sparkleAngle = Math.atan2( 20.0f - node.posY, 290.0f - node.posX );
				// Launches at 5 * 60 = 300 units along the angle to (290, 20); from (290, 220) the
				// angle is -pi/2, so velX is about 0 and velY is -300, rising until updateCharge
				// sees posY < 20.
				node.velX = (float)( Math.cos( sparkleAngle ) * 5.0 * 60.0 );
				node.velY = (float)( Math.sin( sparkleAngle ) * 5.0 * 60.0 );
				break;

			case 17:
				// Move toward the progress bar
				double goldAngle = Math.atan2( CCProgressBar.getBar_Y() - node.posY, 120.0f - node.posX );
				// The (int) casts drop the fraction, so 0.7071 * 300 = 212.1 becomes 212 and the
				// aim toward (120, bar Y) can be off slightly.
				node.velX = (int)( Math.cos( goldAngle ) * 5.0 * 60.0 );
				node.velY = (int)( Math.sin( goldAngle ) * 5.0 * 60.0 );
				break;

			case 2:
				launchRandom();
				break;
		}
	}
	
	// Effects of these types may not use the last 10 slots
	private boolean isHoldType( int effectType ) {
		boolean persistent = false;
		
		switch( effectType ) {
		
			case 2:
				persistent = true;
				break;
				
			case 7:
				persistent = true;
				break;
				
			case 8:
				persistent = true;
				break;

			case 18:
				persistent = true;
				break;
		}
		return persistent;
	}
	
	// Run Current Update Function
	private void updateEffect() {
		
		// Hide the node in game state 9
		if( CCGlobal.gameState == 9 ) {
			// Returns before init and before any step, so effects freeze hidden during state 9
			// without finishing or freeing their slot.
			node.frame = -1;
			return;
		}
		
		// Initialise
		if( !initialized ) {
			// Deferred to the first update so init sees the position set by activate and the value
			// from spawn.
			init();
		}
		
		// Run current loop
		switch (effectType) {
			case 1: 
				if (node.isAnimationEnded()) finish(); 
				break;		
			case 2: updateRise(); break;
			case 3: updateGrow(); break;
			case 4: updateExpand(); break;
			case 5: updateBlink(); break;
			case 6: updateCollapse(); break;	
			case 7: updateFloatText(); break;	
			case 8: updateBonusPanel(); break;	
			case 9: updateLevelCounter(); break;
			case 10: updateCharge(); break;
			case 11: updateDrift(); break;	
			case 12: updateWait(); break;
			case 13: if (node.isAnimationEnded()) finish(); break;				
			case 14: updateSprites(); break;
			case 15: updateHexRow(); break;
			case 16: updateHexColumn(); break;
			case 17: updateDescend(); break;
			case 18: updatePulse(); break;
		}
	}
	
	private float speed;
	
	// Spin while flying until below the screen
	private void updateRise() {
		// Local copy shadows the field; value carries the sprite frame id for this type.
		int value = (int) this.value;
		node.frame = value;
		node.rotation += CCPUB.getDeltaTime_H(speed);			
		// Positive y points down here, so the node is released once it has fallen past 530.
		if (node.posY > 530) {
			finish();
		}	
	}
	private void launchRandom() {
	
		// Each of the four launch values is drawn separately from its own five-entry table, so any
		// combination can occur.
		float driftSpeed = driftSpeeds[CCPUB.Random(5)] * 60.0f;
		float riseSpeed = riseSpeeds[CCPUB.Random(5)] * 60.0f;
		float fallAccel = fallAccels[CCPUB.Random(5)] * 60.0f;
		speed = spinSteps[CCPUB.Random(5)];

		// Drift and spin share one coin flip: heading left also negates speed so the spin follows
		// the drift direction.
		if( CCPUB.Random( 2 ) == 1 ) { 
			node.velX = CCPUB.getDeltaTime_H( driftSpeed );
		} else {
			speed = -speed;
			node.velX = -CCPUB.getDeltaTime_H( driftSpeed );	
		}			

		// Negative velY starts the node upward; the positive accelY pulls it back down until
		// updateRise sees posY > 530.
		node.velY = -CCPUB.getDeltaTime_H( riseSpeed );	
		node.accelY = CCPUB.getDeltaTime_H( fallAccel );
		
		node.flags &= ~0x3000;
		node.flags |= 0x4000;

	}
	
	// Effect: shrink onto a maze cell and place a jewel star there
	private void updateGrow() {
		switch (node.sequenceIndex) {
			case 0:
				// Sequence 0 runs for one update: it sets the start scale to 10 and moves straight
				// to the shrink phase.
				node.scaleX = 10f;
				node.scaleY = 10f;
				node.setSequence(1, 0);
				break;
			case 1:
				node.rotation += CCPUB.getDeltaTime_H( 4 );
				node.scaleX -= CCPUB.getDeltaTime_H( 0.1f );
				// On landing the scale is clamped to 1 and the star is placed exactly once,
				// because sequence 2 no longer enters this branch.
				if (node.scaleX < 1) {
					node.scaleX = 1;
					CCPUB.setSceneDash();
					// speed and value carry the two maze-cell arguments, in the same order as the
					// getCell_CY call below.
					CCMaze.setJewelsStar((int) speed, (int) value, 0); 
					node.setSequence(2, 0);
					CCMedia.PlaySound(4);
				}
				node.scaleY = node.scaleX;
				// Movement
				int x = CCMaze.getCell_CX((int) value);
				int y = CCMaze.getCell_CY((int) speed, (int) value);
				// getOffset steps posX and posY toward the cell centre at the same time as the
				// shrink, so star placement and arrival need not coincide.
				node.posX += CCPUB.getOffset(node.posX, x, CCPUB.getDeltaTime_H( 4 ));
				node.posY += CCPUB.getOffset(node.posY, y, CCPUB.getDeltaTime_H( 4 ));
					
				break;
			case 2:
				if (node.isAnimationEnded()) {
					finish();
				}
				break;
		}
	}
		
	// Effect: Expand
	private void updateExpand() {
		switch (node.sequenceIndex) {
			case 0:
				CCPUB.setSceneDash();
				// Sequence 0 lasts one update and calls setSceneDash only once.
				node.setSequence(1, 0);
				break;
			case 1:
				node.rotation += CCPUB.getDeltaTime_H( 4 );
				node.scaleX += CCPUB.getDeltaTime_H( 0.1f );
				// Grows to scale 5 while easing toward (160, 240), then switches to the fade
				// phase.
				if (node.scaleX > 5) {
					node.scaleX = 5;
					node.setSequence(2, 0);
				}
				// Movement
				node.posX += CCPUB.getOffset(node.posX, (320 - 160), CCPUB.getDeltaTime_H( 4 ));
				node.posY += CCPUB.getOffset(node.posY, 240, CCPUB.getDeltaTime_H( 4 ));
				break;
			case 2:	
				node.rotation += CCPUB.getDeltaTime_H( 2 );
				node.scaleX += CCPUB.getDeltaTime_H( 0.05f );
				if( node.colorA > 0 ) {
					node.colorA -= CCPUB.getDeltaTime_H( 0.01f );
				}
				if (node.isAnimationEnded()) {
					// Leaves through game state 13 when the rate check passes, otherwise state 10;
					// the state is set before the slot is freed.
					if (CCRate.chkRateCondition()) {
						CCPUB.setGameState(13);
					} else {
						CCPUB.setGameState(10);
					}
					finish();
				}
				break;
		}
		node.scaleY = node.scaleX;
	}	

	// Effect: Blink
	private void updateBlink() {
		switch (node.sequenceIndex) {
			case 0:
				value -= CCPUB.getDeltaTime_H( 0.4f );
				// value starts at 7 from init and shrinks toward 1; reaching it starts the blink
				// frames and plays sound 4 once.
				if (value < 1) {
					value = 1;
					node.setSequence(1, 0);
					CCMedia.PlaySound(4);
				}
				break;
			case 1:
				if (node.isAnimationEnded()) {
					node.setSequence(2, 0);
				}
				break;
		}
		// Drawn on every update in all phases, one layer above the node, with value as its scale.
		Gbd.canvas.writeSprite(396,
				node.posX, 
				node.posY, 
				node.layer + 1,
				// color
				1, 1, 1, 1, 	
				// scale
				value,value,
				// angle&flip
				0, false, false);		
	}
	
	// Effect: Collapse Stage
	private void updateCollapse() {
		switch (node.sequenceIndex) {
			case 0:
				node.scaleY = 0f;
				// value is reused as a timer for the open phase.
				value = 0;
				node.setSequence(1, 0);
				break;
			case 1:
				node.scaleY += CCPUB.getOffset(node.scaleY, 1, CCPUB.getDeltaTime_H( 0.05f ));
				value += CCPUB.getDeltaTime_H( 1 );
				// After value reaches 160 it jumps to sequence 3, skipping sequence 2, and closes
				// by shrinking scaleY below zero.
				if (value >= 160) {
					node.setSequence(3, 0);
				}
				break;
			case 3:
				node.scaleY -= CCPUB.getDeltaTime_H( 0.05f );
				if (node.scaleY < 0) {
					finish();
					// Queued only when the game is in state 6 at the moment the effect ends.
					if (CCGlobal.gameState == 6) CCGameRenderer.messageQueue.addMessage(100, 55, 0);
				}
				break;
		}
	}
	
	// Effect: Score Pop Up
	private void updateFloatText() {
		switch (node.sequenceIndex) {
		case 0:
			// Grows from the zero scale set in init; alpha is held at 1 during growth.
			node.scaleY += CCPUB.getDeltaTime_H( 0.05f );
			if (node.scaleY >= 1) {
				node.scaleY = 1;
				node.setSequence(1, 0);
			}
			node.colorA = 1f;
			break;
		case 1:
			if (node.isAnimationEnded()) {
				node.setSequence(2, 0);
			}
			break;
		case 2:
			node.colorA -= CCPUB.getDeltaTime_H( 0.05f );
			// finish does not return, so the number is still drawn once more at alpha 0.
			if (node.colorA <= 0) {
				node.colorA = 0;
				finish();
			}
			break;
		}
		node.scaleX = node.scaleY;
		// The number drifts upward in every phase, including the fade.
		node.posY -= CCPUB.getDeltaTime_H( 0.5f );
		// value is the number shown; the size argument shrinks with scale, e.g. (int)(12 * 0.5) =
		// 6.
		CCPUB.ShowNumScale((int) value, 
				node.posX, 
				node.posY, 
				(int) (12 * node.scaleY), 1, 5, 
				CCTBL.popupDigits, 
				node.layer, 
				node.colorA,
				node.scaleY,  
				-1);
	}
	
	// Effect: BonusPanel
	private void updateBonusPanel() {
		
		// The panel rises in every phase, starting from the zero scale set in init.
		node.posY -= CCPUB.getDeltaTime_H( 1 );
		
		switch (node.sequenceIndex) {
			case 0:
				node.scaleY += CCPUB.getDeltaTime_H( 0.08f );
				// Pops past its normal size to 1.5, settles back to 1, then fades out.
				if (node.scaleY > 1.5) {
					node.scaleY = 1.5f;
					node.setSequence(1, 0);
				}
				break;
			case 1:
				node.scaleY -= CCPUB.getDeltaTime_H( 0.08f );
				if (node.scaleY < 1f) {
					node.scaleY = 1f;
					node.setSequence(2, 0);
				}
				break;
			case 2:
				node.colorA -= CCPUB.getDeltaTime_H( 0.02f );
				if (node.colorA < 0) {
					node.colorA = 0;
					finish();
					// Returns so nothing is drawn for a finished panel.
					return;
				}
				break;
		}
		node.scaleX = node.scaleY;
		
		// Backgrounds
		float offsetX = (120 * node.scaleY) / 2;
		// offsetX centres a row 120 units wide: at scale 1 it is 60, so sprite 416 sits at posX -
		// 60, sprite 417 at posX + 25 and the number at posX + 40.
		Gbd.canvas.writeSprite(416,
				node.posX + 0 * node.scaleX - offsetX, 
				node.posY, 
				node.layer,
				1, 1, 1, node.colorA, 	
				node.scaleX,node.scaleY,
				0, false, false);
		Gbd.canvas.writeSprite(417,
				node.posX + 85 * node.scaleX - offsetX, 
				node.posY, 
				node.layer,
				1, 1, 1, node.colorA, 	
				node.scaleX,node.scaleY,
				0, false, false);
		
		// Numbers
		CCPUB.ShowNumScale((int) value, 
				node.posX + 100 * node.scaleX - offsetX, 
				node.posY, 
				20, 1, 1, 
				CCTBL.bonusDigits, 
				node.layer, 
				node.colorA,
				node.scaleY,  
				-1);
		
		// Second row
		offsetX = (100 * node.scaleY) / 2;
		// Second row is 25 scaled units lower and centred on 100 units: at scale 1 sprite 418 sits
		// at posX - 50.
		float newY = node.posY  + 25 * node.scaleY;
		Gbd.canvas.writeSprite(418,
				node.posX + 0 * node.scaleX - offsetX, 
				newY, 
				node.layer,
				1, 1, 1, node.colorA, 	
				node.scaleX,node.scaleY,
				0, false, false);		
		// Shows fifty times value, so a bonus of 3 displays 150.
		CCPUB.ShowNumScale((int) (value * 50),
				node.posX + 20 * node.scaleX - offsetX, 
				newY, 
				20, 1, 1, 
				CCTBL.bonusDigits, 
				node.layer, 
				node.colorA,
				node.scaleY,  
				-1);
	}
	
	private void updateLevelCounter() {
		switch (node.sequenceIndex) {
			case 0:
				node.posX += CCPUB.getDeltaTime_H( 12 );
				// Slides in capped at 114 and holds there until the first sequence's animation
				// ends.
				if (node.posX > 114) node.posX = 114;
				if (node.isAnimationEnded()) {
					node.setSequence(1, 0);
				}
				break;
			case 1:
				node.posX -= CCPUB.getDeltaTime_H( 12 );
				// Once fully off at posX < -64 it starts game state 6 and frees the slot.
				if (node.posX < -64f) {
					CCPUB.setGameState(6);
					finish();
				}
				break;
		}
		
		// Draw the level number as two digits
		int n = CCGlobal.level + 1;
		// Only the last two digits are drawn: level 11 gives n = 12 (digits 1 and 2), while n =
		// 100 would show 00.
		int high = ((n / 10) % 10);
		int low = (n % 10);
		if (n < 10) high = 0;
		// Drawn at 320 - posX, so the digits move left as posX grows.
		Gbd.canvas.writeSprite(CCTBL.levelDigits[high],320 - node.posX + 2,node.posY, 3);
		Gbd.canvas.writeSprite(CCTBL.levelDigits[low],320 - node.posX + 36,node.posY, 3);
	}
	
	private void updateCharge() {
		node.rotation += CCPUB.getDeltaTime_H( 6.0f );
		if (node.posY < 20) {
			// Adds power once, on the update the node first goes above y 20 from the launch set in
			// init.
			CCThunderBall.AddPower();
			finish();	
		}
	}
	
	private void updateDrift() {
		// Adds speed unscaled on each update, unlike the other spins that go through
		// getDeltaTime_H.
		node.rotation += speed;
		if (node.posY > 480) {
			finish();
		}	
	}
	private void launchSpread() {
		// Random(6) returning 5 gives (0.3 + 0.5) * 60 = 48; the other two values are built the
		// same way from Random(10).
		float velX = (0.3f + ((float) CCPUB.Random(6) / 10)) * 60.0f;
		float velY = (3.0f + ((float) CCPUB.Random(10) / 10)) * 60.0f;
		float fallAccel = (6.0f + ((float) CCPUB.Random(10) / 10)) * 60.0f;
		// Spin step comes from Random(4) and is negated together with velX on the coin flip below.
		speed = CCPUB.Random( 4 );

		node.velX = CCPUB.getDeltaTime_H( velX );
		if( CCPUB.Random( 2 ) == 1 ) { 
			speed = -speed;
			node.velX = -CCPUB.getDeltaTime_H( velX );			
		}
		node.velY = -CCPUB.getDeltaTime_H( velY );

		// After launch the node selects sequence (int) value from the three chain-piece sequences,
		// so value must be 0, 1 or 2.
		node.accelY = CCPUB.getDeltaTime_H( fallAccel );
		
		// Setup effect
		node.setSequence((int) value,3 << 12);
	}
	
	// Finish when the animation ends
	private void updateWait() {
		if (node.isAnimationEnded()) {
			finish();
		}
	}
	
	private void updateSprites() {
		// Called on every update while the beam is showing.
		CCPUB.setPauseSCR();
		// Only the low bytes are used as an inclusive sprite range. Each end must be below 8, and
		// if first > last nothing is drawn.
		int first = (int) value & 0xff;
		int last = ((int) speed) & 0xff;
		for (int i=first; i <= last; i++) {
			// frameIndex % 4 picks one of the four rows, cycling through them as the animation
			// advances.
			Gbd.canvas.writeSprite(beamSprites[node.frameIndex % 4][i], node.posX, node.posY, node.layer);
		}
		if (node.isAnimationEnded()) {
			finish();
		}	
	}
	
	private void updateHexRow() {		
		CCPUB.setPauseSCR();
		// Row sits in the low byte and column in the next: value 0x0203 (515) means row 3, column
		// 2; speed packs the end cell the same way.
		int startRow = (int)value & 0xff;
		int startCol = ((int)value >> 8) & 0xff;
		int endRow = (int)speed & 0xff;
		int endCol = ((int)speed >> 8) & 0xff;
		// The cursor lives in CCHexagon's static fields, so after this loop they hold the last
		// cell reached.
		CCHexagon.hexRowIndex = startRow;
		CCHexagon.hexColIndex = startCol;
		// getHexPos steps the hexagon cursor; stop at the end cell or when it fails
		do {						
			// The start cell is always drawn; column index must be 0 to 6 so 6 - column stays
			// inside the seven-entry row. Drawn at the node position with angle 60.
			Gbd.canvas.writeSprite(hexRowSprites[node.frameIndex % 4][6 - CCHexagon.hexColIndex], 
					node.posX, node.posY, node.layer, 
					1, 1, 1, 1, 
					1, 1, 60,
					false, false);
		} while ((CCHexagon.hexRowIndex != endRow || CCHexagon.hexColIndex != endCol)
				&& CCHexagon.getHexPos(3, CCHexagon.hexRowIndex, CCHexagon.hexColIndex));
		if (node.isAnimationEnded()) {
			finish();
		}	
	}
	
	private void updateHexColumn() {
		CCPUB.setPauseSCR();
		int startRow = (int)value & 0xff;
		int startCol = ((int)value >> 8) & 0xff;
		int endRow = (int)speed & 0xff;
		int endCol = ((int)speed >> 8) & 0xff;
		CCHexagon.hexRowIndex = startRow;
		CCHexagon.hexColIndex = startCol;		
		do {			
			// Same walk as updateHexRow but steps with direction 6, uses the column directly as
			// the sprite index and draws at angle -60.
			Gbd.canvas.writeSprite(hexColumnSprites[node.frameIndex % 4][CCHexagon.hexColIndex], 
					node.posX, node.posY, node.layer, 
					1, 1, 1, 1, 
					1, 1, -60,
					false, false);
		} while ((CCHexagon.hexRowIndex != endRow || CCHexagon.hexColIndex != endCol)
				&& CCHexagon.getHexPos(6, CCHexagon.hexRowIndex, CCHexagon.hexColIndex));
		if (node.isAnimationEnded()) {
			finish();
		}	
	}
	
	// Effect: Descend toward the progress bar
	private void updateDescend() {
		node.rotation += CCPUB.getDeltaTime_H( 3.0f );
		// Within 50 units above the bar, alpha drops by 0.1 per update, unscaled, and is clamped
		// at 0.
		if( node.posY > CCProgressBar.getBar_Y() - 50f ) { 
			node.colorA -= 0.1f;
			if( node.colorA < 0 ) { 
				node.colorA = 0;		
			}
		}
		if (node.posY > CCProgressBar.getBar_Y()) {
			// Time is submitted once, when the node passes the bar's y.
			CCProgressBar.PriceTimeSubmit();
			finish();
		}	
	}
	
	private void updatePulse() {
		node.rotation += CCPUB.getDeltaTime_H( 3.0f );
		// A value below 1 from spawn is raised to 1, so the pulse always starts fully transparent.
		if (value < 1) {
			value = 1;
		}
		value += CCPUB.getDeltaTime_H( 0.01f );
		// A triangle wave: value 1 gives alpha 0, 1.5 gives 0.5, 2 gives 1 and 2.5 gives 0.5
		// again; at 3 the effect ends, so it fades in and out once.
		node.colorA = 1 - Math.abs((value % 2) - 1);
		node.scaleX = node.colorA;
		node.scaleY = node.colorA;
		if (value >= 3) finish();
	}
	
	// Child Nodes
	public CCNode getNode(int slot) {
		// Slot i maps to node i + 70.
		return nodes[slot + 70];
	}
	
	// Release this effect and its node
	public final void finish() {
		// Both steps free the slot: the flag lets spawn reuse it and the node is deactivated.
		active = false;
		node.deactivate();
	}
		
	@Override
	public void update(float dt) {
		// dt is not used; each step scales its own amounts with CCPUB.getDeltaTime_H.
		updateEffect();
	}	
	
	// Start an effect in the first free slot
	public void spawn(int effectType, int x, int y, float value, float speed) {
		int slotCount = effects.length;
		// Types 2, 7, 8 and 18 may not use the last ten slots, keeping them free for other types;
		// with fewer than ten slots these types never spawn.
		if (isHoldType(effectType)) slotCount -= 10;
		for (int i=0; i < slotCount; i++) {
			// If every allowed slot is busy the loop ends and the effect is silently dropped.
			if (!effects[i].active) {
				effects[i].active = true;
				effects[i].effectType = effectType;
				effects[i].node = getNode(i);
				effects[i].initialized = false;
				effects[i].value = value;
				effects[i].speed = speed;
				// Activates first, then makes the slot the node's callback and loads its tables,
				// so configure's layer value is the one that stays.
				getNode(i).activate(x, y, 0f);
				getNode(i).setCallback(effects[i]);			
				configure(effectType, i);
				break;
			}
		}
	}

	@Override
	public void onTouch(MotionEvent event) { }
}
