/*
 * Stand-in for the Blu-ray player's org.havi.ui.HGraphicButton (the host's API), for running the
 * library off a player: it shows its normal image alone. Not part of the library.
 */
package org.havi.ui;

import java.awt.Image;

public class HGraphicButton extends HStaticIcon {

	private static final long serialVersionUID = 1L;

	public HGraphicButton(Image normal, Image focused, Image actioned, int x, int y, int width, int height) {
		super(normal, x, y, width, height);
	}
}
