/*
 * Stand-in for the Blu-ray player's org.havi.ui.HScreen (the host's API), for running the library
 * off a player. Not part of the library.
 */
package org.havi.ui;

public class HScreen {

	private static HScreen screen = new HScreen();
	private HGraphicsDevice device = new HGraphicsDevice();

	public static HScreen getDefaultHScreen() {
		return screen;
	}

	public HGraphicsDevice getDefaultHGraphicsDevice() {
		return device;
	}
}
