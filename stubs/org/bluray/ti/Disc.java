/*
 * Stand-in for the Blu-ray player's org.bluray.ti.Disc (the host's API), for running the library
 * off a player. Not part of the library.
 */
package org.bluray.ti;

public interface Disc {

	public String getId();
}
