package com.sensiblemobiles.template;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class HitTheBeavers extends MIDlet {

	public static HitTheBeavers midlet;
	public static Display display;
	// 1 while the main canvas is shown, 2 while the game screen is: each one's paint sets it.
	public static int manageCallBack;
	public static boolean isRFWP;

	public MainCanvas mainCanvas;

	protected void startApp() {
		midlet = this;
		display = Display.getDisplay(this);
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
			TouchConfig.touchEnabled = mainCanvas.hasPointerEvents();
		}
		display.setCurrent(mainCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.startsWith("Nokia501");
	}
}
