package com.game.JewelsLegend;

public final class BuildConfig {
}
