/*
 * Tests each relay operation against an exchange xlet loaded from the test data file: events and
 * their order, waits woken by state changes, property reads, update and playlist processes, clip
 * enabling, user accounts and posted actions. setUp starts a fresh exchange and gets the relay for
 * the shared context, with a listener that keeps every event; tearDown releases both, so no state
 * crosses tests. events.await takes a start index, so an assertion can look only at events raised
 * after a chosen point.
 */
package net.zaldetra.bdlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import net.zaldetra.ClientState;
import net.zaldetra.ClientStateChangeEvent;
import net.zaldetra.PlaylistClipReadyEvent;
import net.zaldetra.StdProperty;
import net.zaldetra.UpdateError;
import net.zaldetra.UpdateProcess;
import net.zaldetra.UpdateState;
import net.zaldetra.UpdateStateChangeEvent;
import net.zaldetra.UpdateStatusEvent;
import net.zaldetra.UserAccountError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import exchange.ExchangeXlet;

/**
 * What a disc application does through an attached relay.
 */
public class BDLiveRelayTest {

	private ExchangeXlet exchange;
	private BDLiveRelay relay;
	private RelayHost.Events events;

	@Before
	public void setUp() throws Exception {
		// The exchange runs before the relay is fetched, so the relay attaches at once instead of
		// by retry.
		exchange = RelayHost.exchange(true);
		relay = BDLiveRelay.getInstance(RelayHost.CONTEXT);
		// Added before any operation, so every event a test causes is kept.
		events = new RelayHost.Events(relay);
	}

	@After
	public void tearDown() throws Exception {
		// Disposed first, so the relay detaches from an exchange that is still live.
		relay.dispose();
		exchange.destroyXlet(true);
	}

	@Test
	public void eventsReachListeners() throws Exception {
		// The check moves the client from CONNECTED to UPDATING, reports each clip of playlist 1
		// in update 0 (clip 0 enabled, clip 1 not), a status for each of the two files, then
		// COMPLETED and a return to CONNECTED.
		assertTrue(relay.checkPlaylist("Extras", "Interviews"));
		ClientStateChangeEvent client = (ClientStateChangeEvent) events.await(0, "to=UPDATING");
		assertEquals(ClientState.CONNECTED, client.getPrevState());
		assertEquals(ClientState.UPDATING, client.getNewState());
		PlaylistClipReadyEvent clip = (PlaylistClipReadyEvent) events.await(0, "[update=0, playlist=1, clip=0, enabled=true]");
		assertTrue(clip.isEnabled());
		events.await(0, "[update=0, playlist=1, clip=1, enabled=false]");
		UpdateStatusEvent status = (UpdateStatusEvent) events.await(0, "fileName=Extras/Interviews/1");
		// The file Extras/Interviews/1 is file 2 of 2.
		assertEquals(2, status.getStatus().fileNumber);
		assertEquals(2, status.getStatus().totalFileCount);
		UpdateStateChangeEvent done = (UpdateStateChangeEvent) events.await(0,
			"[process=CHECK PLAYLIST, update index=0, from=PROCESSING, to=COMPLETED, error code=0]");
		assertEquals(UpdateProcess.CHECK_PLAYLIST, done.getProcess());
		events.await(0, "[from=UPDATING, to=CONNECTED]");
		// The update state stays COMPLETED after the client is back at CONNECTED.
		assertEquals(UpdateState.COMPLETED, relay.getUpdateState());

		// No update has index 5, so the call returns false and keeps REQUEST_INVALID as the last
		// error.
		assertFalse(relay.checkUpdate(5));
		assertEquals(UpdateError.REQUEST_INVALID, relay.getLastErrorCode());
	}

