/*
 * Shared helpers for the game loop. RunTime turns the clamped frame delta into a whole-frame
 * count, frameScale, which getDeltaTime_H and the frame counter use to scale per-frame amounts.
 * Drag scrolling uses CHKTouchMove_X or CHKTouchMove_Y each frame to track the touch, then
 * getMoveArea to record samples and return the scroll amount; on release GetMoveInc averages the
 * samples into a fling speed. Both axis variants share one set of static touch state. The other
 * helpers draw digits and bars, shake the scene, convert angles, toggle audio, change game state
 * and open store pages.
 */
package com.game.JewelsLegend.Function;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Data.CCTBL;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.utils.CCTimer;

public class CCPUB {
  /**
   * Whole frames counted by the latest RunTime call, 1 or 2, and the multiplier for every
   * getDeltaTime_H result.
   */
  private static float frameScale;
  /**
   * Fraction of a frame carried from one RunTime call to the next, kept in [0, 1).
   */
  private static float frameRemainder;
  /**
   * Shake offsets that SceneDashCtrl cycles through one corner per step; each entry is doubled to
   * 2 pixels.
   */
  private static int[] dashOffsetX = { -1, 1, 1, -1 };
  private static int[] dashOffsetY = { -1, -1, 1, 1 };
  /**
   * This frame's drag distance on the tracked axis, previous position minus current, so moving
   * toward smaller coordinates is positive.
   */
  private static int moveDelta = 0;
  private static boolean touchActive = false;
  /**
   * Stays true from touch-down until the summed drag exceeds 12 pixels in either direction; it
   * decides between a tap and a fling.
   */
  private static boolean isTapCandidate = false;
  private static int moveSum = 0;
  private static int touchY = 0;
  private static int touchYAnchor = 0;
  private static int touchX = 0;
  private static int touchXAnchor = 0;
  private static int moveTimer = 0;
  public static int moveSampleCount = 0;
  public static int moveIncrement = 0;
  /**
   * Sliding window of the newest per-frame deltas, oldest first, filled through RecordMoveData.
   */
  public static int[] moveSamples = new int[10];
  
  public static double AngleToRadian(double angle)
  {
    return Math.PI * angle / 180.0D;
  }
  
  /**
   * Tests a small box around this frame's touch-down point against sprite spriteId placed at
   * spriteX, spriteY.
   */
  public static boolean CHKTouchDown(int spriteId, int spriteX, int spriteY)
  {
    if (!CCTouch.chkTouchDown()) {
      return false;
    }
    int tX = CCTouch.getTouchDown_X();
    int tY = CCTouch.getTouchDown_Y();
    return Gbd.canvas.collideRectonSprite(tX, tY, 2, 2, 2, 2, spriteId, spriteX, spriteY);
  }
  
  public static boolean CHKTouchMove_X()
  {
    // Cleared on every call so that a frame without movement reports zero.
    moveDelta = 0;
    // A new touch restarts the tap test and discards the previous drag samples and fling speed.
    if (CCTouch.chkTouchDown())
    {
      touchX = CCTouch.getTouchDown_X();
      touchActive = true;
      touchXAnchor = touchX;
      moveSampleCount = 0;
      moveIncrement = 0;
      moveSum = 0;
      isTapCandidate = true;
    }
    if (CCTouch.chkTouchMove())
    {
      touchX = CCTouch.getTouchMove_X();
      touchActive = true;
      // Example: an anchor of 100 and a touch now at 94 give a delta of 6, which moves the sum
      // toward the 12-pixel tap limit.
      moveDelta = (touchXAnchor - touchX);
      moveSum += moveDelta;
      if ((Math.abs(moveSum) > 12) && (isTapCandidate)) {
        isTapCandidate = false;
      }
    }
    if (CCTouch.chkTouchUp())
    {
      // A release that stayed within 12 pixels keeps no momentum; otherwise the averaged samples
      // become the fling speed that getMoveArea uses.
      if (isTapCandidate) {
        moveIncrement = 0;
      } else {
        GetMoveInc();
      }
      touchActive = false;
    }
    // The anchor follows the touch, so the next frame's delta is measured from this position.
    touchXAnchor = touchX;
    return touchActive;
  }
  
