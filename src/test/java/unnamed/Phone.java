package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.template.HitTheBeavers;

/*
 * Starts the game in the emulator, in this JVM, and works it as a user would: keys and taps go
 * through the emulator's display, and frames are painted as the emulator paints them. Each test
 * class runs in a JVM of its own (see the pom), so each starts the program afresh.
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

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static void key(int keyCode) throws Exception {
		display().keyPressed(keyCode);
		settle();
	}

	public static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		settle();
	}

	public static Displayable current() {
		return HitTheBeavers.display.getCurrent();
	}

	// Paints the current screen into an off-screen image, on the emulator's event thread.
	public static Image frame() throws Exception {
		final Image image = Image.createImage(current().getWidth(), current().getHeight());
		onEventThread(new Runnable() {
			public void run() {
				display().paint(image.getGraphics());
			}
		});
		settle();
		return image;
	}

	public static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 16777215;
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

	private static void onEventThread(final Runnable task) throws Exception {
		final boolean[] done = new boolean[1];
		synchronized (done) {
			HitTheBeavers.display.callSerially(new Runnable() {
				public void run() {
					task.run();
					synchronized (done) {
						done[0] = true;
						done.notify();
					}
				}
			});
			while (!done[0]) {
				done.wait();
			}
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
