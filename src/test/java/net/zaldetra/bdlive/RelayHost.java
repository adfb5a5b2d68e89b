package net.zaldetra.bdlive;

import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.EventObject;

import net.zaldetra.ClientStateChangeEvent;
import net.zaldetra.ClientStateChangeListener;
import net.zaldetra.PlaylistClipReadyEvent;
import net.zaldetra.PlaylistClipReadyListener;
import net.zaldetra.RCDbErrorEvent;
import net.zaldetra.RCDbErrorListener;
import net.zaldetra.UpdateStateChangeEvent;
import net.zaldetra.UpdateStateChangeListener;
import net.zaldetra.UpdateStatusEvent;
import net.zaldetra.UpdateStatusListener;
import player.AppContext;
import exchange.ExchangeXlet;

/**
 * The player's part for the relay tests: the disc application's context, the stand-in exchange
 * started as an xlet, and a listener that keeps every event the relay raises.
 */
class RelayHost {

	/** The relay keeps the first context it is given, so every test of a class shares it. */
	static final AppContext CONTEXT = new AppContext("7", "2", new String[0]);
	/**
	 * Built as /<first>/<second context argument>/name from CONTEXT.
	 */
	static final String RELAY_PATH = "/7/2/net.zaldetra.Relay";

	static String dataFile() throws Exception {
		// Read from the class path beside this class; new File(URI) needs a file: URL, not a jar
		// entry.
		return new File(RelayHost.class.getResource("rcdb.properties").toURI()).getPath();
	}

	static ExchangeXlet exchange(boolean start) throws Exception {
		ExchangeXlet exchange = new ExchangeXlet();
		// The exchange runs under ("7", "1"), apart from the relay's ("7", "2").
		exchange.initXlet(new AppContext("7", "1", new String[] {dataFile()}));
		// Left unstarted, the exchange declines the relay's attach.
		if (start) {
			exchange.startXlet();
		}
		return exchange;
	}

	/** Waits up to timeout ms for a line of the exchange's record that starts with text. */
	static boolean received(ExchangeXlet exchange, String text, long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		// do-while checks the record at least once, so timeout 0 means a single look.
		do {
			String[] record = exchange.getRecord();
			for (int i = 0; i < record.length; i++) {
				if (record[i].startsWith(text)) {
					return true;
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	static class Events implements ClientStateChangeListener, RCDbErrorListener, PlaylistClipReadyListener,
		UpdateStateChangeListener, UpdateStatusListener {

		/**
		 * Guarded by this object's lock, which await holds while reading.
		 */
		ArrayList events = new ArrayList();

		Events(BDLiveRelay relay) {
			relay.addClientStateChangeListener(this);
			relay.addRCDbErrorListener(this);
			relay.addPlaylistClipReadyListener(this);
			relay.addUpdateStateChangeListener(this);
			relay.addUpdateStatusListener(this);
		}

		public void clientStateChanged(ClientStateChangeEvent e) {
			add(e);
		}

		public void rcdbError(RCDbErrorEvent e) {
			add(e);
		}

		public void playlistClipReady(PlaylistClipReadyEvent e) {
			add(e);
		}

		public void updateStateChanged(UpdateStateChangeEvent e) {
			add(e);
		}

		public void updateStatusChanged(UpdateStatusEvent e) {
			add(e);
		}

		synchronized void add(EventObject e) {
			events.add(e);
			// Wakes await as soon as an event arrives.
			notifyAll();
		}

		/** Waits up to five seconds for the first event, from the index given on, whose text holds text. */
		synchronized EventObject await(int from, String text) throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			while (true) {
				for (int i = from; i < events.size(); i++) {
					// Matches a substring of the event's printed form, so any part of it can be
					// given.
					if (events.get(i).toString().indexOf(text) >= 0) {
						return (EventObject) events.get(i);
					}
				}
				if (System.currentTimeMillis() >= end) {
					// fail throws, which ends the loop.
					fail("No event with " + text + " in " + events);
				}
				// Returns early when add calls notifyAll.
				wait(50);
			}
		}

		synchronized int size() {
			return events.size();
		}
	}
}