  /**
   * Same tracking as CHKTouchMove_X on the vertical axis, sharing all of its state.
   */
  public static boolean CHKTouchMove_Y()
  {
    moveDelta = 0;
    if (CCTouch.chkTouchDown())
    {
      touchY = CCTouch.getTouchDown_Y();
      touchActive = true;
      touchYAnchor = touchY;
      moveSampleCount = 0;
      moveIncrement = 0;
      moveSum = 0;
      isTapCandidate = true;
    }
    if (CCTouch.chkTouchMove())
    {
      touchY = CCTouch.getTouchMove_Y();
      touchActive = true;
      moveDelta = (touchYAnchor - touchY);
      moveSum += moveDelta;
      if ((Math.abs(moveSum) > 12) && (isTapCandidate)) {
        isTapCandidate = false;
      }
    }
    if (CCTouch.chkTouchUp())
    {
      if (isTapCandidate) {
        moveIncrement = 0;
      } else {
        GetMoveInc();
      }
      touchActive = false;
    }
    touchYAnchor = touchY;
    return touchActive;
  }
  
  public static boolean CHKTouchUp(int spriteId, int spriteX, int spriteY)
  {
    if (!CCTouch.chkTouchUp()) {
      return false;
    }
    int x = CCTouch.getTouchUp_X();
    int y = CCTouch.getTouchUp_Y();
    return Gbd.canvas.collideRectonSprite(x, y, 2, 2, 2, 2, spriteId, spriteX, spriteY);
  }
  
  /**
   * Both angles are wrapped into [0, 360) before subtracting, and the result is folded into [-180,
   * 180]. Example: 10 and 350 give -340, which folds to 20.
   */
  public static double Diff_Angle(double angle1, double angle2)
  {
    angle1 %= 360.0D;
    angle2 %= 360.0D;
    if (angle1 < 0.0D) {
      angle1 += 360.0D;
    }
    if (angle2 < 0.0D) {
      angle2 += 360.0D;
    }
    angle1 -= angle2;
    if (angle1 < -180.0D) {
      angle1 += 360.0D;
    } else if (angle1 > 180.0D) {
      angle1 -= 360.0D;
    }
    return angle1;
  }
  
  /**
   * Integer average of the recorded samples, truncated toward zero. Example: samples 5, 6 and 8
   * sum to 19 and give 6. No samples, or a zero sum, give 0.
   */
  private static void GetMoveInc()
  {
    int sum = 0;
    for (int i = 0; i < moveSampleCount; i++) {
      sum += moveSamples[i];
    }
    if ((moveSampleCount == 0) || (sum == 0))
    {
      moveIncrement = 0;
    }
    else
    {
      moveIncrement = sum / moveSampleCount;
    }
  }
  
  public static boolean GetOneOfNum(int divisor)
  {
    return CCGlobal.frameCount % divisor == 0;
  }
  
  public static void InitTouchMove()
  {
    touchY = 0;
    touchYAnchor = 0;
    touchX = 0;
    touchXAnchor = 0;
    moveDelta = 0;
    touchActive = false;
    moveSampleCount = 0;
    moveIncrement = 0;
    isTapCandidate = false;
  }
  
  /**
   * True only on the release frame of a touch that never dragged past 12 pixels.
   */
  public static boolean IsClick()
  {
    return (CCTouch.chkTouchUp()) && (isTapCandidate);
  }
  
  /**
   * Copies the audio system's music flag into the save data, then draws button 8 with sprite 249
   * when music is on and 250 when it is off.
   */
  public static void MusicBTN(int x, int y, int layer, boolean active)
  {
    CCSave.musicEnabled = Gbd.audio.getMusicEnable();
    if (CCSave.musicEnabled) {
      CCBTN.BTNFun(8, 249, 246, x, y, layer, active);
    } else {
      CCBTN.BTNFun(8, 250, 246, x, y, layer, active);
    }
  }
  
