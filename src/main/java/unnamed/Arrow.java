package unnamed;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class Arrow extends GameUtil {

	// The type, 0 to 3, picks the arrow's look.
	public Arrow(int x, int y, int type, int angle) {
		super("/res/game/arrow.png", 2, x, y, type, angle);
	}
}
