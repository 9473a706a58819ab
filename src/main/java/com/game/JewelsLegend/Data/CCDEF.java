/*
 * An empty public class; it declares no fields, constructors or methods.
 */
package com.game.JewelsLegend.Data;

public class CCDEF {	
}
