/*
 * Maps each digit to a sprite id: every array is indexed by the digit value, so table[d] is the
 * sprite that draws d in that font. This is the kind of array CCPUB.ShowNum takes as its digit
 * table.
 */
package com.game.JewelsLegend.Data;

/**
 * Digit tables: the sprite ids of the digits 0 to 9 of each number font.
 */
public class CCTBL {
	/**
	 * Hex digits 0 to F, then the minus sign.
	 */
	public static final int[] digitSprites = { 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 };
	public static final int[] fontTable = { 217, 218, 219, 220, 221, 222, 223, 224, 225, 226 };
	public static final int[] resultLevelDigits = { 339, 340, 341, 342, 343, 344, 345, 346, 347, 348 };
	public static final int[] resultBestDigits = { 349, 350, 351, 352, 353, 354, 355, 356, 357, 358 };
	public static final int[] resultBonusDigits = { 359, 360, 361, 362, 363, 364, 365, 366, 367, 368 };
	public static final int[] resultTotalDigits = { 369, 370, 371, 372, 373, 374, 375, 376, 377, 378 };
	public static final int[] popupDigits = { 379, 380, 381, 382, 383, 384, 385, 386, 387, 388 };
	public static final int[] bonusDigits = { 419, 420, 421, 422, 423, 424, 425, 426, 427, 428 };
	public static final int[] levelDigits = { 430, 431, 432, 433, 434, 435, 436, 437, 438, 439 };
}
