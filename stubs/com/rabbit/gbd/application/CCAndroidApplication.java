package com.rabbit.gbd.application;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.files.CCFiles;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;
import com.rabbit.gbd.surfaceview.CCUserRenderer;
import com.rabbit.gbd.utils.CCTimer;

/**
 * Stand-in for the engine's host activity: no GL. It shows the game's view and runs the frame
 * loop on the main looper at about 60 frames a second. The view consumes no input, so touches and
 * keys reach the activity's own handlers.
 */
public class CCAndroidApplication extends Activity {
	private static final long FRAME_MS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CCUserRenderer renderer;
	private FrameLayout layout;
	private CCGraphics.GameView view;
	private boolean surfaceCreated;
	private boolean running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (running) {
				drawFrame();
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	public void initialize(Activity activity, CCUserRenderer renderer, int width, int height, int unusedScale,
			int unusedTextureSize) {
		this.renderer = renderer;
		Gbd.app = this;
		Gbd.files = new CCFiles(activity.getAssets());
		Gbd.canvas = new CCCanvas(width, height);
		Gbd.graphics = new CCGraphics(width, height);
		Gbd.audio = new CCAudio();
		view = Gbd.graphics.createView(activity);
		layout = new FrameLayout(activity);
		layout.addView(view);
		activity.setContentView(layout);
	}

	public FrameLayout getLayout() {
		return layout;
	}

	private void drawFrame() {
		if (!surfaceCreated) {
			surfaceCreated = true;
			renderer.onCreate();
			renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		}
		CCTimer.tick();
		// The fade runs on the frame's real time, whatever the game makes of its delta.
		float frameTime = CCTimer.getDeltaTime();
		Gbd.canvas.beginFrame();
		renderer.onDrawFrame();
		Gbd.canvas.endFrame(frameTime);
		view.invalidate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		renderer.onResume();
		running = true;
		handler.removeCallbacks(frame);
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderer.onPause();
		running = false;
		handler.removeCallbacks(frame);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		renderer.onDestory();
	}

	public void onExit() {
		finish();
	}
}
