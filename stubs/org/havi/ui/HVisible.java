/*
 * Stand-in for the Blu-ray player's org.havi.ui.HVisible (the host's API), for running the library
 * off a player: a component whose preferred and minimum size come from its content, text measured
 * with its font (the default font where none is set) or an image by its size. Not part of the
 * library.
 */
package org.havi.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;

public class HVisible extends Component {

	private static final long serialVersionUID = 1L;

	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 26);

	private String text;
	private Image image;

	HVisible(String text, Image image) {
		this.text = text;
		this.image = image;
	}

	/**
	 * Content size alone; on a player the HLook in use decides, borders included.
	 */
	public Dimension getPreferredSize() {
		if (image != null) {
			return new Dimension(image.getWidth(this), image.getHeight(this));
		}
		Font font = getFont();
		FontMetrics metrics = getFontMetrics(font != null ? font : DEFAULT_FONT);
		return new Dimension(metrics.stringWidth(text != null ? text : ""), metrics.getHeight());
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	// The stand-in draws nothing, so alignment and borders change nothing it shows.

	public void setHorizontalAlignment(int halign) {
	}

	public void setVerticalAlignment(int valign) {
	}

	public void setBordersEnabled(boolean enable) {
	}
}
