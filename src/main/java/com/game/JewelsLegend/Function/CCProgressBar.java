/*
 * Countdown bar for a level. usedTime is a baseline timestamp: remaining time is totalTime minus
 * the time since that baseline, so moving the baseline forward adds time. Each update samples the
 * clock, drains pending bonus, sets the warning, skips paused time, recomputes the target fraction
 * and checks for time-out, then draw eases the shown fraction toward the target. The pause,
 * warning and flash flags are cleared after every draw, so callers must set them again each frame.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;

public class CCProgressBar
{
  private static float barX;
  private static float barY;
  private static float warningSoundTimer;
  private static float percent;
  private static float targetPercent;
  private static long usedTime;
  private static long currentTime;
  private static long elapsedMillis;
  private static long remainingMillis;
  private static long pauseTime;
  private static long lastSampleTime;
  private static long priceTime;
  private static long totalTime;
  private static boolean isPaused;
  private static boolean isWarning;
  private static boolean isFlashing;

  public static void PriceTimeSubmit() { priceTime += totalTime / 10L; }

  /**
   * While paused, the baseline moves with the clock so paused time is not counted; otherwise the
   * gap is added to pauseTime.
   */
  private static void TimePause() {
    if (!isPaused) {
      pauseTime += currentTime - lastSampleTime;
      lastSampleTime = currentTime;
    } else {
      usedTime += currentTime - lastSampleTime;
      lastSampleTime = currentTime;
    }
  }

  /**
   * In state 6, bonus time drains 500 ms per frame into usedTime, adding that much remaining time;
   * the last frame adds only what is left. Example: totalTime 240000 gives a 24000 ms bonus, spread
   * over 48 frames at frameScale 1.
   */
  private static void TimePrice() {
    if ((CCGlobal.gameState != 6) || (priceTime == 0L)) {
      return;
    }
    priceTime -= CCPUB.getDeltaTime_H(500);
    usedTime += CCPUB.getDeltaTime_H(500) + Math.min(priceTime, 0L);
    if (priceTime < 0L) {
      priceTime = 0L;
    }
    if (CCGlobal.frameCount % 8 > 4)
      isFlashing = true;
  }

  private static void TimeWaring_Sound()
  {
    int iClock = (int)(remainingMillis / 1000L);
    if (iClock < 10) {
      return;
    }
    // Sound 17 plays at most once every 24 frames, and never with fewer than 10 whole seconds
    // left.
    warningSoundTimer += CCPUB.getDeltaTime_H(1);
    if (warningSoundTimer > 24.0F) {
      warningSoundTimer = 0.0F;
      CCMedia.PlaySound(17);
    }
  }

  private void markTimeUp()
  {
    priceTime = 0L;
    usedTime = (System.currentTimeMillis() - totalTime);
    lastSampleTime = System.currentTimeMillis();
    targetPercent = 0.0F;
  }

  private void resetTimer() {
    priceTime = 0L;
    usedTime = System.currentTimeMillis();
    lastSampleTime = System.currentTimeMillis();
    targetPercent = 1.0F;
  }

  private void updateTick() {
    getCurSysTime();
    TimePrice();
    // updateWarning reads remainingMillis from the previous tick, because updateRatio runs later.
    updateWarning();
    TimePause();
    updateRatio();
    checkGameOver();
  }

  private void updateRatio() {
    elapsedMillis = (currentTime - usedTime);
    remainingMillis = totalTime - elapsedMillis;
    targetPercent = (float)remainingMillis / (float)totalTime;
    if (targetPercent < 0.0F) {
      targetPercent = 0.0F;
      // markTimeUp moves the baseline totalTime back from now, which pins the remaining time at
      // zero.
      markTimeUp();
    }
    if (targetPercent > 1.0F) {
      targetPercent = 1.0F;
      // Time beyond the full bar is dropped: the baseline resets to now, leaving exactly
      // totalTime.
      resetTimer();
    }
  }

  public static float getBar_Y() {
    int iY = 0;
    if (!CCGlobal.noBottomMargin) {
      iY = CCGlobal.screenHeight - (int)CCGlobal.bannerHeight;
    } else {
      iY = CCGlobal.screenHeight;
    }
    // Bottom edge above the banner unless noBottomMargin is set, never below 490.
    return Math.min(iY, 490);
  }

  private static void getCurSysTime() {
    currentTime = System.currentTimeMillis();
  }

  public static float getPercent() {
    return percent;
  }

  private void checkGameOver() {
    // Time-out needs the shown bar and the target both at zero, no bonus left and state 6, with
    // play not paused, over or cleared.
    if ((CCMaze.isOver) || (CCMaze.cleared) || (isPaused) || (percent != 0.0F) || (targetPercent != 0.0F) || (priceTime != 0L) || (CCGlobal.gameState != 6)) {
      return;
    }
    CCMaze.setIsOver(true);
  }

  private void updateWarning()
  {
    if ((CCGlobal.gameState != 6) || (!isLowTime())) {
      return;
    }
    if (CCGlobal.frameCount % 16 > 8) {
      isWarning = true;
    }
    TimeWaring_Sound();
  }

  private boolean isLowTime()
  {
    if (priceTime <= 0L)
    {
      int dwClock = (int)(remainingMillis / 1000L);
      // Warns with 26 to 29 whole seconds left or fewer than 10, and only when no bonus is
      // pending.
      if (((dwClock < 30) && (dwClock > 25)) || (dwClock < 10))
        return true;
    }
    return false;
  }

  /**
   * Counts the time since the last sample as paused, so time spent suspended is not taken off the
   * bar.
   */
  public static void onSysResume()
  {
    isPaused = true;
    getCurSysTime();
    TimePause();
    isPaused = false;
  }

  public static void setTimePause() {
    isPaused = true;
  }

  public void initBar()
  {
    percent = 0.0F;
    barX = 64.0F;
    barY = getBar_Y();
    isPaused = false;
    // Type 1 starts from 240 s and type 2 from 270 s, each 0.6 s shorter per level; other types
    // keep the previous totalTime.
    switch (CCGlobal.gameType)
    {
    case 1: 
    	totalTime = (240000 - CCGlobal.level * 600); break;
    case 2: totalTime = (270000 - CCGlobal.level * 600);
    }

    resetTimer();
  }

  public void update()
  {
    switch (CCGlobal.gameState)
    {
    case 9: case 10: case 11: case 13: 
      return;
    }

    updateTick();
    draw();
    isPaused = false;
    isWarning = false;
    isFlashing = false;
  }

  public void draw() {
    // The shown fraction moves 0.02 per frame toward the target, so a full drop takes 50 frames at
    // frameScale 1.
    percent += CCPUB.getOffset(percent, targetPercent, CCPUB.getDeltaTime_H(0.02F));

    Gbd.canvas.writeSprite(213, barX, barY, 2);
    if (isWarning)
      Gbd.canvas.writeSprite(215, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
    Gbd.canvas.writeSprite(214, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, percent, 1.0F, 0.0F, false, false);
    if (isFlashing)
      Gbd.canvas.writeSprite(216, barX, barY, 3, 1.0F, 1.0F, 1.0F, 1.0F, percent, 1.0F, 0.0F, false, false);
  }
}
