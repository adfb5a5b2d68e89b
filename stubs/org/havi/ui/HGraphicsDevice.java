/*
 * Stand-in for the Blu-ray player's org.havi.ui.HGraphicsDevice (the host's API), for running the
 * library off a player. Not part of the library.
 */
package org.havi.ui;

public class HGraphicsDevice {

	private HGraphicsConfiguration configuration = new HGraphicsConfiguration();

	public HGraphicsConfiguration getCurrentConfiguration() {
		return configuration;
	}
}
