package com.rabbit.gbd.graphics.g2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's 2D canvas: no GL and no sprite sheet. Each frame collects the sprites
 * the game writes; the view draws the last whole frame, lower layers first, over the loaded
 * textures: each sprite as one solid shape of its size around its origin, in its colour, with its
 * word where the sprite table gives one, and the running fade's black over all.
 */
public class CCCanvas {
	private static final int TEXTURE_SLOTS = 4;
	private final int width;
	private final int height;
	private final Bitmap[] textures = new Bitmap[TEXTURE_SLOTS];
	private final int[] textureX = new int[TEXTURE_SLOTS];
	private final Map<Integer, CCSprite> sprites = new HashMap<>();
	private CCSprite defaultSprite = new CCSprite(24, 24, 12, 12, Color.GRAY, null);
	private String actText;
	private List<Drawn> building = new ArrayList<>();
	private List<Drawn> lastFrame = new ArrayList<>();
	private OnActionCompleted listener;
	private CCActionType fade;
	private float fadeSeconds;
	private float fadeTime;
	private float fadeAlpha;

	/**
	 * One sprite as the game wrote it into a frame.
	 */
	public static class Drawn {
		public final int id;
		public final float x;
		public final float y;
		public final int layer;
		final float[] box;
		final float[] tint;
		final float scaleX;
		final float scaleY;
		final float rotation;

		Drawn(int id, float x, float y, int layer, float[] box, float[] tint, float scaleX, float scaleY,
				float rotation) {
			this.id = id;
			this.x = x;
			this.y = y;
			this.layer = layer;
			this.box = box;
			this.tint = tint;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotation = rotation;
		}
	}

	public CCCanvas(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The sprites of the last whole frame, in the order they were written.
	 */
	public List<Drawn> getLastFrame() {
		return lastFrame;
	}

	public void beginFrame() {
		building = new ArrayList<>();
	}

	/**
	 * Ends the frame and moves the running fade on by the frame's time.
	 */
	public void endFrame(float deltaTime) {
		lastFrame = building;
		if (fade == null) {
			return;
		}
		fadeTime += deltaTime;
		float done = fadeSeconds <= 0 ? 1f : Math.min(1f, fadeTime / fadeSeconds);
		fadeAlpha = fade == CCActionType.FadeInFromBlack ? 1f - done : done;
		if (done >= 1f) {
			CCActionType ended = fade;
			fade = null;
			if (listener != null) {
				if (ended == CCActionType.FadeInFromBlack) {
					listener.fadeInCompleted();
				} else {
					listener.fadeOutCompleted();
				}
			}
		}
	}

	public void render(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int slot = 0; slot < TEXTURE_SLOTS; slot++) {
			if (textures[slot] != null) {
				canvas.drawBitmap(textures[slot], null,
						new RectF(textureX[slot], 0, textureX[slot] + width, height), paint);
			}
		}
		List<Drawn> frame = new ArrayList<>(lastFrame);
		Collections.sort(frame, new Comparator<Drawn>() {
			@Override
			public int compare(Drawn a, Drawn b) {
				return Integer.compare(a.layer, b.layer);
			}
		});
		for (Drawn d : frame) {
			CCSprite sprite = getSprite(d.id);
			int color = Color.argb((int) (Color.alpha(sprite.color) * clamp(d.tint[3])),
					(int) (Color.red(sprite.color) * clamp(d.tint[0])), (int) (Color.green(sprite.color) * clamp(d.tint[1])),
					(int) (Color.blue(sprite.color) * clamp(d.tint[2])));
			paint.setColor(color);
			canvas.save();
			canvas.translate(d.x, d.y);
			canvas.rotate(d.rotation);
			canvas.scale(d.scaleX, d.scaleY);
			RectF box = new RectF(d.box[0], d.box[1], d.box[2], d.box[3]);
			canvas.drawRect(box, paint);
			if (sprite.word != null) {
				boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
				paint.setColor(light ? Color.BLACK : Color.WHITE);
				paint.setTextSize(Math.max(6f, Math.min(14f, box.height() * 0.8f)));
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(sprite.word, box.centerX(), box.centerY() + paint.getTextSize() / 3, paint);
			}
			canvas.restore();
		}
		if (fadeAlpha > 0) {
			paint.setColor(Color.BLACK);
			paint.setAlpha((int) (255 * fadeAlpha));
			canvas.drawRect(0, 0, width, height, paint);
		}
	}

	private static float clamp(float value) {
		return Math.max(0f, Math.min(1f, value));
	}

	private void add(int id, float x, float y, int layer, float left, float top, float right, float bottom, float r,
			float g, float b, float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		if (id < 0) {
			return;
		}
		building.add(new Drawn(id, x, y, layer, new float[] { left, top, right, bottom }, new float[] { r, g, b, a },
				flipX ? -scaleX : scaleX, flipY ? -scaleY : scaleY, rotation));
	}

