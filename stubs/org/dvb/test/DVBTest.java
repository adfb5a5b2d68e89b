/*
 * Stand-in for the Blu-ray player's org.dvb.test.DVBTest (the host's API), for running the library
 * off a player: the player's test log is standard output. Not part of the library.
 */
package org.dvb.test;

import java.io.IOException;

public class DVBTest {

	public static void log(String id, String message) throws IOException {
		System.out.println(id + " " + message);
	}
}
