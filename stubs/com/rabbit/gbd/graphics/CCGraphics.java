package com.rabbit.gbd.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.rabbit.gbd.Gbd;

/**
 * Stand-in for the engine's graphics: the view that shows the game's fixed logical screen
 * stretched over it, and the conversion of the view's pixels into game coordinates.
 */
public class CCGraphics {
	private final int width;
	private final int height;
	private GameView view;

	public CCGraphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public GameView createView(Context context) {
		view = new GameView(context);
		return view;
	}

	public float convertToScreenX(float x) {
		return x * width / view.getWidth();
	}

	public float convertToScreenY(float y) {
		return y * height / view.getHeight();
	}

	/**
	 * Draws the canvas's last whole frame.
	 */
	public class GameView extends View {
		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			canvas.scale((float) getWidth() / width, (float) getHeight() / height);
			Gbd.canvas.render(canvas);
			canvas.restore();
		}
	}
}
