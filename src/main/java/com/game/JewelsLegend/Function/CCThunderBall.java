/*
 * Tracks a charge meter for a thunder power. AddPower adds one unit, Run eases the shown fill
 * toward power / 30, and show draws the fill clipped to that level under a frame sprite. Once the
 * fill reaches 1, Flash pulses a glow, calls CCMaze.setMakeRanThunder(1), and Reset clears the
 * charge. All of it runs only while CCGlobal.gameState is 5 or 6.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCSprite;

public class CCThunderBall {

    private static float progress, powerRatio, power, flashTimer, flashScale, posX, posY;
    private static boolean flashing;

    public static void AddPower() {
        power += 1.0f;
    }

    private static void Flash() {
        if (progress < 1.0f) {
            Gbd.canvas.writeSprite(232, posX, posY, 3, 1.0f, 1.0f, 1.0f, flashTimer, 1.0f, 1.0f, 1.0f, false, false);
            flashTimer -= CCPUB.getDeltaTime_H(0.04f);
            if (flashTimer < 0.0f) {
                flashTimer = 0.0f;
            }
            flashing = false;
        } else {
            flashing = true;
            flashTimer += CCPUB.getDeltaTime_H(0.1f);
            // The scale pulses between 1.3 (at t = 0) and 0.8 (at t = 0.5) as flashTimer climbs to
            // 1.
            flashScale = Math.abs(flashTimer % 1.0f - 0.5f) + 0.8f;
            Gbd.canvas.writeSprite(232, posX, posY, 3, 1.0f, 1.0f, 1.0f, 1.0f, flashScale, flashScale, 1.0f, false, false);
            if (flashTimer >= 1.0f) {
                CCMaze.setMakeRanThunder(1);
                Reset();
            }
        }
    }

    public static void Init() {
        progress = 0.0f;
        powerRatio = 0.0f;
        power = 0.0f;
        posX = 290;
        posY = CCProgressBar.getBar_Y() - 15.0f;
        flashing = false;
    }

    public static void Main() {
        switch (CCGlobal.gameState) {
            case 5:
            case 6:
                Run();
                show();
                Flash();
                break;
        }
    }

    public static void Reset() {
        power = 0.0f;
        powerRatio = 0.0f;
        progress = 0.0f;
        flashTimer = 0.0f;
    }

    private static void Run() {
        // 30 units fill the meter; for example, 12 units give 0.4, and anything past 30 stays at
        // 1.
        powerRatio = power / 30.0f;
        if (powerRatio < 0.0f) {
            powerRatio = 0.0f;
        }
        if (powerRatio > 1.0f) {
            powerRatio = 1.0f;
        }
        progress += CCPUB.getOffset(progress, powerRatio, CCPUB.getDeltaTime_H(0.01f));
    }

    private static void show() {
        CCSprite spr = Gbd.canvas.getSprite(231);
        // Hides the top part of the sprite so the meter fills from below: at progress 0.25 with a
        // 100-pixel sprite, 75 rows are skipped and the bottom 25 are drawn.
        float progress_reverse = spr.getHeight() * (1.0f - progress);
        Gbd.canvas.writeSprite(231, posX, posY, 3, spr.getOriginX(), spr.getOriginY(), spr.getSrcX(), spr.getSrcY() + progress_reverse, spr.getWidth(), (int) (spr.getHeight() - progress_reverse), 1f, 1f, 1f, 1f, 1f, 1f, 0, false, false);
        Gbd.canvas.writeSprite(230, posX, posY, 3);
    }

}
