/*
 * Stand-in for the Blu-ray player's org.havi.ui.HStaticText (the host's API), for running the
 * library off a player. Not part of the library.
 */
package org.havi.ui;

public class HStaticText extends HVisible {

	private static final long serialVersionUID = 1L;

	public HStaticText(String text) {
		super(text, null);
	}
}
