/*
 * Asks for a rating once until Init runs again. After Init, chkRateCondition switches to state 13
 * once 30 minutes have passed, unless the saved rate flag is 1 or 3, and RateFun draws the prompt
 * with its three buttons.
 */
package com.game.JewelsLegend.Function;

import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCRate
{
  private static long startTime = 0L;
  private static boolean rateShown = false;

  public static void Init() {
    startTime = System.currentTimeMillis();
    rateShown = false;
  }

  public static void RateFun() {
    Gbd.canvas.writeSprite(401, 160, 230, 6);
    CCBTN.BTNFun(201, 402, 405, 70, 340, 6, true);
    CCBTN.BTNFun(202, 403, 405, 160, 340, 6, true);
    CCBTN.BTNFun(203, 404, 405, 250, 340, 6, true);
  }

  public static boolean chkRateCondition()
  {
    if (!rateShown)
      if ((CCSave.rateFlag != 1) && (CCSave.rateFlag != 3))
      {
        long nowTime = System.currentTimeMillis();
        long lPlayMinute = (nowTime - startTime) / 60000L;
        if (lPlayMinute >= 30L)
        {
          rateShown = true;
          CCPUB.setGameState(13);
          return true;
        }
      }
    return false;
  }
}
