package com.rabbit.gbd.graphics.g2d;

/**
 * Stand-in for one entry of the engine's sprite table: its size, origin and place on the sheet,
 * and, here, the colour and word it is drawn with.
 */
public class CCSprite {
	final int width;
	final int height;
	final int originX;
	final int originY;
	final int color;
	final String word;

	CCSprite(int width, int height, int originX, int originY, int color, String word) {
		this.width = width;
		this.height = height;
		this.originX = originX;
		this.originY = originY;
		this.color = color;
		this.word = word;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOriginX() {
		return originX;
	}

	public int getOriginY() {
		return originY;
	}

	public int getSrcX() {
		return 0;
	}

	public int getSrcY() {
		return 0;
	}
}
