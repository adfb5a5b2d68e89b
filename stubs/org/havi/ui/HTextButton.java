/*
 * Stand-in for the Blu-ray player's org.havi.ui.HTextButton (the host's API), for running the
 * library off a player. Not part of the library.
 */
package org.havi.ui;

public class HTextButton extends HStaticText {

	private static final long serialVersionUID = 1L;

	public HTextButton(String text) {
		super(text);
	}
}
