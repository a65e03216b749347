package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.MainCanvas;

public class StartTest {

	@Test
	public void startsOnTheMenuAndPlayShowsTheIntroThenFireStartsTheRound() throws Exception {
		Phone.start(new String[] { "--resizableDevice", "240", "320" });
		assertTrue(Phone.current() instanceof MainCanvas);
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());

		Phone.key(-5);
		assertSame(GameScreen.instance, Phone.current());
		assertEquals(240, Phone.current().getWidth());
		// The intro fills the screen grey.
		assertEquals(8421504, Phone.pixel(Phone.frame(), 5, 5));

		Phone.key(-5);
		// The round: the sky of the background, and the player in the middle lane.
		assertEquals(8900331, Phone.pixel(Phone.frame(), 5, 30));
		assertEquals(1402304, Phone.pixel(Phone.frame(), 120, 310));
	}
}
