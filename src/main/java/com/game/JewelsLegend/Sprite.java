/*
 * An empty final class; it declares no fields, constructors or methods.
 */
package com.game.JewelsLegend;

public final class Sprite {
}
