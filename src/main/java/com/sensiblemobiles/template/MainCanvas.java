/*
 * Draws a three-item menu centred on the screen, with the last recorded score at the bottom, and
 * acts on the item chosen by key or tap. paint works out the layout that pointerPressed relies on,
 * and choose sends the display to the game screen or the score board, or ends the MIDlet.
 */
package com.sensiblemobiles.template;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import smapps.CallbackListener;
import unnamed.GameScreen;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * The menu the game starts on and comes back to.
 */
public final class MainCanvas extends Canvas implements CallbackListener {

	private String[] items = { "Play", "Scores", "Exit" };
	private int selected;
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private int itemHeight = font.getHeight() + 10;
	private int top;
	// The last score ScoreRecorder recorded.
	public String lastScore;

	public MainCanvas() {
		setFullScreenMode(true);
		lastScore = RecordStorage.read("lastscore");
	}

	protected void paint(Graphics graphics) {
		HitTheBeavers.manageCallBack = 1;
		// Centres the block of items vertically; pointerPressed reads this value, so taps are
		// matched against the layout last painted.
		top = getHeight() / 2 - items.length * itemHeight / 2;
		graphics.setColor(2113632);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setFont(font);
		for (int i = 0; i < items.length; i++) {
			if (i == selected) {
				graphics.setColor(16760832);
				graphics.fillRect(getWidth() / 4, top + i * itemHeight, getWidth() / 2,
				        itemHeight);
			}
			graphics.setColor(16777215);
			graphics.drawString(items[i], getWidth() / 2, top + i * itemHeight + 5,
			        Graphics.HCENTER | Graphics.TOP);
		}
		// RecordStorage.read gives "" when nothing was stored, so a first run shows no score line.
		if (lastScore.length() > 0) {
			graphics.drawString(new StringBuffer().append("Last score: ").append(lastScore)
			        .toString(), getWidth() / 2, getHeight() - 5, Graphics.HCENTER
			        | Graphics.BOTTOM);
		}
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -1 && selected > 0) {
			selected--;
		} else if (keyCode == -2 && selected < items.length - 1) {
			selected++;
		} else if (keyCode == -5) {
			choose();
		}
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		if (y >= top && y < top + items.length * itemHeight) {
			// Integer division maps the tap to its row: with top 100 and itemHeight 30, y 145
			// gives item 1, Scores.
			selected = (y - top) / itemHeight;
			choose();
		}
	}

	private void choose() {
		if (selected == 0) {
			// Play reuses an existing game screen, so a round left for the menu resumes; the
			// constructor is relied on to set GameScreen.instance.
			if (GameScreen.instance == null) {
				new GameScreen();
			}
			HitTheBeavers.display.setCurrent(GameScreen.instance);
		} else if (selected == 1) {
			HitTheBeavers.display.setCurrent(ScoreBoard.getInstance());
		} else {
			HitTheBeavers.midlet.notifyDestroyed();
		}
	}

	public void onEvent(int eventType) {
		repaint();
	}
}
