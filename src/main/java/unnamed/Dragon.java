package unnamed;

import javax.microedition.lcdui.game.Sprite;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * The dragon near the top of the screen.
 */
public final class Dragon {

	public Sprite sprite;
	public int frame;
	public int frameTick;
	public int x;
	public int y;

	public Dragon(int x, int y, int type) {
		this.x = x;
		this.y = y;
		sprite = GameUtil.loadSprite("/res/game/dragon.png", 7, 1);
	}

	public int width() {
		return sprite.getWidth();
	}

	public int height() {
		return sprite.getHeight();
	}
}
