package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/*
 * Stand-in for the advertising service's banner and full-screen ad manager. It is not the real SDK
 * and shows no ads: no banners take room, no full-screen ad is ever drawn, and input is ignored.
 */
public final class ControlPad {

	public static final int EVENT_CLOSED = 1;

	private static ControlPad instance;

	private ControlPad() {
	}

	public static ControlPad getInstance(MIDlet midlet, int width, int height, Canvas canvas,
	        CallbackListener listener, boolean flag) {
		if (instance == null) {
			instance = new ControlPad();
		}
		return instance;
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	// Nothing to show, so the caller closes the full-screen state itself.
	public boolean drawFullScreen(Graphics graphics) {
		return false;
	}

	public void draw(Graphics graphics, int x, int y) {
	}

	public void setFooterVisible(boolean visible) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void setBackgroundColor(int color) {
	}

	public void select(boolean top, boolean bottom) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void keyPressed(int keyCode) {
	}
}