	@Test
	public void waitsWakeOnTheChange() throws Exception {
		assertTrue(relay.transferUpdate("Extras"));
		events.await(0, "to=UPDATING");
		long start = System.currentTimeMillis();
		// The wait returns as soon as the update ends, well inside its 10 s limit.
		assertTrue(relay.waitForClientUpdate(10000));
		assertTrue(System.currentTimeMillis() - start < 5000);
		events.await(0, "to=COMPLETED");

		// Raising the event by hand changes the state the waits watch: CONTACTING does not count
		// as started.
		relay.raiseClientStateChangeEvent(ClientState.CONNECTED, ClientState.CONTACTING);
		assertFalse(relay.isClientStarted());
		// This thread raises CONNECTED after 200 ms, and waitForClientStart wakes on it rather
		// than at its limit.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				relay.raiseClientStateChangeEvent(ClientState.CONTACTING, ClientState.CONNECTED);
			}
		}.start();
		start = System.currentTimeMillis();
		assertTrue(relay.waitForClientStart(10000));
		assertTrue(System.currentTimeMillis() - start < 5000);
	}

	@Test
	public void readsTheExchangeData() throws Exception {
		Properties data = new Properties();
		FileInputStream in = new FileInputStream(RelayHost.dataFile());
		data.load(in);
		in.close();

		// Keys and values, read by index, mirror the data file entry by entry.
		assertEquals(data.size(), relay.size());
		assertFalse(relay.isEmpty());
		for (int i = 0; i < relay.size(); i++) {
			assertEquals(data.getProperty(relay.getKey(i)), relay.getValue(i));
		}
		// Reading the file through the relay gives the same Properties as loading it directly.
		assertEquals(data, relay.getProperties(RelayHost.dataFile()));
		assertTrue(relay.containsKey("rcdb.vfs.update.count"));
		assertTrue(relay.containsValue("Director"));
		assertEquals("none", relay.getProperty("rcdb.missing", "none"));

		// Update 1 is Commentary and playlist 1 of update 0 is Interviews; an unknown update, a
		// playlist that belongs to update 1, and an empty name all give -1.
		assertEquals(1, relay.getUpdateByName("Commentary"));
		assertEquals("Commentary", relay.getUpdateNameByIndex(1));
		assertEquals(1, relay.getPlaylistByName(0, "Interviews"));
		assertEquals("Interviews", relay.getPlaylistNameByIndex(0, 1));
		assertEquals(-1, relay.getUpdateByName("Bonus"));
		assertEquals(-1, relay.getPlaylistByName(0, "Director"));
		assertEquals(-1, relay.getPlaylistByName(0, ""));
	}

	@Test
	public void runsUpdatesAndPlaylists() throws Exception {
		// Transferring Commentary marks it PRESENT, performing it ACTIVE, and reverting returns it
		// to PRESENT.
		assertTrue(relay.transferUpdate("Commentary"));
		events.await(0, "[process=TRANSFER UPDATE, update index=1, from=PROCESSING, to=COMPLETED");
		assertEquals(StdProperty.VFS_STATUS_PRESENT, relay.getProperty("rcdb.vfs.update.1.status"));
		assertTrue(relay.isPlaylistClipEnabled("Commentary", "Director", 1));

		// Taking the count first makes the next await skip the COMPLETED left by the transfer.
		int mark = events.size();
		assertTrue(relay.performUpdate("Commentary", false));
		events.await(mark, "to=COMPLETED");
		assertEquals(StdProperty.VFS_STATUS_ACTIVE, relay.getProperty("rcdb.vfs.update.1.status"));
		mark = events.size();
		assertTrue(relay.revertUpdate());
		events.await(mark, "to=COMPLETED");
		assertEquals(StdProperty.VFS_STATUS_PRESENT, relay.getProperty("rcdb.vfs.update.1.status"));

		mark = events.size();
		// Extras was not transferred in this test, so performing it fails with
		// TRANSFER_INCOMPLETE.
		assertTrue(relay.performUpdate("Extras", false));
		events.await(mark, "to=FAILED, error code=" + UpdateError.TRANSFER_INCOMPLETE);
	}

	@Test
	public void pausesResumesAndCancels() throws Exception {
		// The transfer is by index and is paused straight away, before it can complete.
		assertTrue(relay.transferUpdate(0));
		assertTrue(relay.pauseUpdate());
		events.await(0, "to=PAUSED");
		assertEquals(UpdateState.PAUSED, relay.getUpdateState());
		assertEquals(UpdateProcess.TRANSFER_UPDATE, relay.getUpdateProcess());
		assertEquals(0, relay.getUpdateIndex());
		// The clip index at the pause; after the cancel it must not have gone back.
		int clip = relay.getClipIndex();

		int mark = events.size();
		assertTrue(relay.resumeUpdate());
		// Awaiting from the same mark finds the resume and then the cancel.
		events.await(mark, "from=PAUSED, to=PROCESSING");
		assertTrue(relay.cancelUpdate());
		events.await(mark, "to=CANCELED, error code=" + UpdateError.OPERATION_CANCELED);
		assertTrue(relay.getClipIndex() >= clip);
		// The canceled transfer leaves update 0 INCOMPLETE, with OPERATION_CANCELED as the last
		// error.
		assertEquals(StdProperty.VFS_STATUS_INCOMPLETE, relay.getProperty("rcdb.vfs.update.0.status"));
		assertEquals(UpdateError.OPERATION_CANCELED, relay.getLastErrorCode());
	}

	@Test
	public void enablesDisablesAndDeletesClips() throws Exception {
		// Disabling by names raises an event for clip 0 of playlist 1 in update 0, and the index
		// lists follow it.
		assertEquals(UpdateError.NO_ERROR, relay.disablePlaylistClip("Extras", "Interviews", 0, true));
		PlaylistClipReadyEvent clip = (PlaylistClipReadyEvent) events.await(0, "[update=0, playlist=1, clip=0, enabled=false]");
		assertFalse(clip.isEnabled());
		assertTrue(Arrays.equals(new int[] {0}, relay.getDisabledPlaylistClips(0, 1)));
		assertEquals(UpdateError.NO_ERROR, relay.enablePlaylistClip(0, 1, 0));
		assertTrue(Arrays.equals(new int[] {0}, relay.getEnabledPlaylistClips(0, 1)));

		// Enabling clip 1 gives ENABLE_CLIP_ERROR, and a playlist the update lacks gives
		// GENERAL_ERROR.
		assertEquals(UpdateError.ENABLE_CLIP_ERROR, relay.enablePlaylistClip(0, 1, 1));
		assertEquals(UpdateError.GENERAL_ERROR, relay.enablePlaylistClip("Extras", "Bonus", 0));

		// After deletion, clip 0 is neither enabled nor listed.
		assertEquals(UpdateError.NO_ERROR, relay.deletePlaylistClip("Extras", "Interviews", 0));
		assertFalse(relay.isPlaylistClipEnabled(0, 1, 0));
		assertEquals(0, relay.getEnabledPlaylistClips(0, 1).length);
	}

	@Test
	public void managesUsers() throws Exception {
		Properties details = new Properties();
		details.setProperty("name", "Ann");
		details.setProperty("pin", "1234");
		assertEquals(UserAccountError.NO_ERROR, relay.createUser("ann", details));
		// A second account with the same token is refused with USER_TOKEN_REGISTERED.
		assertEquals(UserAccountError.USER_TOKEN_REGISTERED, relay.createUser("ann", details));

		// A wrong PIN fails with USER_PIN_INVALID; a right one selects the user, whose name comes
		// from the name detail.
		assertFalse(relay.selectUser("ann", "0000"));
		assertEquals(UserAccountError.USER_PIN_INVALID, relay.getLastErrorCode());
		assertTrue(relay.selectUser("ann", "1234"));
		assertEquals("Ann", relay.getUserInfo().getProperty(StdProperty.RCDB_CURRENT_USERNAME));
		// After the change the old PIN no longer validates.
		assertTrue(relay.changePIN("ann", "1234", "4321"));
		assertFalse(relay.validatePIN("ann", "1234"));
		assertTrue(relay.validatePIN("ann", "4321"));

		// updateUsers refreshes the user count and the indexed user properties, so user 0 reads
		// ann.
		relay.updateUsers();
		assertEquals("1", relay.getProperty(StdProperty.RCDB_USER_COUNT));
		assertEquals("ann", relay.getProperty(StdProperty.RCDB_USER + 0));

		// Removing the selected user returns the current user to the anonymous id; validating
		// afterwards gives USER_USERID_NOT_FOUND.
		relay.removeUser("ann");
		assertEquals(StdProperty.ANONYMOUS_USER_ID, relay.getUserInfo().getProperty(StdProperty.RCDB_CURRENT_USERID));
		assertFalse(relay.validatePIN("ann", "4321"));
		assertEquals(UserAccountError.USER_USERID_NOT_FOUND, relay.getLastErrorCode());
	}

	@Test
	public void postsActionsAndServiceActions() throws Exception {
		// The message property set beforehand is sent with the next postAction, shown as
		// {score=10} in the record line.
		relay.setMessageProperty("score", "10");
		relay.postAction("GameScore", "level=2");
		assertTrue(RelayHost.received(exchange, "postAction " + RelayHost.RELAY_PATH + " GameScore level=2 {score=10}", 0));

		// Lookup returns the two properties that the data holds under that prefix.
		Properties found = relay.serviceAction("scores", "Lookup", "rcdb.vfs.update.1.ppl");
		assertEquals(2, found.size());
		assertEquals("Director", found.getProperty("rcdb.vfs.update.1.ppl.0.name"));

		Properties parameters = new Properties();
		parameters.setProperty("rcdb.game.level", "3");
		// Store returns the parameters and adds them to the relay's own properties.
		assertEquals(parameters, relay.serviceAction("scores", "Store", parameters));
		assertEquals("3", relay.getProperty("rcdb.game.level"));
		assertTrue(RelayHost.received(exchange, "serviceAction scores Store", 0));

		// A ping refreshes the UTC time property; getCurrentTime must fall within a minute after
		// it.
		assertTrue(relay.pingServer());
		long utc = Long.parseLong(relay.getProperty(StdProperty.RCDB_TIME_UTC));
		long now = relay.getCurrentTime();
		assertTrue(now >= utc && now < utc + 60000);
	}
}
