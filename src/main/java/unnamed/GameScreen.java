/*
 * Runs a lane-based arcade round on a full-screen canvas, from an intro text screen through play,
 * a full-screen controls view, a game-over screen and a score form. The constructor schedules a
 * TickTask on a Timer every 40 ms and loads all images and sounds. updateGame advances timers and
 * spawns the arrow, missile and coin waves. paint moves, draws and drops objects, runs collision
 * checks and switches state when a round is lost. Key, pointer, command and ControlPad events feed
 * back through keyPressed and onEvent. The static fields state, updating, isFlying, gameSpeed and
 * instance are shared by every instance and are public where other classes may read them.
 */
package unnamed;

import com.sensiblemobiles.template.AudioManager;
import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.RecordStorage;
import com.sensiblemobiles.template.ScoreBoard;
import com.sensiblemobiles.template.ScoreRecorder;
import com.sensiblemobiles.template.ScreenLayout;
import com.sensiblemobiles.template.Starfield;
import com.sensiblemobiles.template.TouchConfig;
import smapps.CallbackListener;
import smapps.ControlPad;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class GameScreen extends Canvas implements CommandListener, PlayerListener, CallbackListener {

	//BACKGROUND DETAILS
	private Image foregroundImage;
	private Image midBackground;
	private Image farBackground;

	/**
	 * Both layers are two-frame sprites cut from images scaled to twice the screen width, so frame
	 * 0 shows the left half and frame 1 the right half.
	 */
	private Sprite midLayer;
	private Sprite farLayer;

	private int farScrollOffset = 0;
	/**
	 * During play, paint flips layerFrame between 0 and 1 every 5 paints, using layerFrameTick as
	 * the counter.
	 */
	private int layerFrame;
	private int layerFrameTick;

	//DISPLAY DETAILS
	private Image backgroundImage;
	private Image gameOverImage;
	private Image pauseImage;

	//BUTTON DETAILS
	private Image pauseButton;
	private Image backButton;
	private Image playButton;

	//SCREEN DETAILS
	private int canvasWidth;
	private int canvasHeight;
	private static int controlsTopHeight;
	private int controlsBottomHeight;
	private int direction;

	//STATES
	private static int state;
	/**
	 * State codes: 0 is the intro text screen, set by the constructor and left on key -5 or any
	 * touch. The others are compared against state in paint, updateGame and the input handlers;
	 * only 0, 2, 3, 4 and 7 are ever tested.
	 */
	private int statePlay = 7;
	private int stateTransition = 2;
	private int stateAd = 3;
	private int stateGameOver = 4;

	//FONT DETAILS
	private Font font;
	/**
	 * Wrapped once in the constructor into wrappedText, which is then centred vertically around
	 * textY.
	 */
	private String introText = "Collect the coins and Be care full dragon attack and avoid destroy hurdles.. ..";
	private String[] wrappedText;
	private int textY = 0;

	//RAMBO DETAILS
	private Rambo rambo;
	private Dragon dragon;
	/**
	 * Used only in the constructor, to place Rambo when it is first built.
	 */
	private int sunX;
	private int ramboBottom;
	private boolean upHeld;

	//OBJECT
	private int maxEnemies = 10;
	/**
	 * paint moves each non-null flame up 5 pixels per frame and clears its slot once it rises
	 * above a quarter of the canvas height.
	 */
	private Flame[] flames = new Flame[maxEnemies];
	/**
	 * Ten coin slots, filled in index order by updateGame as one wave; paint clears a coin once it
	 * falls below the screen.
	 */
	private GameUtil[] coins;
	private Missile missile;
	private Arrow arrow;
	private int coinCount;
	/**
	 * Chooses what updateGame spawns every fifth tick: 0 starts or continues a coin wave, 1 fires
	 * a missile, and no other value is tested. It is re-rolled with GameUtil.randomInt(0, 2) when
	 * a coin or missile leaves the screen, or when the last coin slot is caught.
	 */
	private int placeType;
	/**
	 * spawnTick counts updateGame calls up to 5; speedTimer counts up to 500 before gameSpeed
	 * rises.
	 */
	private int spawnTick;
	private int speedTimer;
	/**
	 * Aim point chosen by angleTo: a random lane x at the bottom edge of the screen.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Aim point of the current coin wave, chosen when slot 0 is filled.
	 */
	private int coinTargetX;
	private int coinTargetY;
	/**
	 * Both angles are in whole degrees. coinAngle is shared by every coin of a wave, so the whole
	 * wave follows one line.
	 */
	private static int shotAngle = 0;
	private static int coinAngle = 0;

	//SCORE AND LEVEL DETAILS
	private int score = 0;
	private static int level;
	/**
	 * Starts at 3, goes up by 1 after each 500 play updates, and clearObjects sets it back to 3.
	 */
	public static int gameSpeed = 3;
	/**
	 * Copy of score taken each time the game-over screen is painted.
	 */
	private int shownScore = 0;
	/**
	 * Read from RecordStorage under "highscore". A zero-length result counts as 0; any other text
	 * goes to Integer.parseInt, which throws on non-numeric text.
	 */
	private String highScoreText;
	private int highScore;

	//AUDIO AND TEXT RENDERING
	private SoundEffect sfxHit;
	private SoundEffect sfxCoin;
	private AudioManager audioManager;
	private TextRenderer textRenderer;

	//Game Basics and State
	private Timer timer;
	private TickTask tickTask;
	/**
	 * Set by key -7 outside game over. onEvent reads it when the full-screen controls close and
	 * then returns to the main canvas.
	 */
	private boolean exitRequested;
	/**
	 * Set on every paint of the transition state; onEvent uses it on a close event to enter that
	 * state.
	 */
	private boolean helpRequested;
	/**
	 * updateGame does nothing while this is false. paint sets it on intro and play frames, and the
	 * pause overlay clears it.
	 */
	public static boolean updating;
	/**
	 * Set when a lost round stores its score; onEvent uses it to choose the game-over screen or a
	 * reset after exit.
	 */
	private boolean gameOver;
	/**
	 * Set when Rambo's energy drops below zero or the dragon sinks too far; the same play paint
	 * then ends the round.
	 */
	private boolean needsSave;
	/**
	 * pauseToggled is a one-paint request raised by key -6. The next play paint draws the overlay,
	 * sets paused and clears the request. A later -6 with paused set resumes updates.
	 */
	private boolean pauseToggled;
	private boolean paused;
	private int transitionTick;

	/**
	 * Set by a missile or arrow hit; while true, paint sinks the dragon 3 pixels per frame.
	 */
	public static boolean isFlying;

	//COMMANDS AND WRAPPING
	private Command backCommand;
	private Command cancelCommand;
	private Command saveCommand;
	private Form scoreForm;
	private TextField nameField;
	private ScoreRecorder scoreRecorder;

	//OTHER DETAILS
	private int energyBarHeight = 150;
	public ControlPad controls;

	//OTHER INSTANCES
	public static GameScreen instance;
	private Starfield starField;

	//FLAGS AND SCREEN LIMITS
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Builds the whole screen: it fixes the size, reads the high score, starts the timer, loads
	 * resources, obtains the ControlPad, lays out the intro text and creates Rambo and the dragon.
	 */
	public GameScreen() {

		// Full screen is set before the first size is read: the emulator keeps the first size read.
		setFullScreenMode(true);

		sunX = 0;
		ramboBottom = 0;

		instance = this;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		level = 1;
		// The ScreenLayout object is built from width, height and a quarter of the height, and the
		// reference is not stored.
		new ScreenLayout(getWidth(), getHeight(), getHeight() / 4);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
		        Font.SIZE_SMALL);
		highScoreText = RecordStorage.read("highscore");
		if (highScoreText.length() == 0) {
			highScore = 0;
		} else {
			highScore = Integer.parseInt(highScoreText);
		}
		state = 0;
		screenWidth = getWidth();
		screenHeight = getHeight();

		// With no delay and a 40 ms period, the task runs about 25 times a second from the moment
		// the constructor reaches this line.
		timer = new Timer();
		tickTask = new TickTask(this);
		timer.schedule(tickTask, 0L, 40L);

		textRenderer = new TextRenderer();
		audioManager = new AudioManager();

		coins = new GameUtil[10];

		// Any IOException in this block skips every load after it, leaving those images, sprites
		// and sounds null.
		try {

			foregroundImage = Image.createImage("/res/game/background/4.png");
			foregroundImage = GameUtil.resizeImage(foregroundImage, getWidth(),
			        getHeight());
			// Scaled to twice the screen width, so on a 240-wide screen the 480-wide image splits
			// into two 240-wide sprite frames.
			farBackground = Image.createImage("/res/game/background/3.png");
			farBackground = GameUtil.resizeImage(farBackground,
			        getWidth() << 1, getHeight());
			farLayer = new Sprite(farBackground, farBackground.getWidth() / 2,
			        farBackground.getHeight());

			sfxHit = new SoundEffect();

			sfxCoin = new SoundEffect();

			sfxHit.load("/res/game/sound1.wav", 1);

			sfxCoin.load("/res/game/sound2.wav", 1);

			midBackground = Image.createImage("/res/game/background/2.png");
			// The middle layer is also double width but only three quarters of the screen height;
			// paint places it a third of the way down, less 20 pixels.
			midBackground = GameUtil.resizeImage(midBackground,
			        screenWidth << 1, GameUtil.percent(getHeight(), 75));
			midLayer = new Sprite(midBackground, midBackground.getWidth() / 2,
			        midBackground.getHeight());
			pauseImage = Image.createImage("/res/game/pauseImg.png");
			pauseImage = GameUtil.resizeImage(pauseImage, screenWidth,
			        pauseImage.getHeight());
			backgroundImage = Image.createImage("/res/game/background/1.png");
			backgroundImage = GameUtil.resizeImage(backgroundImage,
			        screenWidth, getHeight());
			pauseButton = Image.createImage("/res/menu/pause.png");
			pauseButton = GameUtil.resizeImage(pauseButton,
			        GameUtil.percent(screenWidth, 25),
			        GameUtil.percent(screenHeight, 12));
			playButton = Image.createImage("/res/menu/play.png");
			playButton = GameUtil.resizeImage(playButton,
			        GameUtil.percent(screenWidth, 25),
			        GameUtil.percent(screenHeight, 12));

			// Where this device check is true, a BACK command stands in for the drawn back button,
			// and commandAction maps it to key -7.
			if (HitTheBeavers.isNokiaAsha501()) {

				backCommand = new Command("BACK", Command.BACK, 1);

				addCommand(backCommand);
				setCommandListener(this);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This canvas is passed as both of the last two listener arguments, so ControlPad events
		// come back through onEvent.
		controls = ControlPad.getInstance(HitTheBeavers.midlet, canvasWidth, canvasHeight,
		        this, this, HitTheBeavers.isRFWP);

		// Cached once here, while paint asks controls for the top height again on each frame.
		controlsTopHeight = controls.getTopHeight();

		controlsBottomHeight = controls.getBottomHeight();

		starField = new Starfield(screenWidth, screenHeight, 15);

		// Lines are wrapped to the canvas width less GameUtil.percent(canvasWidth, 20).
		wrappedText = GameUtil.wrapText(introText, font, canvasWidth
		        - GameUtil.percent(canvasWidth, 20));

		// A single line starts at the middle; otherwise the block moves up by half its height.
		// Example: 3 lines of a 14-pixel font on a 320-high canvas start at 160 - 42/2 = 139. The
		// 2-pixel gap paint adds between lines is not counted here.
		if (wrappedText.length == 1) {
			textY = canvasHeight / 2;
		} else {
			textY = canvasHeight / 2 - wrappedText.length * font.getHeight()
			        / 2;
		}
		try {

			backButton = Image.createImage("/res/menu/back.png");
			gameOverImage = Image.createImage("/res/game/Game-over.png");
			gameOverImage = GameUtil.resizeImage(gameOverImage, screenWidth,
			        gameOverImage.getHeight());
			backButton = GameUtil.resizeImage(backButton, GameUtil.percent(canvasWidth, 25),
			        GameUtil.percent(canvasHeight, 12));

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (rambo == null) {
			sunX = getWidth() / 2;
			ramboBottom = getHeight();
			rambo = new Rambo(ramboBottom, 0);
		}
		if (dragon == null) {
			// The dragon starts centred horizontally at a quarter of the screen height.
			dragon = new Dragon(screenWidth / 2, screenHeight / 4, 0);
		}
	}

	/**
	 * Draws the current state and, in play, also advances animation, moves objects, drops
	 * off-screen ones and ends the round, so game progress is tied to how often paint runs.
	 */
	protected final void paint(Graphics graphics) {
		controls.setFooterVisible(false);
		// Value 2 marks this canvas as the active one: onEvent forwards events elsewhere only when
		// the value is 1, and commandAction handles BACK only when it is 2.
		HitTheBeavers.manageCallBack = 2;
		graphics.setFont(font);

		if (state == 0) {

			updating = true;
			graphics.setColor(16777215);

			graphics.setFont(font);

			int lineY = textY;
			graphics.setColor(8421504);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			graphics.setColor(16777215);

			// Null entries are skipped, and each drawn line moves down by the font height plus 2
			// pixels.
			for (int i = 0; i < wrappedText.length; i++) {
				if (wrappedText[i] != null) {
					graphics.drawString(wrappedText[i], canvasWidth / 2,
					        lineY, Graphics.HCENTER | Graphics.TOP);
					lineY += font.getHeight() + 2;
				}
			}

			graphics.drawString("Touch/Press Any Key", canvasWidth / 2, canvasHeight - 5,
			        Graphics.HCENTER | Graphics.BOTTOM);

		}
		if (state == statePlay) {

			updating = true;

			graphics.setColor(0);
			graphics.fillRect(0, 0, canvasWidth, canvasHeight);
			// Drawing order sets the stacking: far layer, backgroundImage, middle layer,
			// foreground, then objects, Rambo, dragon and the HUD on top.
			farLayer.setFrame(layerFrame);
			farLayer.setPosition(0, 0);
			farLayer.paint(graphics);
			graphics.drawImage(backgroundImage, 0, 0, 0);
			midLayer.setFrame(layerFrame);
			midLayer.setPosition(0, screenHeight / 3 - 20);
			// Every 5 paints the frame flips 0 to 1 or 1 to 0, so both layers switch halves
			// together.
			layerFrameTick++;
			if (layerFrameTick == 5) {
				layerFrameTick = 0;
				if (layerFrame <= 0) {
					layerFrame++;
				} else {
					layerFrame = 0;
				}
			}
			midLayer.paint(graphics);
			graphics.drawImage(foregroundImage, 0, 0, 0);

			for (int i = 0; i < maxEnemies; i++) {
				if (flames[i] != null) {

					graphics.setFont(null);
					graphics.setColor(0);

					graphics.drawString(null, 0, flames[i].y, 0);

					flames[i].y -= 5;

					graphics.setFont(null);
					if (flames[i].y < canvasHeight / 4) {

						flames[i] = null;
					}
				}
			}

			// A coin that falls past the bottom frees its slot and re-rolls placeType, so the next
			// spawn may change from coins to a missile.
			for (int i = 0; i < 10; i++) {
				if (coins[i] != null) {
					coins[i].draw(graphics);
					if (coins[i].y > screenHeight) {
						coins[i] = null;

						placeType = GameUtil.randomInt(0, 2);
					}
				}
			}

			// An arrow that falls past the bottom is dropped without a re-roll; updateGame creates
			// the next one on its following tick.
			if (arrow != null) {
				arrow.draw(graphics);
				if (arrow.y > screenHeight) {
					arrow = null;

				}
			}

			if (missile != null) {
				missile.draw(graphics);
				if (missile.y > screenHeight) {
					missile = null;
					placeType = GameUtil.randomInt(0, 2);
				}
			}

			if (rambo != null) {
				System.out.println(new StringBuffer().append("-----------------------").append(Rambo.lane).toString());

				// Rambo's x comes from the static lane index into Rambo.laneX; keyPressed keeps
				// that index between 0 and 2.
				rambo.sprite.setFrame(rambo.frame);
				rambo.sprite.setPosition(Rambo.laneX[Rambo.lane], rambo.y);
				rambo.frameTick++;

				// The frame advances every 2 paints through frames 0 to 9, so one full cycle takes
				// 20 paints.
				if (rambo.frameTick == 2) {

					rambo.frameTick = 0;

					if (rambo.frame < 9) {
						rambo.frame++;
					} else {
						rambo.frame = 0;
					}
				}

				rambo.sprite.paint(graphics);

				// Once energy is below zero, Rambo is dropped, so collision checks and drawing for
				// him stop until a new Rambo exists.
				if (rambo.energy < 0) {

					needsSave = true;

					rambo = null;
				}
			}
			// Checked before a lost round stores its score, so a coin caught in this paint counts.
			checkCollisions();
			// A lost round moves to the full-screen controls state; when that view closes, onEvent
			// sees gameOver and shows the game-over screen.
			if (needsSave) {
				state = stateAd;

				gameOver = true;
				// Only a better score replaces the stored high score
				if (score > highScore) {
					RecordStorage.write("highscore", new StringBuffer().append("")
					        .append(score).toString());
				}
				needsSave = false;
			}

			// The dragon cycles frames 0 to 6, one step every 2 paints.
			if (dragon != null) {
				dragon.sprite.setFrame(dragon.frame);
				if (isFlying) {

					dragon.y += 3;
				}

				dragon.sprite.setPosition(dragon.x, dragon.y);
				dragon.frameTick++;
				if (dragon.frameTick == 2) {
					dragon.frameTick = 0;
					if (dragon.frame < 6) {
						dragon.frame++;
					} else {
						dragon.frame = 0;
					}
				}

				dragon.sprite.paint(graphics);

				// Once hit, the dragon sinks 3 pixels per paint. Past a third of the screen the
				// round ends and the dragon is put back near a quarter of the height. On a
				// 320-pixel screen the limit is 106, so from y 80 it takes 9 paints.
				if (dragon.y > screenHeight / 3) {

					needsSave = true;
					dragon.y = screenHeight / 4 - dragon.height() / 2;
					isFlying = false;
				}
			}

			// Canvases at least 240 wide show the score and coin count; narrower ones show "S"
			// with the score and "L" with the level.
			graphics.setColor(16777215);
			if (getWidth() >= 240) {

				graphics.setColor(16777215);
				graphics.fillRect(0, controls.getTopHeight(), screenWidth, 10);

				textRenderer.draw(graphics, new StringBuffer().append("Score  ")
				        .append(score).toString(), 0, controls.getTopHeight(),
				        Font.STYLE_BOLD | Font.STYLE_ITALIC, 1);

				textRenderer.draw(graphics, new StringBuffer().append("coins  ")
				        .append(coinCount).toString(), screenWidth / 2 + screenWidth / 3,
				        controls.getTopHeight(), Font.STYLE_UNDERLINED, 1);
			} else {

				graphics.fillRect(0, controls.getTopHeight(), screenWidth, 10);

				textRenderer.draw(graphics, new StringBuffer().append("S")
				        .append(score).toString(), 0, controls.getTopHeight(),
				        Font.STYLE_BOLD | Font.STYLE_ITALIC, 1);

				textRenderer.draw(graphics, new StringBuffer().append("L")
				        .append(level).toString(), screenWidth / 2 + screenWidth / 3,
				        controls.getTopHeight(), Font.STYLE_UNDERLINED, 1);
				graphics.setColor(0);
			}

			graphics.setColor(0);
			// The outline is 5 by 150 pixels, 7 pixels in from the right edge and 20 below the top
			// controls. The fill starts 1 pixel inside with height energyBarHeight.
			graphics.drawRect(screenWidth - 7, controls.getTopHeight() + 20, 5,
			        150);
			graphics.setColor(16711935);
			graphics.fillRect(screenWidth - 7 + 1, controls.getTopHeight() + 20
			        + 1, 5, energyBarHeight);

			controls.draw(graphics, 0, 0);
			controls.setFullScreen(false);
			// Without a pending pause request, the pause button is drawn in the lower-left corner.
			if (!pauseToggled) {
				updating = true;

				if (state == statePlay) {
					// The button sits in the lower-left corner. pointerPressed tests the same box.
					graphics.drawImage(pauseButton, 0, screenHeight,
					        Graphics.BOTTOM | Graphics.LEFT);
				}
			}
			// A pending request draws the play button and the centred pause image once, then sets
			// paused and clears updating and the request.
			if (pauseToggled) {
				if (state == statePlay) {
					graphics.drawImage(playButton, 0, screenHeight,
					        Graphics.BOTTOM | Graphics.LEFT);
				}
				graphics.drawImage(pauseImage, screenWidth / 2,
				        screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				paused = true;
				updating = false;
				pauseToggled = false;
			}
			if (!HitTheBeavers.isNokiaAsha501()) {
				// This corner is the touch back button tested in pointerPressed. Where the
				// HitTheBeavers device check is true, the BACK command is used instead.
				graphics.drawImage(backButton, canvasWidth, canvasHeight,
				        Graphics.BOTTOM | Graphics.RIGHT);
				return;
			}

		} else if (state == stateGameOver) {

			// highScore was reread by resetGame when onEvent entered this state, so after a new
			// record it already equals score. The two branches differ only in label spacing.
			graphics.drawImage(backgroundImage, getWidth() / 2, getHeight() / 2,
			        Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2,
			        Graphics.HCENTER | Graphics.VCENTER);

			shownScore = score;
			if (shownScore > highScore) {

				textRenderer.draw(
				        graphics,
				        new StringBuffer().append("High Score  ")
				                .append(highScore).toString(), canvasWidth * 20
				                / 100, screenHeight / 2,
				                Font.STYLE_BOLD | Font.STYLE_ITALIC, 2);
				textRenderer.draw(
				        graphics,
				        new StringBuffer().append("Current Score  ")
				                .append(score).toString(), canvasWidth * 20
				                / 100, screenHeight / 2 + 30,
				                Font.STYLE_BOLD | Font.STYLE_ITALIC, 2);
			} else {

				textRenderer.draw(
				        graphics,
				        new StringBuffer().append("High Score ")
				                .append(highScore).toString(), canvasWidth * 20
				                / 100, screenHeight / 2,
				                Font.STYLE_BOLD | Font.STYLE_ITALIC, 2);
				textRenderer.draw(
				        graphics,
				        new StringBuffer().append("Current Score ")
				                .append(score).toString(), canvasWidth * 20
				                / 100, screenHeight / 2 + 30,
				                Font.STYLE_BOLD | Font.STYLE_ITALIC, 2);

			}

			controls.draw(graphics, 0, 0);

			controls.setFullScreen(false);

			if (!HitTheBeavers.isNokiaAsha501()) {
				graphics.drawImage(backButton, canvasWidth, canvasHeight,
				        Graphics.BOTTOM | Graphics.RIGHT);
				return;
			}
		} else {
			// Here the ControlPad draws full screen. When drawFullScreen returns false, onEvent is
			// called directly with EVENT_CLOSED to leave the state.
			if (state == stateAd) {
				controls.setFullScreen(true);
				controls.setBackgroundColor(55030);

				if (!controls.drawFullScreen(graphics)) {

					onEvent(ControlPad.EVENT_CLOSED);
				}
				return;
			}
			// helpRequested is raised on each paint here, while updateGame returns to play after
			// 20 ticks.
			if (state == stateTransition) {

				helpRequested = true;
				graphics.drawImage(backgroundImage, getWidth() / 2,
				        getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/**
	 * BACK acts like key -7 while this canvas is active. The form's Back resets the round and
	 * returns to the main canvas. Save needs a name of at least 2 characters, and otherwise shows
	 * an alert.
	 */
	public final void commandAction(Command c, Displayable d) {

		if (c == backCommand) {

			if (HitTheBeavers.manageCallBack == 2) {

				keyPressed(-7);
				return;
			}
		} else {
			if (c == cancelCommand) {

				resetGame();
				score = 0;

				state = statePlay;
				HitTheBeavers.midlet.callMainCanvas();
				return;

			}
			if (c == saveCommand) {

				if (nameField.getString().length() > 1) {
					// Only a positive score is written and added to the ScoreBoard;
					// ScoreRecorder.submit runs for any score.
					if (score > 0) {

						RecordStorage.write(null, new StringBuffer()
						        .append("").append(score).toString());

						ScoreBoard.getInstance().addScore(
						        nameField.getString(),
						        new StringBuffer().append("")
						                .append(score).toString());
					}

					// The same name is passed as both of the last two submit arguments.
					String playerName = new StringBuffer().append("")
					        .append(nameField.getString()).toString();

					scoreRecorder = new ScoreRecorder(
					        HitTheBeavers.midlet.mainCanvas);

					scoreRecorder.submit(score, playerName, playerName);

					// score is zeroed here because resetGame does not touch it, and state is set
					// to play so the next showing of this canvas starts a round.
					score = 0;
					resetGame();

					state = statePlay;
					HitTheBeavers.midlet.callMainCanvas();
					return;
				}
				Alert alert = new Alert("Info");

				alert.setString("Enter your name.");
				HitTheBeavers.display.setCurrent(alert);

			}
		}
	}

	// Angle in degrees from the given point towards a random lane at the bottom of the screen
	private double angleTo(int fromX, int fromY) {

		this.targetX = Rambo.laneX[GameUtil.randomInt(0, 3)];

		this.targetY = screenHeight;

		double screenAngle;

		// The y difference is negated so that up on the screen counts as positive. The result is
		// treated as radians: negative angles become their absolute value and positive ones become
		// 2π minus the angle. Example: -π/2 gives 90 degrees and π/4 gives 315 degrees.
		double angle = Missile.angleOf(-(this.targetY - fromY),
		        this.targetX - fromX);
		if (angle < 0.0) {
			screenAngle = Math.abs(angle);
		} else {
			screenAngle = 2 * Math.PI - angle;
		}

		return Math.toDegrees(screenAngle);
	}

	public final void refresh() {

		repaint();
	}

	/**
	 * Uses pixel-level sprite tests. A caught coin adds 5 points and 1 to coinCount, so 4 coins
	 * add 20 points. A missile or arrow hit starts the dragon's sink.
	 */
	private void checkCollisions() {
		for (int i = 0; i < 10; i++) {
			if (coins[i] != null && rambo != null
			        && coins[i].sprite.collidesWith(rambo.sprite, true)) {
				coins[i] = null;

				coinCount++;
				score += 5;
				if (sfxCoin != null) {
					sfxCoin.play(1);

				}

				// The spawn type is re-rolled only when the coin in the last slot is caught, which
				// is the point where updateGame may start a new wave.
				if (i >= 10 - 1) {
					placeType = GameUtil.randomInt(0, 2);
				}
			}
		}

		if (missile != null && rambo != null
		        && missile.sprite.collidesWith(rambo.sprite, true)) {

			// A missile or arrow hit makes the dragon sink in paint, which ends the round.
			isFlying = true;
			missile = null;

			if (sfxHit != null) {
				sfxHit.play(1);
			}
		}

		if (arrow != null && rambo != null
		        && rambo.sprite.collidesWith(arrow.sprite, true)) {

			arrow = null;

			isFlying = true;
			if (sfxHit != null) {
				sfxHit.play(1);
			}
		}
	}

	/**
	 * Runs only while updating is set. In play it raises speed, keeps one arrow in flight, and
	 * spawns coins or a missile every fifth call. In the transition state it returns to play after
	 * 20 calls.
	 */
	public final void updateGame() {
		if (updating) {
			if (state == statePlay) {
				speedTimer++;
				// Example: after 1000 play updates without a reset, gameSpeed has gone from 3 to
				// 5.
				if (speedTimer == 500) {
					gameSpeed++;
					speedTimer = 0;
				}
				// The aim is recomputed on every update, but a new arrow is made only when none is
				// in flight; its third argument is random.
				if (dragon != null) {
					int fromX = dragon.x;
					int fromY = dragon.y;
					shotAngle = (int) angleTo(fromX, fromY);
					if (arrow == null) {
						arrow = new Arrow(fromX, fromY, GameUtil
						        .randomInt(0, 4), shotAngle);
					}
				}
				spawnTick++;
				if (spawnTick == 5) {
					// The first free slot is filled only while the last slot is empty, so a wave
					// fills slots 0 to 9 one coin per 5 updates. No new wave starts until slot 9
					// is freed.
					if (placeType == 0 && missile == null) {
						if (dragon != null) {
							int centerX = dragon.x
							        + dragon.width() / 2;

							int centerY = dragon.y
							        + dragon.height() / 2;
							for (int ii = 0; ii < 10; ii++) {
								if (coins[ii] == null) {
									// A new wave starts only once the last coin slot is free
									if (coins[10 - 1] == null) {

										// Slot 0 starts a wave, so only it picks a new target lane
										// and angle; later coins reuse coinAngle and all leave
										// from the dragon's centre.
										if (ii == 0) {
											coinTargetX = Rambo.laneX[GameUtil
											        .randomInt(0, 3)];
											coinTargetY = screenHeight;

											// This is the same conversion as angleTo, measured
											// from the centre of the dragon.
											double angle = Missile
											        .angleOf(
											                -(coinTargetY - centerY),
											                coinTargetX - centerX);
											double screenAngle = angle < 0.0 ? Math
											        .abs(angle)
											        : 2 * Math.PI - angle;
											coinAngle = (int) Math.toDegrees(screenAngle);
										}
										coins[ii] = new GameUtil(
										        centerX, centerY, 0, coinAngle);
									}
									break;
								}
							}
						}
					}
					// The counter restarts whether or not anything spawned.
					spawnTick = 0;

					// Only index 9 can pass the test, so one missile fires, from the dragon's
					// top-left position, when the last coin slot is empty and no missile is in
					// flight.
					if (placeType == 1) {
						for (int ii = 0; ii < 10; ii++) {
							if (ii == 10 - 1 && coins[ii] == null) {
								if (dragon != null) {
									int fromX = dragon.x;
									int fromY = dragon.y;
									shotAngle = (int) angleTo(fromX,
									        fromY);
									if (missile == null) {
										missile = new Missile(fromX,
										        fromY, 0, shotAngle);
									}
								}
							}
						}
					}
				}
			}
			if (state == stateTransition) {
				transitionTick++;
				if (transitionTick == 20) {
					state = statePlay;
					transitionTick = 0;
				}
			}
		}
	}

	protected final void pointerReleased(int x, int y) {
	}

	/**
	 * In play with touch enabled, taps above the back button's height map to keys: the left half
	 * sends -3 then -2, the right half -4 then -1. A tap exactly on the centre line sends none of
	 * them.
	 */
	protected final void pointerPressed(int x, int y) {
		if (state == statePlay && TouchConfig.touchEnabled) {
			if (x < screenWidth / 2
			        && y < screenHeight - backButton.getHeight()) {
				keyPressed(-3);
			} else if (x > screenWidth / 2
			        && y < screenHeight - backButton.getHeight()) {
				keyPressed(-4);
			}
			if (x > getWidth() / 2) {
				if (y < screenHeight - backButton.getHeight()) {
					keyPressed(-1);
				}
			} else if (x < getWidth() / 2
			        && y < screenHeight - backButton.getHeight()) {
				keyPressed(-2);
			}
		}
		// A tap inside the pause button's lower-left box sends -6 and stops, so it is not also
		// treated as a control or back tap.
		if (state != stateGameOver
		        && y > screenHeight - pauseButton.getHeight()
		        && y < screenHeight && x > 0
		        && x < pauseButton.getWidth() && state == statePlay) {
			keyPressed(-6);
			return;
		}
		// Any tap on the intro screen starts play and still falls through to the control handling
		// below.
		if (state == 0) {
			state = statePlay;

		}
		// The top strip selects the upper controls; the bottom strip, except the back button's
		// width on the right, selects the lower ones; anywhere else clears the selection.
		if (state == statePlay || state == stateGameOver
		        || state == stateTransition) {
			if (y > 0 && y < controls.getTopHeight()) {
				if (x > 0 && x < canvasWidth) {
					controls.select(true, false);
				}
			} else if (y > canvasHeight - controls.getBottomHeight() && y < canvasHeight) {
				if (x > 0 && x < canvasWidth - backButton.getWidth()) {
					controls.select(false, true);
				}
			} else {
				controls.select(false, false);
			}
		}
		// The lower-right back button box sends -7, except where the device check uses the BACK
		// command instead.
		if (!HitTheBeavers.isNokiaAsha501()
		        && y > canvasHeight - backButton.getHeight() && y < canvasHeight
		        && x > canvasWidth - backButton.getWidth() && x < canvasWidth) {
			keyPressed(-7);
			return;
		}

		repaint();

		controls.pointerPressed(x, y);
	}

	/**
	 * Handles lane moves, control selection, leaving the intro, opening the score form, exit and
	 * pause, then repaints and forwards the key to the ControlPad.
	 */
	protected final void keyPressed(int keyCode) {
		if (state == statePlay) {
			if (rambo != null) {
				// Lanes are clamped to 0 to 2: -3 at lane 0 and -4 at lane 2 do nothing.
				if (keyCode != -1 && keyCode != -2) {
					if (keyCode == -3) {
						// Move one lane to the left
						if (Rambo.lane > 0) {
							Rambo.lane--;
						}
					} else if (keyCode == -4 && Rambo.lane < 2) {
						// Move one lane to the right
						Rambo.lane++;
					}
				}
			}

			if (keyCode == -1 && !upHeld) {

				upHeld = true;
			}
		}
		if (keyCode == -1) {
			controls.select(true, false);
		} else if (keyCode == -2) {
			controls.select(false, true);
		} else if (keyCode == -3) {
			controls.select(false, false);
		} else if (keyCode == -4) {
			controls.select(false, false);
		}

		if (state == 0 && keyCode == -5) {
			state = statePlay;
			return;
		}
		if (state == statePlay || state == stateGameOver
		        || state == stateTransition) {
			// At game over, -7 builds a new name form each time and shows it; commandAction
			// handles its Save and Back.
			if (state == stateGameOver && keyCode == -7) {
				scoreForm = new Form("Add Score");
				nameField = new TextField("Enter Name", "", 100,
				        TextField.ANY);
				cancelCommand = new Command("Back", Command.BACK,
				        1);
				saveCommand = new Command("Save", Command.OK,
				        0);
				scoreForm.append(nameField);

				scoreForm.addCommand(saveCommand);
				scoreForm.addCommand(cancelCommand);
				scoreForm.setCommandListener(this);
				HitTheBeavers.display.setCurrent(scoreForm);

			}

			if (keyCode == -1) {
				direction = 1;
				if (direction == 1) {
					controls.select(true, false);
				} else {
					controls.select(false, false);
				}
			} else if (keyCode == -2) {
				direction = 2;
				if (direction == 2) {
					controls.select(false, true);
				} else {
					controls.select(false, false);
				}
			} else if (keyCode == -7 && state != stateGameOver) {
				// At game over -7 only opens "Add Score". Exit goes through the full-screen state,
				// and onEvent finishes it when that state closes.
				exitRequested = true;
				state = stateAd;
				clearObjects();

			} else if (keyCode == -6) {
				if (state == statePlay && state != stateGameOver) {
					pauseToggled = true;
				}
				if (paused) {

					updating = true;
					pauseToggled = false;
				}
				paused = false;
			}
		}

		// The repaint is only queued, so the changes above show on the next paint.
		repaint();
		controls.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
	}

	/**
	 * While manageCallBack is 1, events go to the main canvas. A close event picks, in order:
	 * exit, with a reset if the round was lost; the game-over screen after a lost round; or the
	 * transition state.
	 */
	public final void onEvent(int eventType) {
		if (HitTheBeavers.manageCallBack == 1) {
			HitTheBeavers.midlet.mainCanvas.onEvent(eventType);
			return;
		}
		if (eventType == ControlPad.EVENT_CLOSED) {
			if (exitRequested) {

				if (gameOver) {
					HitTheBeavers.midlet.callMainCanvas();

					resetGame();
					state = statePlay;
					exitRequested = false;

					gameOver = false;
				} else {
					HitTheBeavers.midlet.callMainCanvas();
					state = statePlay;

					exitRequested = false;
				}
			} else if (gameOver) {

				state = stateGameOver;

				gameOver = false;
				resetGame();
			} else if (helpRequested) {
				state = stateTransition;

				helpRequested = false;
			}
		}
		repaint();
	}

	/**
	 * Restores Rambo's energy and position, the level, energy bar and object lists, sets updating
	 * and rereads the high score; score itself is left for the caller to zero.
	 */
	private void resetGame() {
		if (rambo != null) {
			rambo.energy = 0;
			rambo.y = screenHeight - rambo.height();
		}

		level = 1;
		energyBarHeight = 150;
		clearObjects();
		updating = true;
		highScoreText = RecordStorage.read("highscore");
		if (highScoreText.length() == 0) {
			highScore = 0;
			return;
		}
		highScore = Integer.parseInt(highScoreText);
	}

	/**
	 * Empties the coin slots, arrow and missile, and restores gameSpeed, the speed counter,
	 * coinCount and the dragon's flying flag.
	 */
	private void clearObjects() {
		coinCount = 0;
		gameSpeed = 3;
		speedTimer = 0;
		isFlying = false;
		for (int i = 0; i < 10; i++) {
			if (coins[i] != null) {

				coins[i] = null;
			}
		}
		if (arrow != null) {

			arrow = null;
		}

		if (missile != null) {

			missile = null;
		}

	}

	/**
	 * Media player events are ignored.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
	}

}
