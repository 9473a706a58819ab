/*
 * Runs the in-game scene: each frame it reads touches, steps a numeric game state, updates the
 * progress bar, maze and info display, draws and polls buttons, and lastly checks for a mode
 * change that needs a fade-out and scene switch. State 1 resets the level and falls through to 2,
 * which picks state 6 or 5 from CCMaze.paused; other states run the pause panel, result, over and
 * rate screens. The back key is only recorded in onKeyDown and is turned into a button id later in
 * the frame by handleBackKey.
 */
package com.game.JewelsLegend.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.CCObject;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Data.CCSave;
import com.game.JewelsLegend.Event.CCNodeObj;
import com.game.JewelsLegend.Function.CCAd;
import com.game.JewelsLegend.Function.CCBTN;
import com.game.JewelsLegend.Function.CCInfo;
import com.game.JewelsLegend.Function.CCMSG;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCOver;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCRate;
import com.game.JewelsLegend.Function.CCResult;
import com.game.JewelsLegend.Function.CCTouch;
import com.game.JewelsLegend.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.utils.CCTimer;

public class CCRun implements CCObject
{
	/**
	 * Created once with the scene and reused for every level; state 1 resets it.
	 */
	private CCMaze maze;
	private CCInfo info;
	private CCProgressBar progressBar;
	
	/**
	 * The row is the world minus one. The column is chosen per block of 25 levels.
	 */
	private static final String[][] sceneTextures =
	{
		{ "scene_a1.tex", "scene_a2.tex", "scene_a3.tex", "scene_a4.tex", "scene_a5.tex" },
		{ "scene_a3.tex", "scene_a4.tex", "scene_a5.tex", "scene_a1.tex", "scene_a2.tex" },
		{ "scene_a6.tex", "scene_a5.tex", "scene_a2.tex", "scene_a4.tex", "scene_a7.tex" }
	};
	
	public CCRun()
	{
		maze = new CCMaze();
		info = new CCInfo();
		progressBar = new CCProgressBar();
	}
	
