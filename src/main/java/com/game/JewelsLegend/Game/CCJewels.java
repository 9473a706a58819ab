/*
 * Holds one board jewel: the constructor reserves a drawing node through CCNodeObj.jewels[0].spawn
 * and keeps its index, checkHit and releaseNode pass through to that node, and drawEffect paints
 * an overlay chosen by the effect code. Both draw paths place the jewel at posY plus a bounce
 * offset read from fadeTimer, which resetFade starts and updateFade runs down.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCJewels {
    public static final int[] jewelTypes = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
    public static final int[] matchLengths = new int[]{2, 3, 4, 5};
    /**
     * Bounce heights in pixels, one entry per three timer units; resetFade's 26 maps to index 8
     * (0), 15 maps to index 5 (-4), and the timer rests at 0, index 0.
     */
    private static final int[] bounceOffsets = new int[]{0, -2, -4, -2, 0, -4, -8, -4, 0};
    public int animFrame;
    public float ringAngle;
    public float spinAngle;
    /**
     * One row per kind 1 to 7: element 0 is the frame count and the sprite ids follow, so frame
     * number f draws element f + 1.
     */
    private final int[][] frameSprites = new int[][]{{11, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49}, {9, 50, 51, 52, 53, 54, 55, 56, 57, 58}, {11, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69}, {11, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80}, {11, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91}, {11, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102}, {9, 103, 104, 105, 106, 107, 108, 109, 110, 111}};
    private final int[] thunderSprites = new int[]{469, 470};
    private final int[] fireSprites = new int[]{471, 472};
    private final int[] lightSprites = new int[]{473, 474};
    private final int kindFirst = 2;
    private final int kindSecond = 3;
    private final int kindLimit = 9;
    private final int kindZero = 0;
    private final int fadeStart = 26;
    public int kind;
    public int state;
    public int nodeIndex;
    public int effect;
    public int fadeTimer;
    public float posX;
    public float posY;
    public float scale;

    public CCJewels() {
    }

    /**
     * If spawn returns -1 no field is set, leaving kind, nodeIndex and scale at 0.
     */
    public CCJewels(int x, int y, int kind) {
        int index = CCNodeObj.jewels[0].spawn(kind, x, y);
        if (index != -1) {
            this.kind = kind;
            this.state = 0;
            this.nodeIndex = index;
            this.effect = 0;
            fadeTimer = 0;
            posX = x;
            posY = y;
            scale = 1;
        }

    }

    private float getPosX() {
        return posX;
    }

    private float getDrawY() {
        return posY + getBounceOffset();
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelectable() {
        return state == 0 || state == 1;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public boolean checkHit() {
        return CCNodeObj.jewels[nodeIndex].activate(state, getPosX(), getDrawY(), scale);
    }

    public void releaseNode() {
        CCNodeObj.jewels[nodeIndex].release();
    }

    public void drawEffect() {
        int frame;
        if (state != 3 && effect != 0) {
            if (effect == 1) {
                // Advances one frame every 4 game frames; for kind 2 (9 frames) at frame count 40
                // it picks frame 1 and draws element 2, sprite 51.
                frame = CCGlobal.frameCount / 4 % frameSprites[kind - 1][0];
                Gbd.canvas.writeSprite(frameSprites[kind - 1][frame + 1], getPosX(), getDrawY(), 2, 1, 1, 1, 1, scale, scale, 1, false, false);
            }

            if (effect == 2) {
                // Two sprites spin at separate rates, the ring three times as fast, each angle
                // wrapped at 360.
                spinAngle += CCPUB.getDeltaTime_H(0.5F);
                spinAngle %= 360;
                Gbd.canvas.writeSprite(468, getPosX(), getDrawY(), 2, 1, 1, 1, 1, 1, 1, spinAngle, false, false);
                ringAngle += CCPUB.getDeltaTime_H(1.5F);
                ringAngle %= 360;
                Gbd.canvas.writeSprite(467, getPosX(), getDrawY(), 2, 1, 1, 1, 1, 1, 1, ringAngle, false, false);
            }

            if (effect == 3) {
                // Effects 3 to 5 alternate between two sprites every 8 frames.
                frame = CCGlobal.frameCount / 8 % 2;
                Gbd.canvas.writeSprite(thunderSprites[frame], getPosX(), getDrawY(), 2, 1, 1, 1, 1, 1, 1, 1, false, false);
            }

            if (effect == 4) {
                frame = CCGlobal.frameCount / 8 % 2;
                Gbd.canvas.writeSprite(fireSprites[frame], getPosX(), getDrawY(), 2, 1, 1, 1, 1, 1, 1, 1, false, false);
            }

            if (effect == 5) {
                frame = CCGlobal.frameCount / 8 % 2;
                Gbd.canvas.writeSprite(lightSprites[frame], getPosX(), getDrawY(), 2, 1, 1, 1, 1, 1, 1, 1, false, false);
            }

        }
    }

    public void updateFade() {
        // Counts down by the frame-scaled step and stops at 0, so the bounce settles at offset 0.
        fadeTimer -= CCPUB.getDeltaTime_H(1);
        if (fadeTimer < 0) {
            fadeTimer = 0;
        }

    }

    public void resetFade() {
        fadeTimer = fadeStart;
    }

    public int getBounceOffset() {
        return bounceOffsets[fadeTimer / 3 % 9];
    }
}
