/*
 * Stand-in for the RCDb exchange, the other application on the disc that BDLiveRelay reaches over
 * IXC, and for the server behind it, which can't be had here. Not part of the library.
 *
 * It is an xlet: initXlet reads its table from the properties file that its first xlet argument
 * names and binds it in IXC under Exchange.INTERFACE, startXlet starts its client, destroyXlet
 * tells the attached relays and unbinds it, and from then on every call throws RemoteException.
 * The table holds, besides the keys of StdProperty:
 *   rcdb.vfs.update.count, rcdb.vfs.update.U.name, rcdb.vfs.update.U.status (StdProperty's
 *   VFS_STATUS_* values), rcdb.vfs.update.U.pplcount, rcdb.vfs.update.U.ppl.P.name,
 *   rcdb.vfs.update.U.ppl.P.clipcount and rcdb.vfs.update.U.ppl.P.clip.C, which is "enabled" or
 *   "disabled" for a clip in local storage and absent for one that is only on the server.
 * The server's user accounts are kept apart from the table (createUser takes the "pin" and "name"
 * details), and updateUsers publishes them in it. Every action it receives is printed on standard
 * output and kept in its record.
 */
package exchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import net.zaldetra.ClientState;
import net.zaldetra.Exchange;
import net.zaldetra.Relay;
import net.zaldetra.StdProperty;
import net.zaldetra.UpdateError;
import net.zaldetra.UpdateProcess;
import net.zaldetra.UpdateState;
import net.zaldetra.UpdateStatus;
import net.zaldetra.UserAccountError;

import org.dvb.io.ixc.IxcRegistry;

public class ExchangeXlet implements Xlet, Exchange {

	/** How long one step of an operation, one clip, takes. */
	private static final long STEP_MS = 100;

	private static final String UPDATE = StdProperty.RCDB_VFS_UPDATE;

	private XletContext context;
	private String path;
	private String dataFile;
	private Properties table = new Properties();
	private long timeOffset = Long.MIN_VALUE;
	private volatile boolean destroyed = false;
	private int clientState = ClientState.INACTIVE;
	private String token = null;
	private Hashtable relays = new Hashtable();
	private Hashtable users = new Hashtable();
	private Properties message = new Properties();
	private ArrayList record = new ArrayList();
	private int lastErrorCode = UpdateError.NO_ERROR;
	private String lastErrorMessage = null;

	// The operation now running, or the last one
	private Thread worker = null;
	private int process = UpdateProcess.NONE;
	private int updateIndex = -1;
	private int playlistIndex = -1;
	private int clipIndex = -1;
	private int firstClip = 0;
	private int destPlaylist = -1;
	/** performUpdate's inverse, or transferPlaylist's performUpdateAction */
	private boolean option = false;
	private int updateState = UpdateState.INACTIVE;
	private boolean running = false;
	private boolean paused = false;
	private boolean canceled = false;

	/*
	 * Xlet
	 */

	public void initXlet(XletContext ctx) throws XletStateChangeException {
		context = ctx;
		dataFile = ((String[]) ctx.getXletProperty(XletContext.ARGS))[0];
		path = "/" + ctx.getXletProperty("dvb.org.id") + "/" + ctx.getXletProperty("dvb.app.id") + "/" + INTERFACE;
		try {
			load();
			IxcRegistry.bind(ctx, INTERFACE, this);
		} catch (Exception e) {
			throw new XletStateChangeException();
		}
	}

	public void startXlet() {
		// The client goes from STARTING to CONNECTED at once without reaching any server, and the
		// registration token is only the start time in milliseconds written in base 36.
		token = Long.toString(System.currentTimeMillis(), 36);
		setClientState(ClientState.STARTING);
		setClientState(ClientState.CONNECTED);
	}

	/**
	 * The body is empty, so a paused xlet in this stub keeps its client CONNECTED, its IXC binding
	 * and any running operation, whereas JavaTV's Xlet contract asks a paused xlet to stop
	 * providing its service.
	 */
	public void pauseXlet() {
	}

	public void destroyXlet(boolean unconditional) {
		synchronized (this) {
			destroyed = true;
			canceled = true;
			notifyAll();
		}
		Relay[] all = attached();
		relays.clear();
		for (int i = 0; i < all.length; i++) {
			try {
				all[i].notifyDestroy(path);
			} catch (RemoteException ignore) {
			}
		}
		try {
			IxcRegistry.unbind(context, INTERFACE);
		} catch (Exception ignore) {
		}
	}

