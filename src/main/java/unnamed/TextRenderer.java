package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class TextRenderer {

	// Draws black text with its top left at x, y in the Font style given. size 2 gives the
	// large font, any other the small one.
	public void draw(Graphics graphics, String text, int x, int y, int style, int size) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, style, size == 2 ? Font.SIZE_LARGE
		        : Font.SIZE_SMALL));
		graphics.setColor(0);
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
