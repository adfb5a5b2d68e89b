/*
 * Client state codes 0 to 5, each paired with a display name.
 */
package net.zaldetra;

/**
 * RCDb client application state constants.
 */
public interface ClientState {
 
	public static final int INACTIVE = 0;
	public static final int STARTING = 1;
	public static final int CONTACTING = 2;
	public static final int UPDATING = 3;
	public static final int CONNECTED = 4;
	public static final int DISCONNECTED = 5;
	
	/**
	 * Indexed by state value; ClientStateChangeEvent.toString reads names here.
	 */
	static final String[] STATES = {"Inactive", "Starting", "Contacting", "Updating", "Connected", "Disconnected"};
}
