/*
 * Both tests share one round on a 240x320 screen, and speedTimer serves as the count of game
 * updates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;

public class PauseTest {

	private static GameScreen screen;

	@BeforeClass
	public static void startARound() throws Exception {
		screen = Phone.startARound();
	}

	private static int updates() throws Exception {
		return ((Integer) Phone.get(screen, "speedTimer")).intValue();
	}

	@Test
	public void theLeftSoftKeyOrThePauseButtonFreezesPlayUntilPressedAgain() throws Exception {
		int updates = updates();
		// Key -6 toggles pausing: while paused a tick adds no update, and after the second press
		// one tick adds exactly one.
		Phone.key(-6);
		Phone.tick();
		assertFalse(GameScreen.updating);
		assertEquals(updates, updates());
		Phone.key(-6);
		Phone.tick();
		assertEquals(updates + 1, updates());

		// A tap near the bottom-left corner toggles pausing the same way.
		Phone.tap(10, 310);
		Phone.tick();
		assertEquals(updates + 1, updates());
		Phone.tap(10, 310);
		assertTrue(GameScreen.updating);
	}

	@Test
	public void theRightSoftKeyOrTheBackButtonLeavesForTheMenuAndPlayResumesTheRound()
	        throws Exception {
		// The dropped coin is caught by the paint in frame(), giving a score to compare after
		// coming back.
		Phone.dropOnThePlayer(0, false);
		Phone.frame();
		Object score = Phone.get(screen, "score");
		Phone.key(-7);
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
		// The menu selection is still on Play, so selecting returns the same screen with its score
		// kept.
		Phone.key(-5);
		assertSame(screen, Phone.current());
		assertEquals(score, Phone.get(screen, "score"));

		// A tap near the bottom-right corner also leaves for the menu.
		Phone.tap(230, 310);
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
	}
}
