package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * An instance is a coin, or with Missile and Arrow, anything that flies from the dragon along an
 * angle in degrees, 0 to the right and 90 straight down.
 */
public class GameUtil {

	private static Random random = new Random();
	// Each image is read once; the sprites made from it share it.
	private static Hashtable images = new Hashtable();

	public int y;
	public Sprite sprite;
	private double posX;
	private double posY;
	private double angle;

	public GameUtil(int x, int y, int type, int angle) {
		this("/res/game/coin.png", 1, x, y, type, angle);
	}

	// The image holds side x side frames, a square grid as Rambo's; type picks the frame.
	GameUtil(String path, int side, int x, int y, int type, int angle) {
		this.y = y;
		posX = x;
		posY = y;
		this.angle = Math.toRadians(angle);
		sprite = loadSprite(path, side, side);
		sprite.setFrame(type);
	}

	// Gives the image at path as a sprite of columns x rows frames; a failure is printed.
	static Sprite loadSprite(String path, int columns, int rows) {
		try {
			Image image = (Image) images.get(path);
			if (image == null) {
				image = Image.createImage(path);
				images.put(path, image);
			}
			return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Moves gameSpeed pixels along the angle and paints.
	public void draw(Graphics graphics) {
		posX += GameScreen.gameSpeed * Math.cos(angle);
		posY += GameScreen.gameSpeed * Math.sin(angle);
		y = (int) posY;
		sprite.setPosition((int) posX, y);
		sprite.paint(graphics);
	}

	// Scales the image to width x height, taking the nearest pixel.
	public static Image resizeImage(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int row = 0; row < height; row++) {
			int sourceRow = row * sourceHeight / height * sourceWidth;
			for (int col = 0; col < width; col++) {
				scaled[row * width + col] = source[sourceRow + col * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}

	public static int percent(int value, int percent) {
		return value * percent / 100;
	}

	// Gives a random number from low to high - 1.
	public static int randomInt(int low, int high) {
		return low + random.nextInt(high - low);
	}

	// Breaks the text at spaces into lines no wider than width, where the words allow it.
	public static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			if (line.length() > 0
			        && font.stringWidth(new StringBuffer().append(line).append(' ')
			                .append(word).toString()) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
			start = end + 1;
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
