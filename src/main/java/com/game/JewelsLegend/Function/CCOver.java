/*
 * Runs the level-end panel. Init resets the slide and decides whether a third button appears. Main
 * then eases the buttons in from opposite sides each frame and enables them once they come to
 * rest. With adInterval 2, interstitial ads alternate: one Init shows an ad at once, and the next
 * defers it until the buttons settle and 60 units pass.
 */
package com.game.JewelsLegend.Function;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCOver {
	private static int slideOffset;
	private static boolean buttonsActive;
	private static boolean hasOpenStages;
	private static boolean adShown;
	private static float elapsed;
	
	public static void Init() {
		elapsed = 0.0F;
		slideOffset = -200;
		buttonsActive = false;
		adShown = false;
		hasOpenStages = CCSave.chkStageWillOpen(CCGlobal.currentWorld, CCGlobal.level + 1);
		CCGlobal.adInterval = 2;
		// Wraps the counter back to 0 once it reaches the interval, for example after the delayed
		// ad has raised it to 2.
		if (CCGlobal.adCounter >= CCGlobal.adInterval) {
			CCGlobal.adCounter = 0;
		}
		// the last ad of each interval is shown later, once the buttons have settled
		if (CCGlobal.adCounter + 1 != CCGlobal.adInterval) {
			FyAdControler.showInterstitialAd();
			CCGlobal.adCounter++;
			adShown = true;
		}
	}
	
	public static void Main() {
		Gbd.canvas.writeSprite(440, 160, 146, 4);
		slideOffset = (int) (slideOffset + CCPUB.getOffset(slideOffset, 0.0, CCPUB.getDeltaTime_H(16)));
		// The buttons stay inert until getOffset lands exactly on 0.
		if (slideOffset == 0) {
			buttonsActive = true;
		}
		if (hasOpenStages) {
			CCBTN.BTNFun(103, 398, 400, 160 - slideOffset, 230, 6, buttonsActive);
			CCBTN.BTNFun(16, 441, 400, 160 + slideOffset, 290, 6, buttonsActive);
			CCBTN.BTNFun(6, 399, 400, 160 - slideOffset, 350, 6, buttonsActive);
		} else {
			CCBTN.BTNFun(103, 398, 400, 160 + slideOffset, 255, 6, buttonsActive);
			CCBTN.BTNFun(6, 399, 400, 160 - slideOffset, 322, 6, buttonsActive);
		}
		if (CCGlobal.adCounter + 1 == CCGlobal.adInterval && buttonsActive && !adShown) {
			elapsed += CCPUB.getDeltaTime_H(1);
			if (elapsed >= 60.0F) {
				FyAdControler.showInterstitialAd();
				CCGlobal.adCounter++;
				adShown = true;
			}
		}
	}
}
