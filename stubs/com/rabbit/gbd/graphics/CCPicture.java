package com.rabbit.gbd.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rabbit.gbd.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's picture: the decoded pixels of a PNG file.
 */
public class CCPicture {
	private final Bitmap bitmap;

	public CCPicture(FileHandle file) {
		try (InputStream in = file.read()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The ARGB pixel, or 0 outside the picture.
	 */
	public int getPixel(int x, int y) {
		if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
			return 0;
		}
		return bitmap.getPixel(x, y);
	}
}
