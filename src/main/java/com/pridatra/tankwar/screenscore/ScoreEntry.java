package com.pridatra.tankwar.screenscore;

/**
 * One list row: a section header or a score line.
 */
class ScoreEntry {
	final ScoreActivity activity;
	// type table:
	// 0: title
	// 1: score entry
	int type = 1;
	// mark table:
	// 0: nothing
	int mark = 0;
	String title;
	String detail;
	
	public ScoreEntry(ScoreActivity activity, int type, String title, String value) {
		this.activity = activity;
		this.type = type;
		this.title = title;
		this.detail = value;
	}
}
