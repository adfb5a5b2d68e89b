/*
 * Stand-in for the Blu-ray player's org.dvb.ui.FontFormatException (the host's API), for running
 * the library off a player. Not part of the library.
 */
package org.dvb.ui;

public class FontFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public FontFormatException(String message) {
		super(message);
	}
}
