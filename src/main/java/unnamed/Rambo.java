package unnamed;

import javax.microedition.lcdui.game.Sprite;

import com.sensiblemobiles.template.ScreenLayout;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * The player, standing on the bottom edge in one of three lanes.
 */
public final class Rambo {

	public static int lane = 1;
	// The left x of the player in each lane: the lanes are the thirds of the screen.
	public static int[] laneX = new int[3];

	public Sprite sprite;
	public int frame;
	public int frameTick;
	public int y;
	public int energy;

	public Rambo(int bottom, int type) {
		// The ten frames lie in a 4 x 4 grid: the emulator's pixel-level collision finds a frame
		// other than the first only in a square grid.
		sprite = GameUtil.loadSprite("/res/game/rambo.png", 4, 4);
		for (int i = 0; i < 3; i++) {
			laneX[i] = ScreenLayout.width * (2 * i + 1) / 6 - sprite.getWidth() / 2;
		}
		y = bottom - height();
	}

	public int height() {
		return sprite.getHeight();
	}
}
