package com.pridatra.tankwar.screenscore;

class FragmentScoreEntry {
	final ScoreFragment fragment;
	// type table:
	// 0: title
	// 1: score entry
	int type = 1;
	// mark table:
	// 0: nothing
	int mark = 0;
	String title;
	String detail;
	
	public FragmentScoreEntry(ScoreFragment fragment, int type, String title, String value) {
		this.fragment = fragment;
		this.type = type;
		this.title = title;
		this.detail = value;
	}
}
