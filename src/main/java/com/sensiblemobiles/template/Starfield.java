package com.sensiblemobiles.template;

import java.util.Random;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class Starfield {

	private int[] starX;
	private int[] starY;

	// Places count stars at random points of the width x height area.
	public Starfield(int width, int height, int count) {
		Random random = new Random();
		starX = new int[count];
		starY = new int[count];
		for (int i = 0; i < count; i++) {
			starX[i] = random.nextInt(width);
			starY[i] = random.nextInt(height);
		}
	}
}
