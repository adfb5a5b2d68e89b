/*
 * Stand-in for the Blu-ray player's org.havi.ui.HGraphicsConfigTemplate (the host's API), for
 * running the library off a player: the stand-in screen is 1920 x 1080. Not part of the library.
 */
package org.havi.ui;

import java.awt.Dimension;

public class HGraphicsConfigTemplate {

	public static final int PIXEL_RESOLUTION = 8;

	public Object getPreferenceObject(int preference) {
		if (preference == PIXEL_RESOLUTION) {
			return new Dimension(1920, 1080);
		}
		return null;
	}
}
