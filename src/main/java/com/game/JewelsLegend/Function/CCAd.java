/*
 * Draws one sprite at a fixed position, using the longer writeSprite form only while visible is
 * set.
 */
package com.game.JewelsLegend.Function;

import com.rabbit.gbd.Gbd;

public class CCAd {
	public static boolean visible = false;
	
	public static void Ad() {
		if (visible) {
			Gbd.canvas.writeSprite(11, 160, 490, 6, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
		} else {
			Gbd.canvas.writeSprite(11, 160, 490, 6);
		}
	}
}