	/**
	 * Host: the actions, service actions, attaches and detaches received, in order.
	 */
	public String[] getRecord() {
		synchronized (record) {
			return (String[]) record.toArray(new String[0]);
		}
	}

	/*
	 * Attach and detach
	 */

	public synchronized boolean notifyAttach(String token) throws RemoteException {
		check();
		if (clientState == ClientState.INACTIVE) {
			return false;
		}
		try {
			relays.put(token, IxcRegistry.lookup(context, token));
		} catch (Exception e) {
			return false;
		}
		record("notifyAttach " + token);
		return true;
	}

	public void notifyDestroy(String token) throws RemoteException {
		check();
		relays.remove(token);
		record("notifyDestroy " + token);
	}

	public boolean isTokenRegistered(String token) throws RemoteException {
		check();
		return relays.containsKey(token);
	}

	public String getRegistrationToken() throws RemoteException {
		check();
		return token;
	}

	public int getState() throws RemoteException {
		check();
		return clientState;
	}

	/*
	 * The table
	 */

	public String getProperty(String key) throws RemoteException {
		check();
		return table.getProperty(key);
	}

	public Properties getProperties(String resource) throws RemoteException {
		check();
		Properties props = new Properties();
		try {
			// The resource is opened as a path in the local file system, and one that cannot be
			// read gives null rather than an empty set.
			read(resource, props);
		} catch (IOException e) {
			return null;
		}
		return props;
	}

	public boolean containsKey(String key) throws RemoteException {
		check();
		return table.containsKey(key);
	}

	public boolean containsValue(String value) throws RemoteException {
		check();
		return table.containsValue(value);
	}

	public String getKey(int index) throws RemoteException {
		check();
		String[] keys = keys();
		return index >= 0 && index < keys.length ? keys[index] : null;
	}

	public String getValue(int index) throws RemoteException {
		String key = getKey(index);
		return key != null ? table.getProperty(key) : null;
	}

	public boolean isEmpty() throws RemoteException {
		check();
		return table.isEmpty();
	}

	public int size() throws RemoteException {
		check();
		return table.size();
	}

	public long getServerTimeOffset() throws RemoteException {
		check();
		return timeOffset;
	}

