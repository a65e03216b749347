package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * A failure, such as a machine with no sound device, is printed and the game goes on silently.
 */
public final class SoundEffect {

	private Player player;

	// Opens a player on the WAV resource at path, to play it count times.
	public void load(String path, int count) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
			player.prefetch();
			player.setLoopCount(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Plays the sound count times from its start.
	public void play(int count) {
		if (player == null) {
			return;
		}
		try {
			player.stop();
			player.setLoopCount(count);
			player.setMediaTime(0);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
