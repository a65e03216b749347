package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sensiblemobiles.template.HitTheBeavers;

/*
 * Starts the game in the emulator, in this JVM, and works it as a user would: keys, taps and
 * commands go through the emulator's display, on its event thread. Each test class runs in a JVM of
 * its own (see the pom), so each starts the program afresh.
 */
public final class Phone {

	public static void start(String[] device) throws Exception {
		String[] args = new String[device.length + 3];
		System.arraycopy(device, 0, args, 0, device.length);
		args[device.length] = "--appclassloader";
		args[device.length + 1] = "system";
		args[device.length + 2] = "com.sensiblemobiles.template.HitTheBeavers";
		Headless.main(args);
		settle();
	}

	// Starts the game on a 240x320 screen and a round in it.
	public static GameScreen startARound() throws Exception {
		start(new String[] { "--resizableDevice", "240", "320" });
		play();
		key(-5);
		return GameScreen.instance;
	}

	// Chooses Play on the menu, then stops the game's own timer: the test ticks it instead.
	public static GameScreen play() throws Exception {
		key(-5);
		((Timer) get(GameScreen.instance, "timer")).cancel();
		return GameScreen.instance;
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static void key(final int keyCode) throws Exception {
		display().keyPressed(keyCode);
		settle();
	}

	public static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		settle();
	}

	// Chooses the command kept in owner's field on the screen on, as its soft key does.
	public static void command(final Displayable on, Object owner, String field) throws Exception {
		final Command command = (Command) get(owner, field);
		onEventThread(new Runnable() {
			public void run() {
				display().commandAction(command, on);
			}
		});
		settle();
	}

	// One run of the game's tick task, which repaints the screen.
	public static void tick() throws Exception {
		onEventThread(new TickTask(GameScreen.instance));
		settle();
	}

	// Updates the game count times, as its ticks do, without painting.
	public static void update(final int count) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				for (int i = 0; i < count; i++) {
					GameScreen.instance.updateGame();
				}
			}
		});
	}

	// Puts a coin, in the given slot, or an arrow just above the player: the next paint catches
	// the coin, or the arrow hits.
	public static void dropOnThePlayer(int coinSlot, boolean arrow) throws Exception {
		int x = Rambo.laneX[Rambo.lane];
		int y = ((Rambo) get(GameScreen.instance, "rambo")).y - 10;
		if (arrow) {
			Field field = GameScreen.class.getDeclaredField("arrow");
			field.setAccessible(true);
			field.set(GameScreen.instance, new Arrow(x, y, 0, 90));
		} else {
			((GameUtil[]) get(GameScreen.instance, "coins"))[coinSlot] = new GameUtil(x, y, 0, 90);
		}
	}

	// Ticks while the round plays, or passes through the full-screen state (3) that ends it.
	public static void playUntilTheRoundEnds() throws Exception {
		for (int i = 0; i < 20000 && GameScreen.instance == current(); i++) {
			int state = ((Integer) get(GameScreen.class, "state")).intValue();
			if (state != 7 && state != 3) {
				return;
			}
			tick();
		}
	}

	public static Displayable current() {
		return HitTheBeavers.display.getCurrent();
	}

	// Paints the current screen as the emulator does and gives the text drawn, each piece
	// followed by '|'.
	public static String frame() throws Exception {
		J2SEMutableImage image = new J2SEMutableImage(current().getWidth(), current().getHeight());
		Graphics2D awt = (Graphics2D) ((BufferedImage) image.getImage()).getGraphics();
		awt.setClip(0, 0, image.getWidth(), image.getHeight());
		final StringBuffer text = new StringBuffer();
		final J2SEDisplayGraphics graphics = new J2SEDisplayGraphics(awt, image) {
			public void drawString(String str, int x, int y, int anchor) {
				text.append(str).append('|');
				super.drawString(str, x, y, anchor);
			}
		};
		onEventThread(new Runnable() {
			public void run() {
				display().paint(graphics);
			}
		});
		settle();
		return text.toString();
	}

	// Waits until the events posted so far, and those they posted, are handled.
	public static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			onEventThread(new Runnable() {
				public void run() {
				}
			});
		}
	}

	// Runs the task on the emulator's event thread and waits for it; what it throws is thrown here.
	private static void onEventThread(final Runnable task) throws Exception {
		final Object[] done = new Object[1];
		synchronized (done) {
			HitTheBeavers.display.callSerially(new Runnable() {
				public void run() {
					Object result = Boolean.TRUE;
					try {
						task.run();
					} catch (RuntimeException e) {
						result = e;
					}
					synchronized (done) {
						done[0] = result;
						done.notify();
					}
				}
			});
			long end = System.currentTimeMillis() + 20000;
			while (done[0] == null && System.currentTimeMillis() < end) {
				done.wait(1000);
			}
			if (done[0] == null) {
				throw new AssertionError("the emulator handles no more events");
			}
		}
		if (done[0] instanceof RuntimeException) {
			throw (RuntimeException) done[0];
		}
	}

	// Reads a field the game keeps to itself; owner is the object, or the class for a static.
	public static Object get(Object owner, String name) throws Exception {
		Class type = owner instanceof Class ? (Class) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner instanceof Class ? null : owner);
	}
}
