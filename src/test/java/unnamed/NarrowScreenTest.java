/*
 * On the emulator's default device, starts a round and expects the first texts drawn to be S0 and
 * L1.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NarrowScreenTest {

	@Test
	public void aScreenUnder240WideShowsTheShortLabels() throws Exception {
		Phone.start(new String[0]);
		Phone.play();
		Phone.key(-5);
		assertTrue(Phone.frame().startsWith("S0|L1|"));
	}
}
