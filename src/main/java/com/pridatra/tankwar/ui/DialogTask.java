/*
 * Deferred dialog action that BaseActivity runs when a screen resumes.
 */
package com.pridatra.tankwar.ui;

public interface DialogTask {
	public void show();
}
