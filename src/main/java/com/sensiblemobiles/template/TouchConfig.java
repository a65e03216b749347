package com.sensiblemobiles.template;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class TouchConfig {

	// Set at the start from the main canvas's hasPointerEvents().
	public static boolean touchEnabled;
}
