/*
 * Activity that starts the game. onCreate builds the renderer and hands it to the engine with a
 * 320 by 534 logical screen, records that size and a banner height in CCGlobal, and sets up audio
 * and the ad controller. Key and touch events go straight to the renderer, and each lifecycle
 * callback also notifies the ad controller.
 */
package com.game.JewelsLegend;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.JewelsLegend.Data.CCGlobal;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.application.CCAndroidApplication;

public class main extends CCAndroidApplication {
	private CCGameRenderer gameRenderer;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
   	 	gameRenderer = new CCGameRenderer();
   	 	
   	 	DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
   	 	
    	initialize(this,gameRenderer,320,534,2,2048);
    	 
    	CCGlobal.screenWidth = 320;
    	CCGlobal.screenHeight = 534;
    	
    	// Example: scaledDensity 2 and heightPixels 1280 give 534 × 2 = 1068, which is at most
    	// 1280, so the banner height becomes 50 / 2 = 25; a shorter display keeps 50.
    	if(CCGlobal.screenHeight * dm.scaledDensity <= dm.heightPixels){
    		CCGlobal.bannerHeight = 50 / dm.scaledDensity;
    	}else{
    		CCGlobal.bannerHeight = 50;
    	}
        Gbd.audio.init(1, 15, 25);
        
        FyAdControler.init(this,((CCAndroidApplication)Gbd.app).getLayout());
    }
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return this.gameRenderer.onKeyDown(keyCode, event);
	}
	public boolean onKeyUp(int _keyCode,KeyEvent _event){
		return this.gameRenderer.onKeyUp(_keyCode, _event);
	}
	public boolean onTouchEvent(MotionEvent event)
	{
		return this.gameRenderer.onTouchEvent(event);
	}
	
	
    protected void onStart(){
    	super.onStart();
    	FyAdControler.onStart();
    }
    protected void onResume(){
    	FyAdControler.onResume();
    	super.onResume();
    }
    protected void onPause(){
    	FyAdControler.onPause();
    	super.onPause();
    }
    protected void onStop(){
    	super.onStop();
    	FyAdControler.onStop();
    }
    protected void onDestroy()
    {
    	super.onDestroy();
    	FyAdControler.onDestroy();
    }
}
