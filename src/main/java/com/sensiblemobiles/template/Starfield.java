package com.sensiblemobiles.template;

import unnamed.GameUtil;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class Starfield {

	private int[] starX;
	private int[] starY;

	// Places count stars at random points of the width x height area.
	public Starfield(int width, int height, int count) {
		starX = new int[count];
		starY = new int[count];
		for (int i = 0; i < count; i++) {
			starX[i] = GameUtil.randomInt(0, width);
			starY[i] = GameUtil.randomInt(0, height);
		}
	}
}
