package unnamed;

import java.util.TimerTask;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class TickTask extends TimerTask {

	private GameScreen screen;

	public TickTask(GameScreen screen) {
		this.screen = screen;
	}

	// While the game is paused, updating is clear and the screen is left as it is.
	public void run() {
		if (GameScreen.updating) {
			screen.updateGame();
			screen.refresh();
		}
	}
}