  public static double RadianToAngle(double radian)
  {
    return 180.0D * radian / Math.PI;
  }
  
  /**
   * Returns a value in [0, range): nextInt gives [0, 2*range) and the remainder folds both halves
   * onto that interval. A range of zero or less returns 0.
   */
  public static int Random(int range)
  {
    if (range <= 0) {
      return 0;
    }
    return CCGlobal.random.nextInt(range * 2) % range;
  }
  
  public static void Rate()
  {
    // The flag is saved before leaving for the store.
    CCSave.UpDataRateFlag(1);
    CCSave.UpdataData();
    // NEW_TASK is added so the store page opens in its own task.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.JewelsLegend"));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ((Activity)Gbd.app).startActivity(intent);
  }

    /**
     * Opens another game's store page and leaves the saved rate flag unchanged.
     */
    public static void Rate_DragonGem()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.DragonGem"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity)Gbd.app).startActivity(intent);
    }

    public static void Rate_JewelsStar()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.game.JewelsStar"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Activity)Gbd.app).startActivity(intent);
    }
  
  /**
   * Example: with 10 samples stored, entries 1 to 9 shift down to 0 to 8 and the new delta goes
   * into slot 9.
   */
  public static void RecordMoveData(int delta)
  {
    // keep only the last 10 samples
    if (moveSampleCount >= 10)
    {
      for (int i = 0; i < 9; i++) {
        moveSamples[i] = moveSamples[(i + 1)];
      }
      moveSampleCount = 9;
    }
    moveSamples[moveSampleCount] = delta;
    moveSampleCount += 1;
  }
  
  /**
   * Side 7 negates the sine part, mirroring the direction across the horizontal axis; any other
   * side negates the cosine part, mirroring it across the vertical axis. The factor of 100 does
   * not change the atan2 result.
   */
  public static double Reflex_Radian(double radian, int side)
  {
    double r = Math.cos(radian) * 100.0D;
    double t = Math.sin(radian) * 100.0D;
    if (side == 7) {
      return Math.atan2(-t, r);
    }
    return Math.atan2(t, -r);
  }
  
  public static void RunTime()
  {
    // The delta is clamped to between one and two 60 fps frames, so frameScale comes out as 1 or
    // 2.
    float dt = CCTimer.getDeltaTime();
    if (dt > 0.0333F) {
      CCTimer.setDeltaTime(0.0333F);
    }
    if (dt < 0.0167F) {
      CCTimer.setDeltaTime(0.0167F);
    }
    // whole 60 fps frames elapsed; the fraction carries over to the next call
    frameRemainder += CCTimer.getDeltaTime() / 0.0167F;
    // Example: a steady delta of 0.025 s adds about 1.5 frames per call, so frameScale runs 1, 1,
    // 2 as the remainder builds up.
    frameScale = ((int)frameRemainder);
    frameRemainder -= frameScale;
    CCGlobal.frameCount = ((int)(CCGlobal.frameCount + frameScale));
  }
  
  /**
   * The offsets are zero on most calls. On a call where the accumulated frames pass 3, the count
   * drops by frameScale and a 2-pixel offset is picked from the corner tables by count modulo 4.
   * Example: a count of 15 steps to 14, which is index 2 and gives (2, 2).
   */
  public static void SceneDashCtrl()
  {
    CCGlobal.sceneDashX = 0;
    CCGlobal.sceneDashY = 0;
    if (CCGlobal.sceneDashCount <= 0) {
      return;
    }
    CCGlobal.sceneDashTimer += getDeltaTime_H(1);
    if (CCGlobal.sceneDashTimer <= 3) {
      return;
    }
    CCGlobal.sceneDashTimer = 0;
    CCGlobal.sceneDashCount -= getDeltaTime_H(1);
    if (CCGlobal.sceneDashCount < 0) {
      CCGlobal.sceneDashCount = 0;
    }
    CCGlobal.sceneDashX = dashOffsetX[(CCGlobal.sceneDashCount % 4)] * 2;
    CCGlobal.sceneDashY = dashOffsetY[(CCGlobal.sceneDashCount % 4)] * 2;
  }
  
  /**
   * Tiles the bar greedily from a table of {sprite, width} rows. Each row is drawn as many times
   * as it fits, and a sprite id of 65535 ends the table. Example: a length of 25 with widths 10, 5
   * and 1 draws two of the first row and one of the second.
   */
  public static void ShowBar_H(int length, int x, int y, int[][] segments, int layer)
  {
    if (length <= 0) {
      return;
    }
    for (int i = 0; length != 0; i++)
    {
      if (segments[i][0] == 65535) {
        return;
      }
      int sprite = segments[i][0];
      int width = segments[i][1];
      while (length >= width)
      {
        Gbd.canvas.writeSprite(sprite, x, y, layer);
        length -= width;
        x += width;
      }
    }
  }
  
  /**
   * Draws up to 8 digits of |num| leftward from the units digit, padded with zeros to minDigits.
   * Align 2 puts the units digit at x, align 1 treats x as the left edge and align 5 centres on x.
   * It returns the units digit's x; any other align draws nothing and returns 0.
   */
  public static int ShowNum(int num, int x, int y, int spacing, int minDigits, int align, int[] sprites, int layer)
  {
    int dwNum = Math.abs(num);
    
    int sl = getScoreLength(dwNum);
    if (sl < minDigits) {
      sl = minDigits;
    }
    sl--;
    switch (align)
    {
    case 2: 
    	for (int iD = 0; iD < 8; iD++)
    	{
	      if ((dwNum == 0) && (iD >= minDigits)) {
	    	  break;
	      }
	      int iN = dwNum % 10;
	      dwNum /= 10;
	      Gbd.canvas.writeSprite(sprites[iN], x - iD * spacing, y, layer);
    	}
    break;
    case 1: 
    	// Example: num 305, one minimum digit, spacing 10 and x 100 make sl 2, so x moves to 120
    	// and the digits land at 100, 110 and 120.
    	x += sl * spacing;
    	for (int iD = 0; iD < 8; iD++)
    	{
	      if ((dwNum == 0) && (iD >= minDigits)) {
	    	  break;
	      }
	      int iN = dwNum % 10;
	      dwNum /= 10;
	      Gbd.canvas.writeSprite(sprites[iN], x - iD * spacing, y, layer);
    	}
    break;
    case 5: 
    	x += sl * spacing / 2;
    for (int iD = 0; iD < 8; iD++)
    {
      if ((dwNum == 0) && (iD >= minDigits)) {
    	  break;
      }
      int iN = dwNum % 10;
      dwNum /= 10;
      Gbd.canvas.writeSprite(sprites[iN], x - iD * spacing, y, layer);
    }
    break;
    default: 
    	x = 0;
      
    }
    return x;
  }
  
  /**
   * Scaled and faded form of ShowNum that also draws signSprite one step left of the last digit,
   * whatever the sign of num. The break comes after the draw, so at least one digit is always
   * drawn.
   */
  public static void ShowNumScale(int num, float x, float y, int spacing, int minDigits, int align, int[] sprites, int layer, float alpha, float scale, int signSprite)
  {
    int dwNum = Math.abs(num);
    
    int sl = getScoreLength(dwNum);
    if (sl < minDigits) {
      sl = minDigits;
    }
    sl--;
    float af = spacing * scale;
    int iD;
    switch (align)
    {
    case 2: 
    	for (iD = 0; iD < 8; iD++)
    	{
	      int iN = dwNum % 10;
	      dwNum /= 10;
	      Gbd.canvas.writeSprite(sprites[iN], x - iD * af, y, layer, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
	      if ((dwNum == 0) && (iD + 1 >= minDigits)) {
	    	  break;
	      }
    	}
    break;
    case 1: 
    	x += sl * af;
    	for (iD = 0; iD < 8; iD++)
    	{
	      int iN = dwNum % 10;
	      dwNum /= 10;
	      Gbd.canvas.writeSprite(sprites[iN], x - iD * af, y, layer, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
	      if ((dwNum == 0) && (iD + 1 >= minDigits)) {
	    	  break;
	      }
    	}
    break;
    case 5: 
    	x += sl * af / 2.0F;
    for (iD = 0; iD < 8; iD++)
    {
      int iN = dwNum % 10;
      dwNum /= 10;
      Gbd.canvas.writeSprite(sprites[iN], x - iD * af, y, layer, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
      if ((dwNum == 0) && (iD + 1 >= minDigits)) {
    	  break;
      }
    }
    break;
    default: 
    	iD = 0;
      
    }
    // iD holds the index of the last digit drawn, or 8 if all eight were drawn; the default case
    // leaves it at 0.
    Gbd.canvas.writeSprite(signSprite, x - (iD + 1) * af, y, layer, 1.0F, 1.0F, 1.0F, alpha, scale, scale, 0.0F, false, false);
  }
  
  /**
   * Draws at least one and at most 8 digits right-aligned at x, 12 pixels apart on layer 7. When
   * num is negative, entry 16 of the digit sprites is drawn to their left.
   */
  public static void ShowNum_Dec(long num, int x, int y)
  {
    long dwNum = Math.abs(num);
    int i;
    for (i = 0; i < 8; i++)
    {
      if ((dwNum == 0L) && (i != 0)) {
        break;
      }
      int iN = (int)(dwNum % 10L);
      dwNum /= 10L;
      Gbd.canvas.writeSprite(CCTBL.digitSprites[iN], x - i * 12, y, 7);
    }
    if (num < 0L) {
      Gbd.canvas.writeSprite(CCTBL.digitSprites[16], x - i * 12, y, 7);
    }
  }
  
  /**
   * Draws all 8 low nibbles from the units nibble at x leftward, so leading zeros always show.
   */
  public static void ShowNum_Hex(long num, int x, int y, int spacing)
  {
    for (int i = 0; i < 8; i++)
    {
      int iN = (int)(0xF & num);
      num >>= 4;
      Gbd.canvas.writeSprite(CCTBL.digitSprites[iN], x - i * spacing, y, 7);
    }
  }
  
  public static void SoundBTN(int x, int y, int layer, boolean active)
  {
    CCSave.soundEnabled = Gbd.audio.getSoundEnable();
    if (CCSave.soundEnabled) {
      CCBTN.BTNFun(7, 247, 246, x, y, layer, active);
    } else {
      CCBTN.BTNFun(7, 248, 246, x, y, layer, active);
    }
  }
  
  /**
   * Returns |limit| for a positive value and -|limit| otherwise, carrying the sign of value onto
   * the size of limit.
   */
  public static int chkDataArea(int value, int limit)
  {
    int iNum = Math.abs(limit);
    if ((value > 0) || (value >= iNum)) {
      return iNum;
    }
    return -iNum;
  }
  
  /**
   * Step for counting a shown number toward target: 0 when target is not above current, and larger
   * as the gap grows. Example: a gap of 500 gives 1 + 1 + 10 = 12 per frame, which is then scaled
   * by frameScale.
   */
  public static int getCountSpeed(int current, int target)
  {
    int iW = 1;
    if (target - current < 1) {
      iW = 0;
    }
    if (target - current > 10) {
      iW++;
    }
    if (target - current > 100) {
      iW += 10;
    }
    if (target - current > 1000) {
      iW += 100;
    }
    if (target - current > 10000) {
      iW += 1000;
    }
    if (target - current > 100000) {
      iW += 10000;
    }
    return getDeltaTime_H(iW);
  }
  
  public static float getDeltaTime_H(float value)
  {
    return frameScale * value;
  }
  
  public static int getDeltaTime_H(int value)
  {
    return (int)(frameScale * value);
  }
  
  public static long getInt_H(int value)
  {
    return 65536 * value;
  }
  
  /**
   * While touching, it records the delta and returns it once the touch counts as a drag; a tap
   * returns 0. After release it returns the decaying fling speed.
   */
  public static int getMoveArea()
  {
    int area = 0;
    if (touchActive)
    {
      RecordMoveData(moveDelta);
      if (!isTapCandidate) {
        area = moveDelta;
      }
    }
    else
    {
      // after release, the fling speed decays by 1 every 8 frames
      moveTimer += getDeltaTime_H(1);
      if (moveTimer >= 8)
      {
        moveTimer = 0;
        // Example: a speed of 3 reaches 0 after 24 frames. getOffset never steps past 0, and its
        // double result is cast back to int.
        moveIncrement += getOffset(moveIncrement, 0.0D, 1.0D);
      }
      area = moveIncrement;
    }
    return area;
  }
  
  /**
   * Signed step from current toward target, at most step in size and never overshooting. Example:
   * current 0.31, target 0.3 and step 0.02 give -0.01.
   */
  public static double getOffset(double current, double target, double step)
  {
    double sub = 0.0D;
    if (current > target)
    {
      if (current - target < step) {
        sub = -(current - target);
      } else {
        sub = -step;
      }
    }
    else if (target - current < step) {
      sub = target - current;
    } else {
      sub = step;
    }
    return sub;
  }
  
  /**
   * Counts the decimal digits of |score|; 0 counts as one digit.
   */
  public static int getScoreLength(int score)
  {
    int iMax = 0;
    int sc = Math.abs(score);
    do
    {
      iMax++;
      sc /= 10;
    } while (sc != 0);
    return iMax;
  }
  
  public static boolean m_IsTouch()
  {
    return touchActive;
  }
  
  public static void setGameMode(int mode)
  {
    CCGlobal.frameCount = 0;
    CCGlobal.gameMode = mode;
  }
  
  /**
   * Keeps the previous state, restarts the frame counter and runs the setup for states 5, 10 and
   * 11.
   */
  public static void setGameState(int state)
  {
    CCGlobal.prevGameState = CCGlobal.gameState;
    CCGlobal.gameState = state;
    CCGlobal.frameCount = 0;
    switch (CCGlobal.gameState)
    {
    case 5: 
      CCGameRenderer.messageQueue.addMessage(100, 61, 0);
    	break;
    case 10:  CCResult.Init();
    	break;
    case 11:  CCOver.Init();
    	break;
    	}
  }
  
  /**
   * Toggles music: turning it on starts the game music, and turning it off stops the music before
   * disabling it.
   */
  public static void setMusicStatus()
  {
    CCSave.musicEnabled = Gbd.audio.getMusicEnable();
    if (!CCSave.musicEnabled)
    {
      Gbd.audio.setMusicEnable(true);
      CCMedia.PlayGameMusic();
    }
    else
    {
      Gbd.audio.stopMusic(0);
      Gbd.audio.setMusicEnable(false);
    }
  }
  
  public static void setPauseSCR()
  {
    CCGlobal.pauseScreenRequested = true;
  }
  
  /**
   * Starts a 15-step shake unless at least 10 steps remain, so repeated calls do not keep
   * extending it.
   */
  public static void setSceneDash()
  {
    if (CCGlobal.sceneDashCount < 10) {
      CCGlobal.sceneDashCount = 15;
    }
  }
  
  /**
   * Toggles sound effects and plays sound 1 when they are turned on.
   */
  public static void setSoundStatus()
  {
    CCSave.soundEnabled = Gbd.audio.getSoundEnable();
    if (!CCSave.soundEnabled)
    {
      Gbd.audio.setSoundEnable(true);
      CCMedia.PlaySound(1);
    }
    else
    {
      Gbd.audio.setSoundEnable(false);
    }
  }
  
  /**
   * Draws sprite 10 from (-1, -1), stretched on each axis by a sixteenth of the screen size plus
   * one. It then clears the request, so the request must be made again for the next frame.
   */
  public static void showPauseSCR()
  {
    if (CCGlobal.pauseScreenRequested)
    {
      float sc1 = CCGlobal.screenWidth / 16 + 1;
      float sc2 = CCGlobal.screenHeight / 16 + 1;
      Gbd.canvas.writeSprite(10, -1, -1, 5, 1.0F, 1.0F, 1.0F, 1.0F, sc1, sc2, 0.0F, false, false);
      CCGlobal.pauseScreenRequested = false;
    }
  }
}
