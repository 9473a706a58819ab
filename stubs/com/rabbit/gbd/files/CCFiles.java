package com.rabbit.gbd.files;

import android.content.res.AssetManager;

/**
 * Stand-in for the engine's file access: files inside the app's assets.
 */
public class CCFiles {
	private final AssetManager assets;

	public CCFiles(AssetManager assets) {
		this.assets = assets;
	}

	public FileHandle internal(String path) {
		return new FileHandle(assets, path);
	}
}
