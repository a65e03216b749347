package com.sensiblemobiles.template;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class ScreenLayout {

	public static int width;
	public static int height;
	public static int top;

	public ScreenLayout(int width, int height, int top) {
		ScreenLayout.width = width;
		ScreenLayout.height = height;
		ScreenLayout.top = top;
	}
}
