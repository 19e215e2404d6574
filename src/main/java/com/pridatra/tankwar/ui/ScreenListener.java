package com.pridatra.tankwar.ui;

/**
 * Marker interface implemented by the game's activities.
 */
public interface ScreenListener {

}
