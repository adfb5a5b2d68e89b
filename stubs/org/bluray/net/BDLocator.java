/*
 * Stand-in for the Blu-ray player's org.bluray.net.BDLocator (the host's API), for running the
 * library off a player: it reads the title number of "bd://" + title number in hex. Not part of
 * the library.
 */
package org.bluray.net;

import javax.tv.locator.Locator;

public class BDLocator implements Locator {

	private int titleNum;

	public BDLocator(String url) {
		// A malformed locator throws NumberFormatException here, where a player throws
		// InvalidLocatorException.
		titleNum = Integer.parseInt(url.substring("bd://".length()), 16);
	}

	public int getTitleNumber() {
		return titleNum;
	}
}
