/*
 * Declares an empty package-private class with no members.
 */
package com.game.JewelsLegend.Scene;

class SceneStub {}