	/**
	 * Starts one fade-out per mode change and switches scene only after the fade has finished.
	 */
	private void checkSceneSwitch()
	{
		if (CCGlobal.activeGameMode != CCGlobal.gameMode)
		{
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
		// the background changes every 25 levels, cycling through five pictures
		int idx = (CCGlobal.level / 25) % 5;
		// A world outside 1 to 3 loads no background but still fades in.
		switch (CCGlobal.currentWorld)
		{
			case 1:
				Gbd.canvas.loadText(sceneTextures[0][idx], 0, 0);
				break;
			case 2:
				Gbd.canvas.loadText(sceneTextures[1][idx], 0, 0);
				break;
			case 3:
				Gbd.canvas.loadText(sceneTextures[2][idx], 0, 0);
				break;
		}
		
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.fadeState = 1;
	}
	
	private void fadeOutScene()
	{
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.fadeState = 2;
	}
	
	private void updateScene()
	{
		
		// Shares this lock with onTouchEvent so touch buffering and reading do not overlap.
		synchronized (this)
		{
			CCTouch.ReadTouch();
		}
		
		CCPUB.RunTime();
		
		switch (CCGlobal.gameState)
		{
			case 1:
				loadBestScore();
				CCTouch.InitTouch();
				maze.reset();
				// No break: setup continues into state 2, which also starts the maze.
				progressBar.initBar();
				// continues into state 2
			case 2:
				if (CCMaze.paused)
				{
					CCPUB.setGameState(6);
				}
				else
				{
					CCPUB.setGameState(5);
				}
				
				CCNodeObj.InitNode();
				
				maze.init();
				
				break;
			case 5:
				CCProgressBar.setTimePause();
				break;
			case 9:
				CCProgressBar.setTimePause();
				// A zero delta time keeps time-based movement still while this state lasts.
				CCTimer.setDeltaTime(0.0f);
				break;
			case 10:
				CCResult.Main();
				break;
			case 11:
				CCOver.Main();
				break;
			case 13:
				CCRate.RateFun();
				break;
		}
		
		progressBar.update();
		
		maze.update();
		info.drawAll();
		
		drawSceneButtons();
		
		handleButtonClick();
		
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCPUB.SceneDashCtrl();
		CCPUB.showPauseSCR();
		CCNodeObj.ExecNode();
		
		
		CCMSG.MsgLoop();
		
		handleBackKey();
		resetFlags();
		idleState();
		
		// Runs last so a mode set anywhere earlier in the frame can start its fade.
		checkSceneSwitch();
	}
	

	private void idleState()
	{
	}

	private void resetFlags()
	{
		// A pause request moves state 6 to 9; both flags are cleared every frame, so each request
		// counts for one frame only.
		if (CCGlobal.pauseRequested)
		{
			if (CCGlobal.gameState == 6)
			{
				CCPUB.setGameState(9);
			}
		}
		
		CCGlobal.pauseRequested = false;
		CCGlobal.resumeRequested = false;
	}
	

	private void handleBackKey()
	{
		// Back maps to a different button id per state, passed to CCBTN.ExecBTN; other states
		// ignore it.
		if (CCTouch.getKeyBack())
		{
			switch (CCGlobal.gameState)
			{
				case 6:
					CCBTN.ExecBTN(100);
					break;
				case 9:
					CCBTN.ExecBTN(101);
					break;
				case 10:
					CCBTN.ExecBTN(6);
					break;
				case 11:
					CCBTN.ExecBTN(6);
					break;
				case 13:
					CCBTN.ExecBTN(202);
					break;
			}
		}
	}
	

	private void drawSceneButtons()
	{
		switch (CCGlobal.gameState)
		{
			case 6:
			case 5:
				// Shown in both states at the top right.
				CCBTN.BTNFun(100, 4, 5, 295, 19, 3, true);
				break;
			// State 9 draws a panel whose buttons resume to state 6, restart at state 1, leave for
			// mode 6, toggle music and sound, or open help.
			case 9:
				Gbd.canvas.writeSprite(6, 160, 100, 6);
				CCBTN.BTNFun(101, 7, 242, 160, 190, 6, true);
				CCBTN.BTNFun(103, 8, 242, 160, 260, 6, true);
				CCBTN.BTNFun(6, 9, 242, 160, 330, 6, true);
				
				CCPUB.MusicBTN(240, 400, 6, true);
				CCPUB.SoundBTN(160, 400, 6, true);
				CCBTN.BTNFun(5, 251, 246, 80, 400, 6, true);
				break;
		}
	}
	
	private void handleButtonClick()
	{
		
		CCBTN.BTNRun();
		
		switch (CCBTN.pressedId)
		{
			case 5:
				CCHelp.setEnterMode(4, 0);
				CCPUB.setGameMode(7);
				break;
			case 6:
				CCPUB.setGameMode(6);
				break;
			case 7:
				CCPUB.setSoundStatus();
				break;
			case 8:
				CCPUB.setMusicStatus();
				break;
			case 16:
				// Moves to the next level and reruns the state 1 setup, with no limit check.
				CCGlobal.level++;
				CCPUB.setGameState(1);
				break;
				
			case 100:
				if (CCGlobal.gameState == 6)
				{
					CCPUB.setGameState(9);
				}
				break;
			case 101:
				if (CCGlobal.gameState == 10)
				{
					CCPUB.setGameState(6);
				}
				CCPUB.setGameState(6);
				break;
			case 103:
				CCNodeObj.InitNode();
				CCPUB.setGameState(1);
				break;
			case 106:
				CCNodeObj.InitNode();
				CCGlobal.level++;
				// The level is advanced before the check. With a maximum of 100, next after level 99
				// switches to mode 6 instead of restarting play.
				if (CCGlobal.level == CCSave.getMaxLevel(CCGlobal.currentWorld))
				{
					CCPUB.setGameMode(6);
				}
				else
				{
					CCPUB.setGameState(1);
				}
				break;
			// Sets a flag in CCMaze only; the state stays unchanged.
			case 107:
				CCMaze.helpDisabled = true;
				break;
			case 201:
				CCPUB.Rate();
				// Each rate choice saves its own flag value and moves to state 10.
				CCSave.UpDataRateFlag(1);
				CCSave.UpdataData();
				CCPUB.setGameState(10);
				break;
			case 202:
				CCSave.UpDataRateFlag(2);
				CCSave.UpdataData();
				CCPUB.setGameState(10);
				break;
			case 203:
				CCSave.UpDataRateFlag(3);
				CCSave.UpdataData();
				CCPUB.setGameState(10);
				break;
		}
		// Cleared every frame, so a press acts only once.
		CCBTN.pressedId = -1;
		
	}

	
	@Override
	public void update(float dt)
	{
		updateScene();
	}
	
	/**
	 * Returns true when this scene faded in, and false when world 1 level 0 switches to the help
	 * scene (mode 7) instead.
	 */
	public boolean startScene()
	{
		boolean fadedIn = false;
		
		// Matching the modes stops checkSceneSwitch from fading out right after entry.
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCGlobal.pauseRequested = false;
		CCGlobal.resumeRequested = false;
		
		CCPUB.setGameState(1);
		
		// the very first level opens the help screen first
		if (CCGlobal.currentWorld == 1 && CCGlobal.level == 0)
		{
			CCHelp.setEnterMode(4, 1);
			CCGameRenderer.mainScene.switchScene(7);
		}
		else
		{
			fadeInScene();
			fadedIn = true;
		}
		
		return fadedIn;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				CCTouch.KeyBack(true);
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
	
	/**
	 * Run from state 1 at every level start, so score and combo begin at zero each time.
	 */
	public void loadBestScore()
	{
		CCGlobal.score = 0;
		CCGlobal.combo = 0;
		// The best score is looked up in the current world's table.
		CCGlobal.bestScore = CCSave.getBestScores(CCGlobal.level);
	}
	
	/**
	 * Unlike startScene it leaves the game state unchanged, clears buffered touches, and always
	 * fades in.
	 */
	public void restartScene()
	{
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCGlobal.pauseRequested = false;
		CCGlobal.resumeRequested = false;
		CCTouch.InitTouch();
		fadeInScene();
	}
}
