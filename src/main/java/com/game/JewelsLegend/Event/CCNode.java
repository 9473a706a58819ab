/*
 * Holds one pooled sprite object: motion in three axes, an animation driven by a frame table and a
 * per-sequence parameter table, hit-box edges and draw attributes. Each update does four things in
 * order. It reloads sequence parameters when CCNF_STATIC is set, integrates motion and advances
 * the frame. It then lets an attached CCNodeFun react, and draws to Gbd.canvas if the node is
 * still active. Activation requests a parameter load, so paramTable and frameTable must be set
 * before the next update.
 */
package com.game.JewelsLegend.Event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCObject;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class CCNode implements CCObject {
	/**
	 * Control bits, all inside 0xF800: STATIC requests a parameter reload, END freezes the frame,
	 * HOLD and FHOLD keep the current velocity and acceleration (HOLD also stops acceleration in
	 * updateMotion), NOANIM skips frame and hit-box lookup.
	 */
	public static final int CCNF_STATIC		= 0x08000;
	public static final int CCNF_END		= 0x04000;
	public static final int CCNF_HOLD		= 0x02000;
	public static final int CCNF_FHOLD		= 0x01000;
	public static final int CCNF_NOANIM		= 0x00800;
	
	public float colorR;
	public float colorG;
	public float colorB;
	public float colorA;

	public boolean flipX;
	public boolean flipY;
	public float posX;
	public float rotation;

	public int flags;

	public int layer;
	public float scaleX;
	public float scaleY;
	public float velX;
	public float velY;
	public float velZ;
	public boolean active;
	public int frame;
	public int frameCount;
	public int frameDuration;
	public int frameTimer;
	public int sequenceId;
	public int sequenceIndex;
	public int[][] frameTable = null; 

	public float accelX;
	public float accelY;
	public float accelZ;
	public float posY;
	public float posZ;
	public boolean customSize;
	public int customWidth;
	public int customHeight;
	public int frameIndex;
	public int state;
	public CCNodeFun callback;
	public float offsetX;
	public float offsetY;
	public int hitLeftX;
	public int hitRightX;
	public int hitUpY;
	public int hitDownY;
	public int hitFront;
	public int hitBack;
	/**
	 * Each row is one sequence: velocity X, Y, Z, acceleration X, Y, Z, frame duration in 1/65536
	 * units, frame count.
	 */
	public int[][] paramTable;
	/**
	 * True only for the update in which the animation wrapped back to frame 0, since advanceFrame
	 * clears it first.
	 */
	public boolean animationEnded;

	public CCNode() {
		paramTable = null;
		callback = null;

		reset();
	}

	/**
	 * The callback and both tables survive a reset, so a reused node keeps them until replaced.
	 */
	public void reset() {
		active = false;
		state = 0;
		flags = 0;
		frame = 0;
		sequenceIndex = 0;
		sequenceId = 0;
		frameCount = 0;
		frameIndex = 0;
		frameTimer = 0;

		customSize = false;
		customWidth = 0;
		customHeight = 0;

		posX = 0;
		posY = 0;
		posZ = 0;

		velX = 0;
		velY = 0;
		velZ = 0;

		accelX = 0;
		accelY = 0;
		accelZ = 0;

		offsetX = 0;
		offsetY = 0;

		hitLeftX = 0; // left x
		hitRightX = 0; // right x
		hitUpY = 0; // up y
		hitDownY = 0; // down y
		hitFront = 0; // front
		hitBack = 0; // back

		layer = 0;
		scaleX = 1.0f;
		scaleY = 1.0f;
		flipX = false;
		flipY = false;
		rotation = 0f;

		colorR = 1.0f;
		colorG = 1.0f;
		colorB = 1.0f;
		colorA = 1.0f;

		animationEnded = false;
	}
	
	/**
	 * A node already active is refused so one pool slot cannot be claimed twice; otherwise
	 * CCNF_STATIC makes the first update load sequence 0.
	 */
	public boolean activate(float x, float y, float z) {
		if (active) {
			return false;
		}
		reset();
		active = true;
		flags = CCNF_STATIC;
		posX = x;
		posY = y;
		posZ = z;
		return true;
	}

	/**
	 * Dropping the callback stops a reused node from driving its previous owner.
	 */
	public void deactivate() {
		active = false;
		callback = null;
	}

	@Override
	public void update(float extDeltaMs) {
		if (!active) {
			return;
		}

		applySequence();
		updateMotion(extDeltaMs);
		advanceFrame(extDeltaMs);

		if (callback != null) {
			callback.update(extDeltaMs);
		}

		if (active) {
			draw();
		}
	}

	public void setSequence(int sequenceIndex, int extraFlags) {
		// mask with the sequence control bits (0xF800) cleared
		flags = 0xFFFF07FF;
		// extraFlags keep values the caller set itself: 0x3000 is CCNF_HOLD | CCNF_FHOLD, so the
		// reload skips the velocity and acceleration columns.
		flags |= CCNF_STATIC | extraFlags;
		sequenceId = sequenceIndex;
	}

	public void setCallback(CCNodeFun callback) {
		this.callback = callback;
	}

	public void setFrameTable(int[][] frameTable) {
		this.frameTable = frameTable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (callback != null) {
			callback.onTouch(event);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Runs only while CCNF_STATIC is set; the snapshot decides which columns are kept, and the
	 * final assignment clears all 0xF800 bits, so each setSequence loads once and HOLD stops
	 * blocking motion.
	 */
	public void applySequence() {
		int flagsSnapshot = flags;

		if ((flags & CCNF_STATIC) != 0) {

			sequenceIndex = sequenceId;
			int idx = sequenceIndex;
			if ((flagsSnapshot & CCNF_HOLD) == 0) {
				velX = paramTable[idx][0];
				velY = paramTable[idx][1];
				velZ = paramTable[idx][2];
			}
			if ((flagsSnapshot & CCNF_FHOLD) == 0) {
				accelX = paramTable[idx][3];
				accelY = paramTable[idx][4];
				accelZ = paramTable[idx][5];
			}
			frameDuration = paramTable[idx][6];
			frameCount = paramTable[idx][7];

			// Priming the timer to the full duration makes the next advanceFrame step straight to
			// frame 1.
			if ((flagsSnapshot & CCNF_END) == 0) {
				frameIndex = 0;
				frameTimer = frameDuration;
			}

			if ((flagsSnapshot & CCNF_NOANIM) == 0) {
				frame = frameTable[sequenceIndex][frameIndex];
				updateHitBox();
			}

			flags = 0xFFFF07FF;
		}
	}

	/**
	 * Steps at most one frame per call, carrying the surplus in frameTimer. Example with duration
	 * 0x1999 (6553) from a timer of 0: a delta of 0.1 adds 6553 after int truncation, so the frame
	 * steps and the timer returns to 0.
	 */
	public void advanceFrame(float extDeltaMs) {
		animationEnded = false;

		if ((flags & CCNF_END) != 0) {
		} else {
			// timer counts in 1/65536 units
			frameTimer += extDeltaMs * 65536.0f;

			if (frameTimer >= frameDuration) {
				frameTimer -= frameDuration;
				frameIndex++;

				if (frameIndex >= frameCount) {
					frameIndex = 0;
					animationEnded = true;
				}

				frame = frameTable[sequenceIndex][frameIndex];
				updateHitBox();
			}
		}
	}

	/**
	 * Under flipX the left edge takes the frame's right hit value and vice versa; flipY swaps up
	 * and down likewise, while front and back never swap.
	 */
	public void updateHitBox() {
		CCCanvas g2d = Gbd.canvas;

		if ((flags & CCNF_NOANIM) != 0) {
			return;
		} else {
			if (!flipX) {
				hitLeftX = g2d.getXHitL(frame);
			} else {
				hitLeftX = g2d.getXHitR(frame);
			}
			if (!flipX) {
				hitRightX = g2d.getXHitR(frame);
			} else {
				hitRightX = g2d.getXHitL(frame);
			}
			if (!flipY) {
				hitUpY = g2d.getYHitU(frame);
			} else {
				hitUpY = g2d.getYHitD(frame);
			}
			if (!flipY) {
				hitDownY = g2d.getYHitD(frame);
			} else {
				hitDownY = g2d.getYHitU(frame);
			}

			hitFront = g2d.getZHitF(frame);
			hitBack = g2d.getZHitB(frame);
		}
		return;
	}

	/**
	 * Velocity changes before position, so the new velocity moves the node this step.
	 */
	public void updateMotion(float extDeltaMs) {
		if ((flags & CCNF_HOLD) != 0) {

		} else {
			velX += accelX * extDeltaMs;
			velY += accelY * extDeltaMs;
			velZ += accelZ * extDeltaMs;
		}
		posX += velX * extDeltaMs;
		posY += velY * extDeltaMs;
		posZ += velZ * extDeltaMs;
	}


	/**
	 * customSize picks the overload that also takes customWidth and customHeight; offsets apply
	 * only when drawing and never alter posX or posY.
	 */
	public void draw() {
		if (!customSize) {
			Gbd.canvas.writeSprite(frame, posX + offsetX,
						posY + offsetY, layer, colorR, colorG,
						colorB, colorA, scaleX, scaleY, rotation, flipX, flipY);
		} else {
			Gbd.canvas.writeSprite(frame, posX + offsetX,
						posY + offsetY, layer, customWidth, customHeight,
						colorR, colorG, colorB, colorA, scaleX, scaleY,
						rotation, flipX, flipY);
		}
	}

	public boolean isAnimationEnded() {
		return animationEnded;
	}

	public void setParamTable(int[][] paramTable) {
		this.paramTable = paramTable;
	}
}
