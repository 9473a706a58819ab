package com.rabbit.gbd.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's file handle: an asset by its path.
 */
public class FileHandle {
	private final AssetManager assets;
	private final String path;

	FileHandle(AssetManager assets, String path) {
		this.assets = assets;
		// "image//sprite0000.png" names the same file as "image/sprite0000.png".
		this.path = path.replaceAll("/+", "/");
	}

	public InputStream read() throws IOException {
		return assets.open(path);
	}
}
