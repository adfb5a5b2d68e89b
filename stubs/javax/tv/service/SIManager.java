/*
 * Stand-in for the Blu-ray player's javax.tv.service.SIManager (the host's API), for running the
 * library off a player: its services are the titles of the stand-in disc. Not part of the library.
 */
package javax.tv.service;

import org.bluray.net.BDLocator;
import org.bluray.ti.DiscManager;

import javax.tv.locator.Locator;

public class SIManager {

	public static SIManager createInstance() {
		return new SIManager();
	}

	/**
	 * Takes only a BDLocator; JavaTV's declares InvalidLocatorException for one naming no service.
	 */
	public Service getService(Locator locator) {
		return DiscManager.getDiscManager().getTitle(((BDLocator) locator).getTitleNumber());
	}
}
