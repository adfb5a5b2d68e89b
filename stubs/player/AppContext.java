/*
 * Stand-in for the Blu-ray player's own side of an xlet: the XletContext that the player hands
 * each xlet it starts, with the ids and arguments the host gives. Not part of the library.
 */
package player;

import java.util.Hashtable;

import javax.tv.xlet.XletContext;

public class AppContext implements XletContext {

	private Hashtable properties = new Hashtable();
	private boolean destroyed = false;

	public AppContext(String orgId, String appId, String[] args) {
		properties.put("dvb.org.id", orgId);
		properties.put("dvb.app.id", appId);
		properties.put(ARGS, args);
	}

	public Object getXletProperty(String key) {
		return properties.get(key);
	}

	public synchronized void notifyDestroyed() {
		destroyed = true;
		notifyAll();
	}

	/**
	 * This and resumeRequest do nothing; a player would pause or resume the xlet.
	 */
	public void notifyPaused() {
	}

	public void resumeRequest() {
	}

	/**
	 * Waits up to timeout ms for the xlet to report itself destroyed, and says whether it did.
	 */
	public synchronized boolean waitForDestroyed(long timeout) throws InterruptedException {
		long end = System.currentTimeMillis() + timeout;
		while (!destroyed && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return destroyed;
	}
}
