package unnamed;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class Missile extends GameUtil {

	public Missile(int x, int y, int type, int angle) {
		super("/res/game/missile.png", 1, x, y, type, angle);
	}

	// The angle of the point (x, y) in radians, -pi..pi. CLDC has no Math.atan2, so the arc
	// tangent is approximated here, within a quarter of a degree.
	public static double angleOf(double y, double x) {
		if (x == 0.0) {
			return y > 0.0 ? Math.PI / 2 : y < 0.0 ? -Math.PI / 2 : 0.0;
		}
		double t = y / x;
		double angle = Math.abs(t) <= 1.0 ? atan(t) : (t > 0.0 ? Math.PI / 2
		        : -Math.PI / 2) - atan(1.0 / t);
		if (x < 0.0) {
			angle += y >= 0.0 ? Math.PI : -Math.PI;
		}
		return angle;
	}

	// Arc tangent for -1 <= t <= 1.
	private static double atan(double t) {
		return Math.PI / 4 * t + 0.273 * t * (1.0 - Math.abs(t));
	}
}