	public void writeSprite(int id, float x, float y, int layer) {
		writeSprite(id, x, y, layer, 1f, 1f, 1f, 1f, 1f, 1f, 0f, false, false);
	}

	public void writeSprite(int id, float x, float y, int layer, float r, float g, float b, float a, float scaleX,
			float scaleY, float rotation, boolean flipX, boolean flipY) {
		CCSprite s = getSprite(id);
		writeSprite(id, x, y, layer, s.width, s.height, r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
	}

	/**
	 * A sprite drawn at a size of the game's own choosing, around its origin.
	 */
	public void writeSprite(int id, float x, float y, int layer, int width, int height, float r, float g, float b,
			float a, float scaleX, float scaleY, float rotation, boolean flipX, boolean flipY) {
		CCSprite s = getSprite(id);
		add(id, x, y, layer, -s.originX, -s.originY, width - s.originX, height - s.originY, r, g, b, a, scaleX, scaleY,
				rotation, flipX, flipY);
	}

	/**
	 * A part of a sprite: the given rows and columns of the sheet, placed as in the whole sprite.
	 */
	public void writeSprite(int id, float x, float y, int layer, float originX, float originY, float srcX, float srcY,
			float width, float height, float r, float g, float b, float a, float scaleX, float scaleY,
			float rotation, boolean flipX, boolean flipY) {
		CCSprite s = getSprite(id);
		float left = srcX - s.getSrcX() - originX;
		float top = srcY - s.getSrcY() - originY;
		add(id, x, y, layer, left, top, left + width, top + height, r, g, b, a, scaleX, scaleY, rotation, flipX, flipY);
	}

	public void loadText(String name, int slot, int unused) {
		try (InputStream in = Gbd.files.internal(name).read()) {
			textures[slot] = BitmapFactory.decodeStream(in);
			textureX[slot] = 0;
		} catch (IOException e) {
			throw new IllegalStateException("no texture " + name, e);
		}
	}

	public void closeText(int slot) {
		textures[slot] = null;
	}

	public void setTextXVal(int slot, int x) {
		textureX[slot] = x;
	}

	public void setCompletionListener(OnActionCompleted listener) {
		this.listener = listener;
	}

	/**
	 * Fades from black to clear, or from clear to black, over the given seconds. A fade-out stays
	 * black until the next fade-in.
	 */
	public void startAction(CCActionType action, int layer, float seconds) {
		fade = action;
		fadeSeconds = seconds;
		fadeTime = 0;
		fadeAlpha = action == CCActionType.FadeInFromBlack ? 1f : 0f;
	}

	public void loadACTBegin(String path) {
		StringBuilder text = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Gbd.files.internal(path).read(), "UTF-8"))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				text.append(line).append('\n');
			}
		} catch (IOException e) {
			throw new IllegalStateException("no sprite table " + path, e);
		}
		actText = text.toString();
	}

	public void initACT(int unused) {
		sprites.clear();
	}

	/**
	 * Reads the sprite table, one line an id or id range (a-b): width, height, origin x and y, an
	 * ARGB colour in hex, and an optional word. The line "default" gives every other id.
	 */
	public boolean loadACT(int unused) {
		for (String line : actText.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s+", 7);
			CCSprite s = new CCSprite(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]),
					Integer.parseInt(f[4]), (int) Long.parseLong(f[5], 16), f.length > 6 ? f[6] : null);
			if (f[0].equals("default")) {
				defaultSprite = s;
				continue;
			}
			String[] range = f[0].split("-");
			int last = Integer.parseInt(range[range.length - 1]);
			for (int id = Integer.parseInt(range[0]); id <= last; id++) {
				sprites.put(id, s);
			}
		}
		return true;
	}

	public void loadACTEnd() {
		actText = null;
	}

	public CCSprite getSprite(int id) {
		CCSprite s = sprites.get(id);
		return s != null ? s : defaultSprite;
	}

	public int getXHitL(int frame) {
		return -getSprite(frame).originX;
	}

	public int getXHitR(int frame) {
		CCSprite s = getSprite(frame);
		return s.width - s.originX;
	}

	public int getYHitU(int frame) {
		return -getSprite(frame).originY;
	}

	public int getYHitD(int frame) {
		CCSprite s = getSprite(frame);
		return s.height - s.originY;
	}

	public int getZHitF(int frame) {
		return 0;
	}

	public int getZHitB(int frame) {
		return 0;
	}

	/**
	 * True when the box from (x - l, y - u) to (x + r, y + d) overlaps sprite id drawn at (sx, sy).
	 */
	public boolean collideRectonSprite(int x, int y, int l, int r, int u, int d, int id, int sx, int sy) {
		CCSprite s = getSprite(id);
		int left = sx - s.originX;
		int top = sy - s.originY;
		return x - l < left + s.width && x + r > left && y - u < top + s.height && y + d > top;
	}
}
