package com.sensiblemobiles.template;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 * The saved scores are kept under "scores" as lines of "score name", best first.
 */
public final class ScoreBoard extends Form implements CommandListener {

	private static ScoreBoard instance;
	private Command backCommand = new Command("Back", Command.BACK, 1);

	private ScoreBoard() {
		super("Scores");
		addCommand(backCommand);
		setCommandListener(this);
		showScores();
	}

	public static ScoreBoard getInstance() {
		if (instance == null) {
			instance = new ScoreBoard();
		}
		return instance;
	}

	// Puts the entry before the first one with a lower score.
	public void addScore(String name, String score) {
		String text = RecordStorage.read("scores");
		int value = Integer.parseInt(score);
		int at = 0;
		while (at < text.length()
		        && Integer.parseInt(text.substring(at, text.indexOf(' ', at))) >= value) {
			at = text.indexOf('\n', at) + 1;
		}
		RecordStorage.write("scores", new StringBuffer().append(text.substring(0, at))
		        .append(value).append(' ').append(name).append('\n')
		        .append(text.substring(at)).toString());
		showScores();
	}

	private void showScores() {
		deleteAll();
		String text = RecordStorage.read("scores");
		for (int at = 0, end; at < text.length(); at = end + 1) {
			end = text.indexOf('\n', at);
			int space = text.indexOf(' ', at);
			append(new StringBuffer().append(text.substring(space + 1, end)).append("  ")
			        .append(text.substring(at, space)).append('\n').toString());
		}
	}

	public void commandAction(Command c, Displayable d) {
		HitTheBeavers.midlet.callMainCanvas();
	}
}