	public boolean refreshRelatedContent() throws RemoteException {
		check();
		try {
			load();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/*
	 * The server
	 */

	public boolean pingServer() throws RemoteException {
		check();
		// No server is contacted: the answer is true only when the table's network-enabled
		// property is exactly "true", so "TRUE" or a missing key gives false.
		return "true".equals(table.getProperty(StdProperty.RCDB_NETWORK_ENABLED));
	}

	public void setMessageProperty(String component, String value) throws RemoteException {
		check();
		synchronized (message) {
			message.setProperty(component, value);
		}
	}

	public void postAction(String serviceId, String discAction, String messageKey) throws RemoteException {
		check();
		// Nothing is sent anywhere; the action only drains the components gathered by
		// setMessageProperty, so each component is reported with at most one action.
		record("postAction " + serviceId + " " + discAction + " " + messageKey + " " + takeMessage());
	}

	public Properties serviceAction(String serviceId, String discAction, String messageKey) throws RemoteException {
		check();
		record("serviceAction " + serviceId + " " + discAction + " " + messageKey + " " + takeMessage());
		Properties result = new Properties();
		String[] keys = keys();
		// serviceId and discAction are ignored. The reply holds the table entries whose keys start
		// with messageKey plus a dot, so for messageKey "a" the key "a.b" comes back but "a" and
		// "ab" do not, and a null messageKey gives an empty reply.
		for (int i = 0; messageKey != null && i < keys.length; i++) {
			if (keys[i].startsWith(messageKey + ".")) {
				result.setProperty(keys[i], table.getProperty(keys[i]));
			}
		}
		return result;
	}

	public Properties serviceAction(String serviceId, String discAction, Properties parameters) throws RemoteException {
		check();
		record("serviceAction " + serviceId + " " + discAction + " " + parameters + " " + takeMessage());
		// The parameters are merged into the table, overwriting keys of the same name, and a copy
		// of them is the whole reply, whatever the service.
		table.putAll(parameters);
		return (Properties) parameters.clone();
	}

	/*
	 * Users
	 */

	public int createUser(String userId, Properties details) throws RemoteException {
		check();
		if (userId == null || userId.length() == 0 || details == null || details.getProperty("pin") == null) {
			return UserAccountError.USER_INVALID_PROFILE;
		}
		synchronized (users) {
			if (users.containsKey(userId)) {
				return UserAccountError.USER_TOKEN_REGISTERED;
			}
			// Accounts live only in this in-memory map, apart from the table and the data file, so
			// refreshRelatedContent leaves them in place. Of the details, only "pin" is required.
			users.put(userId, details.clone());
		}
		return UserAccountError.NO_ERROR;
	}

	public boolean selectUser(String userId, String PIN) throws RemoteException {
		if (!validatePIN(userId, PIN)) {
			return false;
		}
		Properties details = (Properties) users.get(userId);
		table.setProperty(StdProperty.RCDB_CURRENT_USERID, userId);
		table.setProperty(StdProperty.RCDB_CURRENT_USERNAME, details.getProperty("name", userId));
		table.setProperty(StdProperty.RCDB_CURRENT_VALIDATED, "true");
		return true;
	}

	public boolean validatePIN(String userId, String PIN) throws RemoteException {
		check();
		Properties details = userId != null ? (Properties) users.get(userId) : null;
		if (details == null) {
			setLastError(UserAccountError.USER_USERID_NOT_FOUND, "No user " + userId);
			return false;
		}
		if (!details.getProperty("pin").equals(PIN)) {
			setLastError(UserAccountError.USER_PIN_INVALID, "Wrong PIN for " + userId);
			return false;
		}
		return true;
	}

	public boolean changePIN(String userId, String oldPIN, String newPIN) throws RemoteException {
		if (newPIN == null || !validatePIN(userId, oldPIN)) {
			return false;
		}
		((Properties) users.get(userId)).setProperty("pin", newPIN);
		return true;
	}

	public void removeUser(String userId) throws RemoteException {
		check();
		if (userId != null && users.remove(userId) != null && userId.equals(table.getProperty(StdProperty.RCDB_CURRENT_USERID))) {
			table.remove(StdProperty.RCDB_CURRENT_USERID);
			table.remove(StdProperty.RCDB_CURRENT_USERNAME);
			table.remove(StdProperty.RCDB_CURRENT_VALIDATED);
		}
	}

	public Properties getUserInfo() throws RemoteException {
		check();
		Properties info = new Properties();
		String id = table.getProperty(StdProperty.RCDB_CURRENT_USERID);
		if (id != null) {
			info.setProperty(StdProperty.RCDB_CURRENT_USERID, id);
			info.setProperty(StdProperty.RCDB_CURRENT_USERNAME, table.getProperty(StdProperty.RCDB_CURRENT_USERNAME));
			info.setProperty(StdProperty.RCDB_CURRENT_VALIDATED, table.getProperty(StdProperty.RCDB_CURRENT_VALIDATED));
		} else {
			info.setProperty(StdProperty.RCDB_CURRENT_USERID, StdProperty.ANONYMOUS_USER_ID);
			info.setProperty(StdProperty.RCDB_CURRENT_USERNAME, StdProperty.ANONYMOUS_USER_NAME);
			info.setProperty(StdProperty.RCDB_CURRENT_VALIDATED, "false");
		}
		return info;
	}

	public void updateUsers() throws RemoteException {
		check();
		int old = count(StdProperty.RCDB_USER_COUNT);
		Object[] ids = users.keySet().toArray();
		Arrays.sort(ids);
		for (int i = ids.length; i < old; i++) {
			table.remove(StdProperty.RCDB_USER + i);
		}
		for (int i = 0; i < ids.length; i++) {
			table.setProperty(StdProperty.RCDB_USER + i, (String) ids[i]);
		}
		table.setProperty(StdProperty.RCDB_USER_COUNT, Integer.toString(ids.length));
	}

	/*
	 * Errors
	 */

	public synchronized int getLastErrorCode() throws RemoteException {
		check();
		return lastErrorCode;
	}

	public synchronized String getLastErrorMessage() throws RemoteException {
		check();
		return lastErrorMessage;
	}

	/*
	 * Clips
	 */

	public boolean isPlaylistClipEnabled(int update, int playlist, int clip) throws RemoteException {
		check();
		return "enabled".equals(table.getProperty(clipKey(update, playlist, clip)));
	}

	public int[] getEnabledPlaylistClips(int update, int playlist) throws RemoteException {
		return clips(update, playlist, "enabled");
	}

	public int[] getDisabledPlaylistClips(int update, int playlist) throws RemoteException {
		return clips(update, playlist, "disabled");
	}

	public int enablePlaylistClip(int update, int playlist, int clip) throws RemoteException {
		return setClip(update, playlist, clip, "enabled", UpdateError.ENABLE_CLIP_ERROR);
	}

	public int disablePlaylistClip(int update, int playlist, int clip, boolean notifyUpdate) throws RemoteException {
		int result = setClip(update, playlist, clip, "disabled", UpdateError.DISABLE_CLIP_ERROR);
		if (result == UpdateError.NO_ERROR && notifyUpdate) {
			Relay[] all = attached();
			for (int i = 0; i < all.length; i++) {
				all[i].raisePlaylistClipReadyEvent(update, playlist, clip, false);
			}
		}
		return result;
	}

	public int deletePlaylistClip(int update, int playlist, int clip) throws RemoteException {
		return setClip(update, playlist, clip, null, UpdateError.GENERAL_ERROR);
	}

	/*
	 * Updates and playlists
	 */

	public int getUpdateByName(String name) throws RemoteException {
		check();
		int count = count(StdProperty.RCDB_VFS_COUNT);
		for (int i = 0; i < count; i++) {
			if (table.getProperty(UPDATE + i + ".name", "").equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public boolean checkUpdates() throws RemoteException {
		return begin(UpdateProcess.CHECK_UPDATE, -1, -1, 0, -1, false);
	}

	public boolean checkUpdate(int update) throws RemoteException {
		return begin(UpdateProcess.CHECK_UPDATE, update, -1, 0, -1, false);
	}

	public boolean transferUpdate(int index) throws RemoteException {
		return begin(UpdateProcess.TRANSFER_UPDATE, index, -1, 0, -1, false);
	}

	public boolean performUpdate(int updateIndex, boolean inverse) throws RemoteException {
		return begin(UpdateProcess.PERFORM_UPDATE, updateIndex, -1, 0, -1, inverse);
	}

	public boolean revertUpdate() throws RemoteException {
		return begin(UpdateProcess.PERFORM_UPDATE, count(StdProperty.RCDB_VFS_LAST_UPDATE, -1), -1, 0, -1, true);
	}

	public boolean removeUpdate(int updateIndex) throws RemoteException {
		return begin(UpdateProcess.REMOVE_UPDATE, updateIndex, -1, 0, -1, false);
	}

	public boolean checkPlaylist(int update, int playlist) throws RemoteException {
		return begin(UpdateProcess.CHECK_PLAYLIST, update, playlist, 0, playlist, false);
	}

	public boolean removePlaylist(int updateIndex, int playlistIndex) throws RemoteException {
		return begin(UpdateProcess.REMOVE_PLAYLIST, updateIndex, playlistIndex, 0, playlistIndex, false);
	}

	public boolean transferPlaylist(int update, int srcPlaylist, int destPlaylist, boolean performUpdateAction) throws RemoteException {
		return begin(UpdateProcess.TRANSFER_PLAYLIST, update, srcPlaylist, 0, destPlaylist, performUpdateAction);
	}

	public boolean transferPlaylist(int update, int srcPlaylist, int srcClip, int destPlaylist, boolean performUpdateAction) throws RemoteException {
		return begin(UpdateProcess.TRANSFER_PLAYLIST, update, srcPlaylist, srcClip, destPlaylist, performUpdateAction);
	}

	public boolean pauseUpdate() throws RemoteException {
		return control(false, true, false);
	}

	public boolean resumeUpdate() throws RemoteException {
		return control(false, false, false);
	}

	public boolean cancelUpdate() throws RemoteException {
		return control(false, false, true);
	}

	public boolean pausePlaylist() throws RemoteException {
		return control(true, true, false);
	}

	public boolean resumePlaylist() throws RemoteException {
		return control(true, false, false);
	}

	public boolean cancelPlaylist() throws RemoteException {
		return control(true, false, true);
	}

	public synchronized int getUpdateProcess() throws RemoteException {
		check();
		return process;
	}

	public synchronized int getUpdateIndex() throws RemoteException {
		check();
		return updateIndex;
	}

	public synchronized int getPlaylistIndex() throws RemoteException {
		check();
		return playlistIndex;
	}

	public synchronized int getClipIndex() throws RemoteException {
		check();
		return clipIndex;
	}

	public synchronized int getUpdateState() throws RemoteException {
		check();
		return updateState;
	}

	/*
	 * Helpers
	 */

	private void check() throws RemoteException {
		if (destroyed) {
			throw new RemoteException("The exchange xlet is destroyed.");
		}
	}

	private void load() throws IOException {
		Properties props = new Properties();
		read(dataFile, props);
		table = props;
		String utc = table.getProperty(StdProperty.RCDB_TIME_UTC);
		// The server clock is taken from the table's UTC property. A value 5000 ms ahead of the
		// local clock at load time gives an offset of 5000, and with no such key the offset is
		// Long.MIN_VALUE.
		timeOffset = utc != null ? Long.parseLong(utc) - System.currentTimeMillis() : Long.MIN_VALUE;
	}

	private static void read(String file, Properties props) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
	}

	private String[] keys() {
		ArrayList keys = new ArrayList();
		for (Enumeration e = table.keys(); e.hasMoreElements();) {
			keys.add(e.nextElement());
		}
		String[] sorted = (String[]) keys.toArray(new String[0]);
		Arrays.sort(sorted);
		return sorted;
	}

	private int count(String key) {
		return count(key, 0);
	}

	private int count(String key, int none) {
		return Integer.parseInt(table.getProperty(key, Integer.toString(none)));
	}

	private int playlists(int update) {
		return count(UPDATE + update + ".pplcount");
	}

	private int clipCount(int update, int playlist) {
		return count(UPDATE + update + ".ppl." + playlist + ".clipcount");
	}

	private static String clipKey(int update, int playlist, int clip) {
		return UPDATE + update + ".ppl." + playlist + ".clip." + clip;
	}

	private static boolean inRange(int index, int count) {
		return index >= 0 && index < count;
	}

	private int[] clips(int update, int playlist, String state) throws RemoteException {
		check();
		ArrayList found = new ArrayList();
		int count = clipCount(update, playlist);
		for (int c = 0; c < count; c++) {
			if (state.equals(table.getProperty(clipKey(update, playlist, c)))) {
				found.add(new Integer(c));
			}
		}
		int[] result = new int[found.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) found.get(i)).intValue();
		}
		return result;
	}

	/**
	 * Enables, disables or (state null) deletes a clip of local storage.
	 */
	private synchronized int setClip(int update, int playlist, int clip, String state, int notPresent) throws RemoteException {
		check();
		if (!inRange(update, count(StdProperty.RCDB_VFS_COUNT)) || !inRange(playlist, playlists(update)) || !inRange(clip, clipCount(update, playlist))) {
			return UpdateError.REQUEST_INVALID;
		}
		String key = clipKey(update, playlist, clip);
		if (table.getProperty(key) == null) {
			return notPresent;
		}
		if (state != null) {
			table.setProperty(key, state);
		} else {
			table.remove(key);
		}
		return UpdateError.NO_ERROR;
	}

	private String takeMessage() {
		synchronized (message) {
			String props = message.toString();
			message.clear();
			return props;
		}
	}

	private void record(String line) {
		System.out.println("[exchange] " + line);
		synchronized (record) {
			record.add(line);
		}
	}

	private synchronized void setLastError(int code, String text) {
		lastErrorCode = code;
		lastErrorMessage = text;
	}

	private Relay[] attached() {
		synchronized (relays) {
			return (Relay[]) relays.values().toArray(new Relay[0]);
		}
	}

	private synchronized int getClientState() {
		return clientState;
	}

	private void setClientState(int state) {
		int prev;
		synchronized (this) {
			prev = clientState;
			clientState = state;
		}
		Relay[] all = attached();
		for (int i = 0; i < all.length; i++) {
			try {
				all[i].raiseClientStateChangeEvent(prev, state);
			} catch (RemoteException ignore) {
			}
		}
	}

	/**
	 * Raises an update state change; the last one of an operation lets the next one begin.
	 */
	private void setUpdateState(int state, int code, boolean last) {
		int prev;
		int proc;
		int index;
		synchronized (this) {
			prev = updateState;
			updateState = state;
			proc = process;
			index = updateIndex;
			running = running && !last;
		}
		Relay[] all = attached();
		for (int i = 0; i < all.length; i++) {
			try {
				all[i].raiseUpdateStateChangeEvent(proc, index, prev, state, code);
			} catch (RemoteException ignore) {
			}
		}
	}

	/**
	 * Starts an operation on a worker thread, once its indexes are found in the table and no other
	 * operation runs. The worker raises its first event only after the last one's worker is done.
	 */
	private synchronized boolean begin(int process, int update, int playlist, int clip, int dest, boolean option) throws RemoteException {
		check();
		if (running) {
			setLastError(UpdateError.REQUEST_INVALID, "Another operation is running.");
			return false;
		}
		if (!(update == -1 && process == UpdateProcess.CHECK_UPDATE)
			&& !(inRange(update, count(StdProperty.RCDB_VFS_COUNT)) && (playlist == -1 || inRange(playlist, playlists(update))
				&& inRange(dest, playlists(update)) && (clip == 0 || inRange(clip, clipCount(update, playlist)))))) {
			setLastError(UpdateError.REQUEST_INVALID, "No such update, playlist or clip: " + update + ", " + playlist + ", " + clip + ", " + dest);
			return false;
		}
		this.process = process;
		this.updateIndex = update;
		this.playlistIndex = playlist;
		this.clipIndex = -1;
		this.firstClip = clip;
		this.destPlaylist = dest;
		this.option = option;
		this.running = true;
		this.paused = false;
		this.canceled = false;
		final Thread previous = worker;
		worker = new Thread("Exchange " + UpdateProcess.PROCESSES[process]) {
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
				} catch (InterruptedException ignore) {
				}
				operate();
			}
		};
		worker.start();
		return true;
	}

