/*
 * A process-wide singleton holding at most one deferred dialog; takePending hands it out once
 * under the instance lock.
 */
package com.pridatra.tankwar.ui;

public class DialogHolder {

	private DialogTask pending = null;
	private static DialogHolder instance = new DialogHolder();

	private DialogHolder() {

	}

	public static DialogHolder getInstance() {
		return instance;
	}

	public synchronized DialogTask takePending() {
		DialogTask p = pending;
		pending = null;
		return p;
	}
}
