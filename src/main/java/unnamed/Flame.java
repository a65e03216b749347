package unnamed;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class Flame {

	public int y;
}
