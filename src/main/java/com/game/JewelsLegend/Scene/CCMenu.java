/*
 * Runs the main menu scene: each frame it reads buffered touches, advances a slide-in, idle or
 * slide-out state, draws and polls the buttons, and finally checks whether a mode change needs a
 * fade-out and scene switch. Button presses and the back key only record a pending choice and
 * start the slide-out; the choice is acted on once the buttons are off screen. Touch input arrives
 * on another thread through onTouchEvent and is read in updateMenu, both inside a lock on this
 * menu.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.CCUtils;
import com.adControler.FyAdControler;
import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCMenu implements CCObject
{	
	private final int hiddenButtonX = -80;
	
	private final int shownButtonX = 160;
	
	private final int fastSpeed = 16;
	
	private final int hiddenPanelX = 400;
	
	private final int shownPanelX = 290;
	
	private final int slowSpeed = 8;
	
	private static final int STATE_FADE_IN = 0;
	
	/**
	 * Set to STATE_FADE_IN in initMenu and read by onKeyDown to pick the back-key choice.
	 */
	private int menuState;
	/**
	 * Menu choice held from the press until slideMenuOut finishes moving the buttons off screen.
	 */
	private int pendingChoice;
	
	private boolean buttonsActive;
	
	public CCMenu()
	{
	}
	
	private void initMenu()
	{
		menuState = STATE_FADE_IN;
		buttonsActive = false;
		
		initButtonPositions();
		
		CCGlobal.progress = 0;
		// Matching activeGameMode to gameMode keeps checkSceneSwitch from starting a fade-out at once.
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCGlobal.gameType = 2;
		CCGlobal.currentWorld = 1;
		CCGlobal.level = 0;
		
		CCBTN.InitBTN();
		CCTouch.InitTouch();
		CCNodeObj.InitNode();
		
		// State 32 makes updateMenu run slideMenuIn from the hidden positions set above.
		CCPUB.setGameState(32);
	}
	
	private int buttonX;
	private int panelX;
	
	private void initButtonPositions()
	{
		buttonX = hiddenButtonX;
		panelX = hiddenPanelX;
	}
	
	/**
	 * A mode change first starts one fade-out, and the scene is switched only on a later frame
	 * once the fade has finished.
	 */
	private void checkSceneSwitch()
	{
		if (CCGlobal.activeGameMode != CCGlobal.gameMode)
		{
			// fadeState 2 means the fade-out has already started, so it is started only once. The
			// scene changes only after fadeOutDone.
			if (CCGlobal.fadeState != 2)
			{
				fadeOutScene();
			}
			
			if (CCGlobal.fadeOutDone)
			{
				CCGameRenderer.mainScene.switchScene(CCGlobal.gameMode);
			}
		}
	}
	
	private void fadeInScene()
	{
		Gbd.canvas.loadText("menu.tex", 0, 0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.fadeState = 1;
	}
	
	private void fadeOutScene()
	{
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.fadeState = 2;
	}
	
	private void updateMenu()
	{
		// Shares this lock with onTouchEvent, so touches are not added while they are being read.
		synchronized (this)
		{
			CCTouch.ReadTouch();
		}
		
		switch (CCGlobal.gameState)
		{
			case 32:
				slideMenuIn();
				break;
			case 33:
				idleState();
				break;
			case 34:
				slideMenuOut();
				break;
		}
		
		CCPUB.RunTime();
		drawButtons();
		handleButtonClick();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCNodeObj.ExecNode();
		
		// Runs last so a mode set by a click or slide-out this frame can begin its fade.
		checkSceneSwitch();
	}
	
	private void slideMenuIn()
	{
		panelX += CCPUB.getOffset(panelX, shownPanelX, CCPUB.getDeltaTime_H(slowSpeed));
		buttonX += CCPUB.getOffset(buttonX, shownButtonX, CCPUB.getDeltaTime_H(fastSpeed));
		
		// Requires an exact match at 160; drawButtons enables the buttons on the same test, so
		// they stay disabled until the slide-in ends.
		if (buttonX == shownButtonX)
		{
			CCPUB.setGameState(33);
		}
	}
	
	private void idleState()
	{
	}
	
	private void slideMenuOut()
	{
		panelX += CCPUB.getOffset(panelX, hiddenPanelX, CCPUB.getDeltaTime_H(slowSpeed));
		buttonX += CCPUB.getOffset(buttonX, hiddenButtonX, CCPUB.getDeltaTime_H(fastSpeed));
		
		// the chosen action runs once the buttons have left the screen
		if (buttonX == hiddenButtonX)
		{
			// This runs on every frame while the state is 34 and the buttons stay hidden, until
			// the scene actually changes.
			switch (pendingChoice)
			{
				case 2:
					CCGlobal.gameType = 2;
					CCPUB.setGameMode(9);
					break;
				case 3:
					CCGlobal.gameType = 1;
					CCPUB.setGameMode(9);
					break;
				case 4:
					CCUtils.moreGames();
					// Resets positions and state 32, so the menu slides back in after the external
					// call.
					initMenu();
					break;
				case 5:
					CCHelp.setEnterMode(3, 0);
					CCPUB.setGameMode(7);
					break;
				case 15:
					CCPUB.setGameMode(8);
					break;
			}
		}
	}
	
	private void drawButtons()
	{
		buttonsActive = false;
		
		// Buttons are enabled only while fully slid in, so presses during either slide are
		// ignored.
		if (buttonX == shownButtonX)
		{
			buttonsActive = true;
		}
		
		CCBTN.BTNFun(2, 243, 242, buttonX, 320, 3, buttonsActive);
		// Mirrored around 320: at buttonX -80 this button sits at 400, and at 160 all three line
		// up at x 160.
		CCBTN.BTNFun(3, 244, 242, 320 - buttonX, 380, 3, buttonsActive);
		CCBTN.BTNFun(4, 245, 242, buttonX, 440, 3, buttonsActive);
		
		// lift the bottom buttons above a shown banner
		int adOffset = 0;
		if (FyAdControler.isBannerReceived())
		{
			adOffset = -48;
		}
		
		// Music and sound slide between x 400 and 290, while the two buttons below mirror them
		// between -80 and 30.
		CCPUB.MusicBTN(panelX, 400 + adOffset, 3, buttonsActive);
		CCPUB.SoundBTN(panelX, 450 + adOffset, 3, buttonsActive);
		
		CCBTN.BTNFun(201, 252, 246, 320 - panelX, 400 + adOffset, 3, buttonsActive);
		CCBTN.BTNFun(5, 251, 246, 320 - panelX, 450 + adOffset, 3, buttonsActive);
	}
	
	private void handleButtonClick()
	{
		
		CCBTN.BTNRun();
		
		// Scene-leaving ids only store the choice and start the slide-out; sound, music and rate
		// act at once and keep the menu open.
		switch (CCBTN.pressedId)
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 12:
			case 13:
			case 106:
				pendingChoice = CCBTN.pressedId;
				CCPUB.setGameState(34);
				break;
			case 7:
				CCPUB.setSoundStatus();
				break;
			case 8:
				CCPUB.setMusicStatus();
				break;
			case 201:
				CCPUB.Rate();
				break;
		}
		
		// Clearing the id makes each press act on a single frame only.
		if (CCBTN.pressedId != -1)
		{
			CCBTN.pressedId = -1;
		}
		
	}
	
	public void enterMenu()
	{	
		initMenu();
		fadeInScene();
	}
	
	@Override
	public void update(float dt)
	{	
		updateMenu();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		
		switch (keyCode)
		{
			// With menuState still at STATE_FADE_IN, back stores 15, which slideMenuOut turns into
			// mode 8.
			case KeyEvent.KEYCODE_BACK:
				if (menuState == STATE_FADE_IN)
				{
					pendingChoice = 15;
				}
				else
				{
					pendingChoice = 13;
				}
				
				CCPUB.setGameState(34);
				break;
				
			default:
				handled = false;
				break;
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			synchronized (this)
			{
				CCTouch.TouchDown_W(x, y);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this)
			{
				CCTouch.TouchMove_W(x, y);
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			int x = (int) event.getX();
			int y = (int) event.getY();
			synchronized (this)
			{
				CCTouch.TouchUp_W(x, y);
			}
		}
		return false;
	}
}
