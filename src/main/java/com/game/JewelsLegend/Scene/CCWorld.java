/*
 * Runs the world-selection scene. initWorld resets the slide positions, reads saved ratings and
 * unlock checks, sets game state 32 and starts a fade-in. Each update reads touch input and then
 * acts on the game state: 32 slides the cards and back button in until the cards reach shownCardX
 * and then switches to 33, while 34 slides them out and, once the cards are hidden, sets the mode
 * chosen by the last button press. Every frame then draws and scrolls the cards, handles button
 * presses, and calls handleStateChange, which fades out and switches scene once the game mode
 * differs from the active one.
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
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCWorld implements CCObject
{

	/**
	 * During entry cardX moves from hiddenCardX to shownCardX, and during exit it moves back.
	 */
	private final int hiddenCardX = -350;
	private final int shownCardX = 160;
	private final int cardSpeed = 16;
	private int cardX;

	/**
	 * backButtonY moves between these two values in the same way as cardX, at its own speed.
	 */
	private final int hiddenBackButtonY = 520;
	private final int shownBackButtonY = 465;
	private final int backButtonSpeed = 8;
	private int backButtonY;

	private final int levelGap = 150;
	private final int originY = 0;
	/**
	 * Clamped to the range scrollMin..originY, which is -400..0.
	 */
	private int scrollY;
	private final int scrollMin = -400;

	private final int topLayer = 5;
	/**
	 * The scroll thumb travels from 0 to 261 below y 100.
	 */
	private final int scrollBarLength = 261;

	/**
	 * Holds the card-button flag first in each frame and then the back-button flag, so onKeyDown
	 * sees the back button's state.
	 */
	private boolean buttonsActive;

	private final int backLayer = 3;
	private final int frontLayer = 3;

	/**
	 * Ten sprite ids passed to CCPUB.ShowNum when drawing numbers.
	 */
	private final int[] digitSprites = { 259, 260, 261, 262, 263, 264, 265, 266,
			267, 268 };

	/**
	 * Filled once in initWorld, and the locked flags are computed from these values.
	 */
	private boolean openStage1;
	private boolean openStage2;
	private boolean locked1;
	private boolean locked2;
	private boolean locked3;
	private int rating1;
	private int rating2;
	private int rating3;

	/**
	 * Indexed by the iconIndex chosen in drawStageCard, 0 to 2.
	 */
	private final int[] stageIconsRed = { 276, 277, 278 };
	private final int[] stageIconsBlue = { 279, 280, 281 };
	private final int[] starSprites = { 271, 272, 273 };

	/**
	 * Ids 2 and 3 pick their own icon index, rating and lock flag. Ids 401 and 403 draw two fixed
	 * sprites and return early. Any other id uses world 1's values.
	 */
	private void drawStageCard( int stageId, int x, int y, int layer )
	{
		int iconIndex = 0;
		int ratingValue = 0;
		boolean isLocked = false;
		int extraSprite = -1;

		switch ( stageId )
		{
			default:
				iconIndex = 0;
				ratingValue = rating1;
				isLocked = locked1;
				extraSprite = -1;
				break;
			case 2:
				iconIndex = 1;
				ratingValue = rating2;
				isLocked = locked2;
				extraSprite = 286;
				break;
			case 3:
				iconIndex = 2;
				ratingValue = rating3;
				isLocked = locked3;
				extraSprite = 287;
				break;
			case 401:
				Gbd.canvas.writeSprite( 288, x - 60, y - 10, layer );
				Gbd.canvas.writeSprite( 289, x + 45, y - 5, layer );
				return;
			case 403:
				Gbd.canvas.writeSprite( 290, x - 60, y - 10, layer );
				Gbd.canvas.writeSprite( 291, x + 45, y - 5, layer );
				return;
		}

		// gameType 2 selects the red icon set; any other value selects the blue set.
		if ( CCGlobal.gameType == 2 )
		{
			Gbd.canvas.writeSprite( stageIconsRed[iconIndex], x - 63, y - 10,
					layer );
		}
		else
		{
			Gbd.canvas.writeSprite( stageIconsBlue[iconIndex], x - 63, y - 10,
					layer );
		}
		Gbd.canvas.writeSprite( starSprites[iconIndex], x + 85, y - 30, layer );
		Gbd.canvas.writeSprite( 270, x + 34, y - 30, layer );

		if ( !isLocked )
		{
			int displayX = x + 5;
			int displayY = y + 15;
			CCPUB.ShowNum( ratingValue, displayX, displayY, 12, 3, 1,
					digitSprites, layer );
			Gbd.canvas.writeSprite( 269, displayX + 34, displayY, layer );

			// The second number is (getMaxLevel - 1) * 3. For example, if getMaxLevel returns 11,
			// the value shown is 30.
			int maxLevel = CCSave.getMaxLevel( stageId ) - 1;
			CCPUB.ShowNum( maxLevel * 3, displayX + 45, displayY, 12, 3, 1,
					digitSprites, layer );
			Gbd.canvas.writeSprite( 284, displayX + 90, displayY, layer );
		}
		else
		{
			Gbd.canvas.writeSprite( 282, x - 63, y - 10, layer );
			Gbd.canvas.writeSprite( 285, x + 40, y + 5, layer );
			Gbd.canvas.writeSprite( extraSprite, x + 38, y + 25, layer );
			Gbd.canvas.writeSprite( 283, x + 95, y + 25, layer );
		}
	}

	// A world opens once its stage is unlocked or the previous world's rating reaches the threshold.
	private boolean isLocked( int world )
	{
		// Example: if rating1 is 159 and openStage1 is false, world 2 is locked, and a rating1 of
		// 160 unlocks it. Any world other than 1 to 3 counts as locked.
		int threshold = 160;
		switch ( world )
		{
			case 1:
				return false;
			case 2:
				return !( openStage1 || rating1 >= threshold );
			case 3:
				return !( openStage2 || rating2 >= threshold );
			default:
				return true;
		}
	}

	/**
	 * Runs every frame. fadeOut starts only once, because it sets fadeState to 2. The scene
	 * switches only after FadeListener.fadeOutCompleted sets fadeOutDone.
	 */
	private void handleStateChange()
	{
		if ( CCGlobal.activeGameMode != CCGlobal.gameMode )
		{
			if ( CCGlobal.fadeState != 2 )
			{
				fadeOut();
			}
			if ( CCGlobal.fadeOutDone )
			{
				CCGameRenderer.mainScene.switchScene( CCGlobal.gameMode );
			}
		}
	}

	private void loadLevelScene()
	{
		// Loads into slot 0, which FadeListener.fadeOutCompleted later closes.
		Gbd.canvas.loadText( "levela.tex", 0, 0 );
		Gbd.canvas.startAction( CCActionType.FadeInFromBlack, 0, 0.3f );
		CCGlobal.fadeState = 1;
	}

	private void fadeOut()
	{
		Gbd.canvas.startAction( CCActionType.FadeOutToBlack, 0, 0.3f );
		CCGlobal.fadeState = 2;
	}

	private void updateWorld()
	{
		synchronized ( this )
		{
			// The same lock guards the touch writes in onTouchEvent, so ReadTouch never overlaps
			// them.
			CCTouch.ReadTouch();
		}

		CCPUB.RunTime();

		switch ( CCGlobal.gameState )
		{
			case 34:
				animateExit();
				break;
			case 33:
				idle();
				break;
			case 32:
				animateEnter();
				break;
			default:
				break;
		}

		// handleStateChange runs last, so a mode set by animateExit in this frame is acted on in
		// the same frame.
		drawBackground();
		drawScrollBar();
		updateScroll();
		drawButtons();
		handleButtons();
		CCAd.Ad();
		CCMedia.MediaContrl();
		CCNodeObj.ExecNode();
		handleStateChange();
	}

	private void drawBackground()
	{
		Gbd.canvas.writeSprite( 253, 160, 0, topLayer );
		Gbd.canvas.writeSprite( 254, 160, 490, topLayer );
	}

	private void drawScrollBar()
	{
		if ( CCGlobal.gameState == 33 )
		{
			Gbd.canvas.writeSprite( 255, 305, 100, backLayer );
			int range = Math.abs( scrollMin );
			// Example: with scrollY at -200, the offset is 200 / 400 * 261 = 130, so the thumb is
			// drawn at y 230.
			int offset = (int)( (float)Math.abs( scrollY ) / (float)range * scrollBarLength );
			Gbd.canvas.writeSprite( 256, 305, 100 + offset,
					topLayer, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 2.0f, 0.0f, false,
					false );
		}
	}

	private void updateScroll()
	{
		CCPUB.CHKTouchMove_Y();
		// The clamps below keep scrollY between -400 and 0 however far the finger moves.
		scrollY -= CCPUB.getMoveArea();

		if ( scrollY > originY )
			scrollY = originY;
		if ( scrollY < scrollMin )
			scrollY = scrollMin;
	}

	private void animateEnter()
	{
		backButtonY += CCPUB.getOffset( backButtonY, shownBackButtonY,
				CCPUB.getDeltaTime_H( backButtonSpeed ) );
		cardX += CCPUB.getOffset( cardX, shownCardX,
				CCPUB.getDeltaTime_H( cardSpeed ) );
		// The state moves to 33 only when cardX lands exactly on shownCardX. The back button is not
		// checked.
		if ( cardX == shownCardX )
		{
			CCPUB.setGameState( 33 );
		}
	}

	private void idle()
	{
	}

	/**
	 * Set by handleButtons before it enters state 34, and applied by animateExit once the cards
	 * are hidden.
	 */
	private int nextMode;

	private void animateExit()
	{
		backButtonY += CCPUB.getOffset( backButtonY, hiddenBackButtonY,
				CCPUB.getDeltaTime_H( backButtonSpeed ) );
		cardX += CCPUB.getOffset( cardX, hiddenCardX,
				CCPUB.getDeltaTime_H( cardSpeed ) );
		// As during entry, the cards must land exactly on the target before the mode changes.
		if ( cardX == hiddenCardX )
		{
			// Once gameMode differs from activeGameMode, handleStateChange fades out and switches
			// scene.
			CCPUB.setGameMode( nextMode );
		}
	}

	private void drawButtons()
	{
		int firstWorldButton = 9;

		buttonsActive = false;
		// Card buttons respond only while the cards are fully shown and CCPUB.IsClick returns
		// true.
		if ( cardX == shownCardX && CCPUB.IsClick() )
		{
			buttonsActive = true;
		}

		// Cards alternate between cardX and its mirror 320 - cardX. They are 150 apart, from y =
		// 165 at scrollY 0.
		int drawX = cardX;
		// Example: with scrollY at 0 the cards sit at y 165, 315, 465, 615 and 765. With scrollY
		// at -400 the last card moves up to y 365.
		int drawY = originY + scrollY + levelGap * 1 + 15;
		int drawLayer = frontLayer;
		CCBTN.WorldBTN( firstWorldButton, 274, 275, drawX, drawY, drawLayer,
				buttonsActive );
		drawStageCard( 1, drawX, drawY, drawLayer );

		drawX = 320 - cardX;
		drawY = originY + scrollY + levelGap * 2 + 15;
		CCBTN.WorldBTN( firstWorldButton + 1, 274, 275, drawX, drawY,
				drawLayer, buttonsActive );
		drawStageCard( 2, drawX, drawY, drawLayer );

		drawX = cardX;
		drawY = originY + scrollY + levelGap * 3 + 15;
		CCBTN.WorldBTN( firstWorldButton + 2, 274, 275, drawX, drawY,
				drawLayer, buttonsActive );
		drawStageCard( 3, drawX, drawY, drawLayer );

		drawX = 320 - cardX;
		drawY = originY + scrollY + levelGap * 4 + 15;
		// The ids 401 and 403 match the special cases in drawStageCard and the rating actions in
		// handleButtons.
		CCBTN.WorldBTN( 401, 274, 275, drawX, drawY,
				drawLayer, buttonsActive );
		drawStageCard( 401, drawX, drawY, drawLayer );

		drawX = cardX;
		drawY = originY + scrollY + levelGap * 5 + 15;
		CCBTN.WorldBTN( 403, 274, 275, drawX, drawY,
				drawLayer, buttonsActive );
		drawStageCard( 403, drawX, drawY, drawLayer );

		buttonsActive = false;
		// The back button is active only when it sits exactly at shownBackButtonY.
		if ( backButtonY == shownBackButtonY )
		{
			buttonsActive = true;
		}
		CCBTN.BTNFun( 13, 257, 258, 256, backButtonY, 5, buttonsActive );
	}

	/**
	 * Each press is read from CCBTN.lastPressedId after BTNRun. World 1 always opens. Worlds 2 and
	 * 3 call isLocked again rather than reading the cached locked flags. A chosen world sets
	 * nextMode 6, the back button sets mode 3, and both start the exit slide in state 34.
	 */
	private void handleButtons()
	{
		CCBTN.BTNRun();
		switch ( CCBTN.lastPressedId )
		{
			case 401:
				CCPUB.Rate_JewelsStar();
				break;
			case 403:
				CCPUB.Rate_DragonGem();
				break;
			case 9:
				nextMode = 6;
				CCGlobal.currentWorld = 1;
				CCPUB.setGameState( 34 );
				break;
			case 10:
				if ( !isLocked( 2 ) )
				{
					nextMode = 6;
					CCGlobal.currentWorld = 2;
					CCPUB.setGameState( 34 );
				}
				break;
			case 11:
				if ( !isLocked( 3 ) )
				{
					nextMode = 6;
					CCGlobal.currentWorld = 3;
					CCPUB.setGameState( 34 );
				}
				break;
			case 13:
				nextMode = 3;
				CCPUB.setGameState( 34 );
				break;
		}
		// Cleared so that a single press is handled only once.
		CCBTN.lastPressedId = -1;
	}

	public void initWorld()
	{
		buttonsActive = false;
		scrollY = originY;
		cardX = hiddenCardX;
		backButtonY = hiddenBackButtonY;
		CCGlobal.sceneCounter = 0;
		// Matching activeGameMode to gameMode keeps handleStateChange idle until a button sets a
		// new mode.
		CCGlobal.activeGameMode = CCGlobal.gameMode;
		CCGlobal.currentWorld = 1;
		// The ratings and open flags must be read before the isLocked calls below, because
		// isLocked reads them.
		rating1 = CCSave.getWorldRatingNum( 1 );
		rating2 = CCSave.getWorldRatingNum( 2 );
		rating3 = CCSave.getWorldRatingNum( 3 );
		openStage1 = CCSave.chkStageWillOpen( 1, 98 );
		openStage2 = CCSave.chkStageWillOpen( 2, 98 );
		locked1 = isLocked( 1 );
		locked2 = isLocked( 2 );
		locked3 = isLocked( 3 );
		CCTouch.InitTouch();
		CCNodeObj.InitNode();
		CCPUB.setGameState( 32 );
		loadLevelScene();
	}

	@Override
	public void update( float dt )
	{
		updateWorld();
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		switch ( keyCode )
		{
			// The key acts as the on-screen back button (id 13) only while that button is active,
			// and it is consumed either way.
			case KeyEvent.KEYCODE_BACK:
				if ( buttonsActive )
				{
					CCBTN.ExecBTN( 13 );
				}
				return true;
		}
		return false;
	}

	@Override
	public boolean onKeyUp( int keyCode, KeyEvent msg )
	{
		return false;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Coordinates are cast to int, and the event is always reported as not consumed.
		if ( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			int evX = (int)event.getX();
			int evY = (int)event.getY();
			synchronized ( this )
			{
				CCTouch.TouchDown_W( evX, evY );
			}
		}
		else if ( event.getAction() == MotionEvent.ACTION_MOVE )
		{
			int evX = (int)event.getX();
			int evY = (int)event.getY();
			synchronized ( this )
			{
				CCTouch.TouchMove_W( evX, evY );
			}
		}
		else if ( event.getAction() == MotionEvent.ACTION_UP )
		{
			int evX = (int)event.getX();
			int evY = (int)event.getY();
			synchronized ( this )
			{
				CCTouch.TouchUp_W( evX, evY );
			}
		}
		return false;
	}
}
