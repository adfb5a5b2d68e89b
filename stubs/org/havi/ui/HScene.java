/*
 * Stand-in for the Blu-ray player's org.havi.ui.HScene (the host's API), for running the library
 * off a player: a plain AWT container that draws nothing of its own. Not part of the library.
 */
package org.havi.ui;

import java.awt.Container;

public class HScene extends Container {

	private static final long serialVersionUID = 1L;

	/**
	 * The mode is ignored; on a player it decides whether the scene fills its background.
	 */
	public void setBackgroundMode(int mode) {
	}
}