	private synchronized boolean control(boolean playlistForm, boolean pause, boolean cancel) throws RemoteException {
		check();
		if (!running || (process >= UpdateProcess.CHECK_PLAYLIST) != playlistForm) {
			return false;
		}
		if (cancel) {
			canceled = true;
		} else if (paused == pause) {
			return false;
		} else {
			paused = pause;
		}
		notifyAll();
		return true;
	}

	/**
	 * Waits out a pause; says whether the operation goes on.
	 */
	private boolean proceed() {
		synchronized (this) {
			if (!paused || canceled) {
				return !canceled;
			}
		}
		setUpdateState(UpdateState.PAUSED, UpdateError.NO_ERROR, false);
		synchronized (this) {
			while (paused && !canceled) {
				try {
					wait();
				} catch (InterruptedException e) {
					canceled = true;
				}
			}
		}
		if (!canceled) {
			setUpdateState(UpdateState.PROCESSING, UpdateError.NO_ERROR, false);
		}
		return !canceled;
	}

	/**
	 * Runs the operation a step per clip, then writes its outcome into the table.
	 */
	private void operate() {
		int prevClient = getClientState();
		setClientState(ClientState.UPDATING);
		setUpdateState(UpdateState.PROCESSING, UpdateError.NO_ERROR, false);
		int first = updateIndex == -1 ? 0 : updateIndex;
		int last = updateIndex == -1 ? count(StdProperty.RCDB_VFS_COUNT) - 1 : updateIndex;
		ArrayList steps = new ArrayList();
		for (int u = first; u <= last; u++) {
			for (int p = 0; p < playlists(u); p++) {
				for (int c = playlistIndex == -1 ? 0 : firstClip; (playlistIndex == -1 || p == playlistIndex) && c < clipCount(u, p); c++) {
					steps.add(new int[] {u, p, c});
				}
			}
		}
		for (int i = 0; i < steps.size(); i++) {
			if (!proceed()) {
				finish(first, last, UpdateState.CANCELED, UpdateError.OPERATION_CANCELED, prevClient);
				return;
			}
			int[] s = (int[]) steps.get(i);
			step(s[0], s[1], s[2], i + 1, steps.size());
			try {
				// A step moves no data and only waits STEP_MS, so an operation over 12 clips takes
				// at least 1.2 seconds and one over no clips ends at once.
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
			}
		}
		int code = UpdateError.NO_ERROR;
		if (process == UpdateProcess.PERFORM_UPDATE || (process == UpdateProcess.TRANSFER_PLAYLIST && option)) {
			code = activate(updateIndex, process == UpdateProcess.PERFORM_UPDATE && option);
		}
		finish(first, last, code == UpdateError.NO_ERROR ? UpdateState.COMPLETED : UpdateState.FAILED, code, prevClient);
	}

