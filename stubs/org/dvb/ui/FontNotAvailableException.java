/*
 * Stand-in for the Blu-ray player's org.dvb.ui.FontNotAvailableException (the host's API), for
 * running the library off a player. Not part of the library.
 */
package org.dvb.ui;

public class FontNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public FontNotAvailableException(String message) {
		super(message);
	}
}
