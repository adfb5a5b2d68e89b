/*
 * Stand-in for the Blu-ray player's org.havi.ui.HStaticIcon (the host's API), for running the
 * library off a player. Not part of the library.
 */
package org.havi.ui;

import java.awt.Image;

public class HStaticIcon extends HVisible {

	private static final long serialVersionUID = 1L;

	public HStaticIcon(Image image, int x, int y, int width, int height) {
		super(null, image);
		setBounds(x, y, width, height);
	}
}
