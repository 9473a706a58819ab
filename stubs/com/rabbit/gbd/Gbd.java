package com.rabbit.gbd;

import com.rabbit.gbd.application.CCAndroidApplication;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.files.CCFiles;
import com.rabbit.gbd.graphics.CCGraphics;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

/**
 * Stand-in for the game engine's service holder (the engine is not served by any registry): the
 * services that CCAndroidApplication.initialize sets up.
 */
public class Gbd {
	public static CCAndroidApplication app;
	public static CCCanvas canvas;
	public static CCGraphics graphics;
	public static CCAudio audio;
	public static CCFiles files;
}
