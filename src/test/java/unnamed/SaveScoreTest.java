/*
 * Each test ends a round on a 240x320 screen, opens the name form and saves or cancels, then
 * checks the score board record, the last-score record and the menu. Each caught coin is worth
 * five points, so two coins give 10 and three give 15.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.template.HitTheBeavers;
import com.sensiblemobiles.template.RecordStorage;
import com.sensiblemobiles.template.ScoreBoard;

public class SaveScoreTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start(new String[] { "--resizableDevice", "240", "320" });
	}

	// From the menu, plays a round that catches the coins and ends on the game over screen,
	// then opens "Add Score" with the name given.
	private static Form endARound(int coins, String name) throws Exception {
		// Two upward presses bring the menu selection to Play from any of its three items.
		Phone.key(-1);
		Phone.key(-1);
		GameScreen screen = Phone.play();
		// The second select starts the round, as in Phone.startARound.
		Phone.key(-5);
		for (int i = 0; i < coins; i++) {
			Phone.dropOnThePlayer(i, false);
		}
		// The arrow dropped last hits the player, so the round ends on the game over state, 4.
		Phone.dropOnThePlayer(0, true);
		Phone.playUntilTheRoundEnds();
		assertSame(screen, Phone.current());
		assertEquals(Integer.valueOf(4), Phone.get(GameScreen.class, "state"));
		// Key -7 on the game over state opens the form that holds nameField.
		Phone.key(-7);
		((TextField) Phone.get(screen, "nameField")).setString(name);
		return (Form) Phone.current();
	}

	private static void choose(Form form, String command) throws Exception {
		Phone.command(form, GameScreen.instance, command);
	}

	@Test
	public void saveWithANameOfTwoLettersPutsTheScoreOnTheBoardAndRecordsIt() throws Exception {
		choose(endARound(2, "Al"), "saveCommand");
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
		// Scores are stored as "score name" lines, and the menu shows the last one as the name,
		// two spaces, then the score.
		assertTrue(RecordStorage.read("scores").indexOf("10 Al\n") >= 0);
		assertTrue(Phone.frame().endsWith("Last score: Al  10|"));
	}

	@Test
	public void aShorterNameBringsTheAlertAndBackReturnsSavingNothing() throws Exception {
		String scores = RecordStorage.read("scores");
		String last = RecordStorage.read("lastscore");
		Form form = endARound(1, "A");
		choose(form, "saveCommand");
		// A one-letter name is refused with an alert; cancelling from the form then returns to the
		// menu with both records unchanged.
		assertEquals("Enter your name.", ((Alert) Phone.current()).getString());
		choose(form, "cancelCommand");
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
		assertEquals(scores, RecordStorage.read("scores"));
		assertEquals(last, RecordStorage.read("lastscore"));
	}

	@Test
	public void aZeroScoreIsRecordedAsTheLastButKeptOffTheBoard() throws Exception {
		String scores = RecordStorage.read("scores");
		choose(endARound(0, "Zed"), "saveCommand");
		// A zero score leaves the board record untouched but still replaces the last score.
		assertEquals(scores, RecordStorage.read("scores"));
		assertEquals("Zed  0", RecordStorage.read("lastscore"));
	}

	@Test
	public void theBoardListsTheScoresBestFirstAndBackReturnsToTheMenu() throws Exception {
		choose(endARound(1, "Low"), "saveCommand");
		choose(endARound(3, "High"), "saveCommand");
		// After saving, the menu selection is still on Play, so one downward press reaches Scores.
		Phone.key(-2);
		Phone.key(-5);
		ScoreBoard board = ScoreBoard.getInstance();
		assertSame(board, Phone.current());
		int high = -1;
		int low = -1;
		for (int i = 0; i < board.size(); i++) {
			String entry = ((StringItem) board.get(i)).getText();
			high = entry.equals("High  15\n") ? i : high;
			low = entry.equals("Low  5\n") ? i : low;
		}
		// Entries read "name  score", and the higher score must come earlier.
		assertTrue(high >= 0 && high < low);

		Phone.command(board, board, "backCommand");
		assertSame(HitTheBeavers.midlet.mainCanvas, Phone.current());
	}
}