	private void step(int u, int p, int c, int step, int total) {
		int dest = process == UpdateProcess.TRANSFER_PLAYLIST ? destPlaylist : p;
		String key = clipKey(u, dest, c);
		boolean local = true;
		synchronized (this) {
			clipIndex = c;
			if (process == UpdateProcess.TRANSFER_UPDATE || process == UpdateProcess.TRANSFER_PLAYLIST) {
				local = false;
				// A transfer marks a clip that is absent from local storage as enabled at once, as
				// if it had been downloaded. A clip that is already disabled stays disabled.
				if (table.getProperty(key) == null) {
					table.setProperty(key, "enabled");
				}
			} else if (process == UpdateProcess.REMOVE_UPDATE || process == UpdateProcess.REMOVE_PLAYLIST) {
				table.remove(key);
			}
		}
		String name = table.getProperty(UPDATE + u + ".name") + "/" + table.getProperty(UPDATE + u + ".ppl." + p + ".name") + "/" + c;
		// The four long arguments are fixed at -1L for every clip, whatever the operation. local
		// is false only for the two transfer processes.
		UpdateStatus status = new UpdateStatus(name, -1L, -1L, step, local, total, -1L, -1L);
		boolean enabled = "enabled".equals(table.getProperty(key));
		Relay[] all = attached();
		for (int i = 0; i < all.length; i++) {
			try {
				all[i].raiseUpdateStatusEvent(status);
				if (process >= UpdateProcess.CHECK_PLAYLIST) {
					all[i].raisePlaylistClipReadyEvent(u, dest, c, enabled);
				}
			} catch (RemoteException ignore) {
			}
		}
	}

