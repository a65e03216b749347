package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.sensiblemobiles.template.RecordStorage;

public class RoundEndTest {

	@Test
	public void aHitSinksTheDragonAndOnlyABetterScoreBecomesTheHighScore() throws Exception {
		GameScreen screen = Phone.startARound();
		Phone.update(500);
		assertEquals(4, GameScreen.gameSpeed);

		for (int i = 0; i < 20000 && Phone.get(screen, "needsSave").equals(Boolean.FALSE); i++) {
			Phone.tick();
		}
		// The dragon has sunk; a coin caught in the paint that stores the score counts in it.
		Phone.dropOnThePlayer(0, false);
		Phone.playUntilTheRoundEnds();
		assertEquals(3, GameScreen.gameSpeed);
		String score = String.valueOf(Phone.get(screen, "score"));
		assertEquals(score, RecordStorage.read("highscore"));
		assertEquals(new StringBuffer().append("High Score ").append(score)
		        .append("|Current Score ").append(score).append('|').toString(), Phone.frame());

		// A round with a lower score leaves the high score as it is.
		RecordStorage.write("highscore", "100000");
		Phone.key(-7);
		Phone.command(Phone.current(), screen, "cancelCommand");
		Phone.key(-5);
		assertSame(screen, Phone.current());
		Phone.playUntilTheRoundEnds();
		assertEquals("100000", RecordStorage.read("highscore"));
	}
}
