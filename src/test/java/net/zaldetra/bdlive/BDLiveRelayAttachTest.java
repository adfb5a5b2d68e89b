/*
 * Tests how a relay binds itself in the IXC registry, attaches to the exchange xlet, retries when
 * the exchange is absent, declines or fails, and detaches. A dispose is counted against each
 * getInstance, and only the last one posts the stop action, tells the exchange and unbinds.
 * tearDown disposes the relay and destroys the exchange unless a test has already done so.
 */
package net.zaldetra.bdlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.zaldetra.Exchange;
import net.zaldetra.RCDbErrorEvent;
import net.zaldetra.RCDbErrorListener;

import org.dvb.io.ixc.IxcRegistry;
import org.junit.After;
import org.junit.Test;

import player.AppContext;
import exchange.ExchangeXlet;

/**
 * Attaching to the exchange, detaching from it, and the errors on the way.
 */
public class BDLiveRelayAttachTest {

	/**
	 * Set to null by tests that have already cleaned them up, so tearDown skips them.
	 */
	private ExchangeXlet exchange;
	private BDLiveRelay relay;

	@After
	public void tearDown() throws Exception {
		if (relay != null) {
			relay.dispose();
		}
		if (exchange != null) {
			exchange.destroyXlet(true);
		}
	}

	/**
	 * True while the relay's path is listed under the shared context.
	 */
	private boolean bound() {
		return Arrays.asList(IxcRegistry.list(RelayHost.CONTEXT)).contains(RelayHost.RELAY_PATH);
	}

	@Test
	public void attachesByRetryAndDetachesOnTheLastDispose() throws Exception {
		// With no exchange running, the relay still binds itself and records error 16.
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		assertTrue(bound());
		assertEquals(16, relay.getLastErrorCode());

		// Starting the exchange afterwards is enough: the relay's retry attaches within a second,
		// seen as an RCDbStartRelay action in the exchange's record.
		exchange = RelayHost.exchange(true);
		assertTrue(RelayHost.received(exchange, "postAction " + RelayHost.RELAY_PATH + " RCDbStartRelay", 1000));

		// getInstance without a context returns the same relay and adds a second hold, so this
		// first dispose leaves it attached and bound.
		assertSame(relay, BDLiveRelay.getInstance());
		relay.dispose();
		assertTrue(exchange.isTokenRegistered(RelayHost.RELAY_PATH));
		assertTrue(bound());

		relay.dispose();
		relay = null;
		String[] record = exchange.getRecord();
		// The last dispose ends the record with the stop action and then notifyDestroy.
		assertEquals("postAction " + RelayHost.RELAY_PATH + " RCDbStopRelay null {}", record[record.length - 2]);
		assertEquals("notifyDestroy " + RelayHost.RELAY_PATH, record[record.length - 1]);
		assertFalse(bound());
	}

	@Test(timeout = 10000)
	public void getInstanceDuringTheLastDisposeGetsAFreshRelay() throws Exception {
		exchange = RelayHost.exchange(true);
		final BDLiveRelay first = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		final BDLiveRelay[] second = new BDLiveRelay[1];
		final Thread getter = new Thread() {
			public void run() {
				second[0] = BDLiveRelay.getInstance();
			}
		};
		// With the relay unbound already, the last dispose raises error 17; while the listener
		// runs, another thread asks for the relay.
		IxcRegistry.unbind(RelayHost.CONTEXT, "net.zaldetra.Relay");
		// The listener runs inside the last dispose, so the getter's getInstance overlaps it; join
		// waits at most 500 ms, letting dispose go on even if getInstance blocks until it ends.
		first.addRCDbErrorListener(new RCDbErrorListener() {
			public void rcdbError(RCDbErrorEvent e) {
				getter.start();
				try {
					getter.join(500);
				} catch (InterruptedException ignore) {
				}
			}
		});
		first.dispose();
		getter.join();
		relay = second[0];
		// The getter gets a new relay that attaches and reads the exchange's data.
		assertTrue(relay != first);
		assertEquals("Extras", relay.getUpdateNameByIndex(0));
	}

	@Test
	public void stopsCallingOnceTheExchangeIsDestroyed() throws Exception {
		exchange = RelayHost.exchange(true);
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		RelayHost.Events events = new RelayHost.Events(relay);
		assertEquals("Extras", relay.getUpdateNameByIndex(0));

		exchange.destroyXlet(true);
		exchange = null;
		// Once the exchange is destroyed, queries return null, the wait for client start fails,
		// and no events are raised.
		assertNull(relay.getUpdateNameByIndex(0));
		assertFalse(relay.waitForClientStart(5000));
		assertEquals(0, events.size());
	}

	@Test
	public void remoteExceptionRaisesError21() throws Exception {
		exchange = RelayHost.exchange(true);
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		RelayHost.Events events = new RelayHost.Events(relay);
		// The exchange forgets the relay, so its destruction goes unannounced.
		exchange.notifyDestroy(RelayHost.RELAY_PATH);
		// The relay's next call gets a RemoteException, reported as error 21 with the exception
		// named in the message.
		exchange.destroyXlet(true);
		exchange = null;

		// The failed call leaves the relay with no properties.
		assertEquals(0, relay.size());
		RCDbErrorEvent error = (RCDbErrorEvent) events.await(0, "errorCode=21");
		assertTrue(error.getMessage().indexOf("RemoteException") >= 0);
		assertEquals(21, relay.getLastErrorCode());
	}

	@Test
	public void declinedAttachRaisesError32AndIsRetried() throws Exception {
		// An exchange that is initialised but not started declines the attach: error 32, with no
		// token registered.
		exchange = RelayHost.exchange(false);
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		assertEquals(32, relay.getLastErrorCode());
		assertFalse(exchange.isTokenRegistered(RelayHost.RELAY_PATH));

		// Starting it lets the relay's retry attach and the client start.
		exchange.startXlet();
		assertTrue(RelayHost.received(exchange, "postAction " + RelayHost.RELAY_PATH + " RCDbStartRelay", 1000));
		assertTrue(relay.isClientStarted());
	}

	@Test
	public void failedAttachIsRetried() throws Exception {
		// A destroyed exchange left bound throws RemoteException on every call.
		AppContext broken = new AppContext("7", "1", new String[0]);
		// Bound under a context of its own, the destroyed exchange makes every attach fail with
		// error 21; after it is unbound, a working exchange is attached by retry within two
		// seconds.
		ExchangeXlet destroyed = RelayHost.exchange(false);
		destroyed.destroyXlet(true);
		IxcRegistry.bind(broken, Exchange.INTERFACE, destroyed);
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		assertEquals(21, relay.getLastErrorCode());
		IxcRegistry.unbind(broken, Exchange.INTERFACE);

		exchange = RelayHost.exchange(true);
		assertTrue(RelayHost.received(exchange, "postAction " + RelayHost.RELAY_PATH + " RCDbStartRelay", 2000));
	}
}