	/**
	 * Makes an update active in the virtual file system, or (revert) takes it out again.
	 */
	private synchronized int activate(int update, boolean revert) {
		String key = UPDATE + update + ".status";
		if (revert) {
			if (!StdProperty.VFS_STATUS_ACTIVE.equals(table.getProperty(key))) {
				return UpdateError.UPDATE_INVALID;
			}
			table.setProperty(key, StdProperty.VFS_STATUS_PRESENT);
		} else {
			if (!StdProperty.VFS_STATUS_PRESENT.equals(presence(update))) {
				return UpdateError.TRANSFER_INCOMPLETE;
			}
			table.setProperty(key, StdProperty.VFS_STATUS_ACTIVE);
			table.setProperty(StdProperty.RCDB_VFS_LAST_UPDATE, Integer.toString(update));
		}
		return UpdateError.NO_ERROR;
	}

	/**
	 * The status that the clips in local storage give an update.
	 */
	private String presence(int update) {
		int total = 0;
		int present = 0;
		for (int p = 0; p < playlists(update); p++) {
			for (int c = 0; c < clipCount(update, p); c++) {
				total++;
				if (table.getProperty(clipKey(update, p, c)) != null) {
					present++;
				}
			}
		}
		if (present == 0) {
			return StdProperty.VFS_STATUS_NOT_PRESENT;
		}
		return present == total ? StdProperty.VFS_STATUS_PRESENT : StdProperty.VFS_STATUS_INCOMPLETE;
	}

	private void finish(int first, int last, int state, int code, int prevClient) {
		synchronized (this) {
			for (int u = first; u <= last; u++) {
				// An active update stays active while all its clips are present.
				String key = UPDATE + u + ".status";
				String status = presence(u);
				if (!(status.equals(StdProperty.VFS_STATUS_PRESENT) && StdProperty.VFS_STATUS_ACTIVE.equals(table.getProperty(key)))) {
					table.setProperty(key, status);
				}
			}
			if (code != UpdateError.NO_ERROR) {
				setLastError(code, UpdateProcess.PROCESSES[process] + " ended " + UpdateState.STATES[state]);
			}
		}
		setUpdateState(state, code, true);
		setClientState(prevClient);
	}
}
