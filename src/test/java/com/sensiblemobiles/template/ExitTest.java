/*
 * Moves the menu selection down twice to Exit, selects it, and checks that the emulator stops
 * reporting this game as its running MIDlet.
 */
package com.sensiblemobiles.template;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Phone;

public class ExitTest {

	@Test
	public void theMenusExitEndsTheProgram() throws Exception {
		Phone.start(new String[0]);
		Phone.key(-2);
		Phone.key(-2);
		// Once the MIDlet has ended, its display handles no more events.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(-5);
		// Polls for up to ten seconds, 100 waits of 100 ms.
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == HitTheBeavers.midlet; i++) {
			Thread.sleep(100);
		}
		assertNotSame(HitTheBeavers.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
