/*
 * Drives the game on a simulated 240 by 320 phone: it opens on the menu, key -5 shows the intro
 * screen, and the same key pressed again starts a round with score and coins at zero.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;

public class StartTest {

	@Test
	public void startsOnTheMenuAndPlayShowsTheIntroThenFireStartsTheRound() throws Exception {
		Phone.start(new String[] { "--resizableDevice", "240", "320" });
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
		assertTrue(Phone.frame().startsWith("Play|Scores|Exit|"));

		Phone.key(-5);
		assertSame(GameScreen.instance, Phone.current());
		assertTrue(Phone.frame().endsWith("Touch/Press Any Key|"));

		Phone.key(-5);
		assertTrue(Phone.frame().startsWith("Score  0|coins  0|"));
	}
}
