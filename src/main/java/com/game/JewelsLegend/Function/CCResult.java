/*
 * Runs the end-of-stage result screen as a four-step state machine that Main drives once per
 * frame. The panel slides in, then the progress-bar score and the bonus count up into the total,
 * then the earned stars appear one by one, and last the menu slides up and its buttons become
 * active. Init must run first: it works out both scores and the star count, saves them with
 * CCSave, and may show an interstitial ad. SetState resets the shared stageTimer so each step
 * starts its own clock, and the panel, stars, title and score are redrawn every frame whatever the
 * state.
 */
package com.game.JewelsLegend.Function;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCResult {

    /**
     * Bonus still to add into countedScore; it starts at CCGlobal.score and falls to 0 during
     * counting.
     */
    private static int remainingBonus;
    /**
     * Horizontal anchor of the panel, moved from -80 to 160; the score rows and stars are placed
     * from it, while the title moves the opposite way.
     */
    private static int panelX;
    /**
     * Vertical offset of the menu buttons, moved from 100 down to 0.
     */
    private static int menuY;
    /**
     * Progress-bar share of the score still to count, set to the bar's percent times maxValue.
     */
    private static int remainingPercentScore;
    /**
     * Per-state clock, reset by SetState and reused as each step's wait.
     */
    private static int stageTimer;
    private static int state;                                        //1：面板移動 2：計算分數 3：顯示星星 4：選單
    private static int soundTimer;
    public static final int STATE_MOVE = 1;
    private static int starCount;
    private static boolean menuReady;
    public static final int STATE_COUNT = 2;
    private static int totalScore;
    public static final int STATE_STAR = 3;
    /**
     * Running total shown on the last score row; it ends equal to totalScore.
     */
    private static int countedScore;
    private static int baseScore;
    private static int adTimer;

    private static int maxValue;
    private static int divisor;

    /**
     * Play type two target and star divisor: 50000 / 16666 is just over 3, so a full bar alone
     * gives three stars.
     */
    private static int targetModeTwo = 50000;
    private static int divisorModeTwo = 16666;

    /**
     * Play type one target and divisor: a full bar gives 160000, and 160000 / 50000 is 3 stars
     * after integer division.
     */
    private static int targetModeOne = 160000;
    private static int divisorModeOne = 50000;


    private static boolean adShown;
    public static final int STATE_MENU = 4;
    private static int starsShown;
    /**
     * Star x positions, matching the three slots ShowStar_Stage draws once panelX is 160 (160 -
     * 80, 160 and 160 + 80).
     */
    private static final int[] starOffsets = {80, 160, 240};

    /**
     * Shows the interstitial on the rounds where Init left it out. It runs only when the counter
     * is one short of the interval, the menu is ready and no ad has been shown on this screen, and
     * then waits 32 more ticks.
     */
    private static void AdShowCtrl() {
        if (CCGlobal.adCounter + 1 == CCGlobal.adInterval && menuReady && !adShown) {
            adTimer += CCPUB.getDeltaTime_H(1);
            if (adTimer >= 32) {
                FyAdControler.showInterstitialAd();
                CCGlobal.adCounter++;
                adShown = true;
            }
        }
    }

    /**
     * Waits 64 ticks, then each frame moves a step of both remaining amounts into countedScore.
     * Each step is clamped so neither amount goes below zero, and this goes on until both are
     * empty.
     */
    private static void CountCtrl_Stage() {
        if (stageTimer < 64) {
            stageTimer += CCPUB.getDeltaTime_H(1);
        } else {
            int deltaPercent = CCPUB.getCountSpeed(0, remainingPercentScore);
            if (deltaPercent > remainingPercentScore) {
                deltaPercent = remainingPercentScore;
            }
            countedScore += deltaPercent;
            remainingPercentScore -= deltaPercent;
            int deltaBonus = CCPUB.getCountSpeed(0, remainingBonus);
            if (deltaBonus > remainingBonus) {
                deltaBonus = remainingBonus;
            }
            countedScore += deltaBonus;
            remainingBonus -= deltaBonus;

            if (CCTouch.getTouchDownCount() != 0) {
                countedScore += remainingPercentScore;
                remainingPercentScore = 0;
                countedScore += remainingBonus;
                remainingBonus = 0;
            }

            if (remainingPercentScore != 0 || remainingBonus != 0) {
                // The count-up sound plays every few ticks while anything is still left to count.
                soundTimer += CCPUB.getDeltaTime_H(1);
                if (soundTimer > 3) {
                    soundTimer = 0;
                    CCMedia.PlaySound(11);
                }
            }
            // A tap read this frame moves whatever remains straight into countedScore, ending the
            // count at once.
            if (CCTouch.chkTouchDown()) {
                countedScore += remainingPercentScore;
                countedScore += remainingBonus;
                remainingPercentScore = 0;
                remainingBonus = 0;
            }
            // stageTimer is past the first wait's 64 here, so counting ends with a 48-tick pause.
            if (remainingPercentScore == 0 && remainingBonus == 0) {
                if (stageTimer < 64 + 48) {
                    stageTimer += CCPUB.getDeltaTime_H(1);
                } else {
                    SetState(STATE_STAR);
                }
            }
        }
    }

    /**
     * Resets the screen and fixes the scores before the first Main call. Example for play type 1
     * with the bar at half and a bonus of 30000: 0.5 × 160000 = 80000, the total is 110000, and
     * 110000 / 50000 gives 2 stars.
     */
    public static void Init() {
        starsShown = 0;
        SetState(STATE_MOVE);
        panelX = -80;
        menuY = 100;
        menuReady = false;
        adTimer = 0;
        adShown = false;
        baseScore = CCGlobal.bestScore;

        // Any other play type keeps maxValue and divisor from an earlier call. If it was never 1 or 2,
        // divisor is still 0 and the star division throws.
        switch (CCGlobal.gameType) {
            case 1:
                maxValue = targetModeOne;
                divisor = divisorModeOne;
                break;
            case 2:
                maxValue = targetModeTwo;
                divisor = divisorModeTwo;
                break;
        }

        // The int cast drops the fractional part of the percent product.
        remainingPercentScore = (int) (CCProgressBar.getPercent() * maxValue);
        remainingBonus = CCGlobal.score;
        countedScore = 0;
        totalScore = remainingPercentScore + remainingBonus;

        switch (CCGlobal.gameType) {
            case 2:
                starCount = totalScore / divisor;
                break;
            case 3:
                starCount = totalScore / divisor;
                break;
            default:
                starCount = totalScore / divisor;
                break;
        }

        // Clamped so every finished stage earns at least one star and at most three.
        if (starCount > 3) {
            starCount = 3;
        }
        if (starCount < 1) {
            starCount = 1;
        }
        // The result is saved here at once, before the count-up animation runs.
        CCSave.UpDataStageInfo(CCGlobal.level, totalScore, starCount);
        CCSave.UpdataData();

        // With adInterval at 2, adCounter alternates between 0 and 1, shared with CCOver. On 0 the ad
        // shows here and the counter becomes 1. On 1 AdShowCtrl shows it from the menu and the
        // counter becomes 2, which the next Init resets to 0.
        CCGlobal.adInterval = 2;
        if (CCGlobal.adCounter >= CCGlobal.adInterval) {
            CCGlobal.adCounter = 0;
        }
        if (CCGlobal.adCounter + 1 != CCGlobal.adInterval) {
            FyAdControler.showInterstitialAd();
            CCGlobal.adCounter++;
            adShown = true;
        }
    }

    /**
     * Per-frame entry: runs the current state's logic, then draws the stars, title and score panel
     * in every state.
     */
    public static void Main() {
        switch (state) {
            case STATE_MOVE:
                MoveCtrl_Stage();
                break;
            case STATE_COUNT:
                CountCtrl_Stage();
                break;
            case STATE_STAR:
                Rate_Stage();
                break;
            case STATE_MENU:
                MenuCtrl_Stage();
                ShowMenu_Stage();
                AdShowCtrl();
                break;
        }
        ShowStar_Stage();
        ShowTital_Stage();
        ShowScore_Stage();
    }

    /**
     * Steps menuY toward 0 with getOffset; the buttons turn active only once it lands exactly on
     * 0.
     */
    private static void MenuCtrl_Stage() {
        menuY += CCPUB.getOffset(menuY, 0, CCPUB.getDeltaTime_H(8));
        if (menuY == 0) {
            menuReady = true;
        }
    }

    /**
     * Slides the panel toward x = 160 and starts counting once it is exactly there.
     */
    private static void MoveCtrl_Stage() {
        panelX += CCPUB.getOffset(panelX, 160, CCPUB.getDeltaTime_H(16));
        if (panelX == 160) {
            SetState(STATE_COUNT);
        }
    }

    /**
     * Reveals one star every 32 ticks, up to starCount, by queueing a message at that star's slot.
     * The last reveal zeroes stageTimer, so the menu follows 64 ticks later.
     */
    private static void Rate_Stage() {
        if (starsShown < starCount) {
            stageTimer += CCPUB.getDeltaTime_H(1);
            if (stageTimer > 32) {
                stageTimer = 0;
                CCGameRenderer.messageQueue.addMessageWithTime(100, 56, 0, 0, starOffsets[starsShown], 310);
                starsShown++;
            }
        } else {
            if (stageTimer < 64) {
                stageTimer += CCPUB.getDeltaTime_H(1);
            } else {
                SetState(STATE_MENU);

            }
        }
    }

    private static void SetState(int state) {
        stageTimer = 0;
        CCResult.state = state;
    }

    private static void ShowMenu_Stage() {
        // Each button's y adds menuY so the buttons slide up with the menu, and menuReady is
        // passed to each one.
        CCBTN.BTNFun(106, 397, 400, 160, 385 + menuY, 6, menuReady);
        CCBTN.BTNFun(103, 398, 400, 80, 440 + menuY, 6, menuReady);
        CCBTN.BTNFun(6, 399, 400, 240, 440 + menuY, 6, menuReady);
    }

    /**
     * Four label rows sit at y 150, 185, 220 and 255; the two middle values count down while the
     * bottom total counts up.
     */
    private static void ShowScore_Stage() {
        Gbd.canvas.writeSprite(391, panelX - 60, 150, 4);
        Gbd.canvas.writeSprite(392, panelX - 60, 185, 4);
        Gbd.canvas.writeSprite(393, panelX - 60, 220, 4);
        Gbd.canvas.writeSprite(394, panelX - 60, 255, 4);
        CCPUB.ShowNum(baseScore, panelX + 30, 150, 12, 1, 1, CCTBL.resultBestDigits, 4);
        CCPUB.ShowNum(remainingPercentScore, panelX + 30, 185, 14, 1, 1, CCTBL.resultBonusDigits, 4);
        CCPUB.ShowNum(remainingBonus, panelX + 30, 220, 14, 1, 1, CCTBL.resultBonusDigits, 4);
        CCPUB.ShowNum(countedScore, panelX + 30, 255, 18, 1, 1, CCTBL.resultTotalDigits, 4);
    }

    private static void ShowStar_Stage() {
        Gbd.canvas.writeSprite(395, panelX - 80, 310, 4);
        Gbd.canvas.writeSprite(395, panelX + 0, 310, 4);
        Gbd.canvas.writeSprite(395, panelX + 80, 310, 4);
    }

    /**
     * The title's x uses 300 - panelX, so it slides the opposite way, from 380 at panelX -80 to
     * 140 at 160. The level is shown as CCGlobal.level + 1.
     */
    private static void ShowTital_Stage() {
        Gbd.canvas.writeSprite(389, 300 - panelX, 50, 4);
        CCPUB.ShowNum(CCGlobal.level + 1, 360 - panelX, 50, 20, 1, 1, CCTBL.resultLevelDigits, 4);
        Gbd.canvas.writeSprite(390, 320 - panelX, 90, 4);
    }

}
