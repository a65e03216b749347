package com.sensiblemobiles.template;

/*
 * This source file is a part of the "HitTheBeavers" Game.
 */
public final class ScoreRecorder {

	private MainCanvas mainCanvas;

	public ScoreRecorder(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	// Records the player's last score, which the main canvas shows, also after a restart.
	public void submit(int score, String name, String id) {
		mainCanvas.lastScore = new StringBuffer().append(name).append("  ")
		        .append(score).toString();
		RecordStorage.write("lastscore", mainCanvas.lastScore);
	}
}
