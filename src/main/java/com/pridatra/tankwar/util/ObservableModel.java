/*
 * Empty subclass of java.util.Observable that adds nothing to it.
 */
package com.pridatra.tankwar.util;

import java.util.Observable;

public class ObservableModel extends Observable {
}
