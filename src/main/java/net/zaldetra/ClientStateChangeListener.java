package net.zaldetra;

import java.util.EventListener;

/**
 * Implementations receive an event carrying both the old and the new ClientState value.
 */
public interface ClientStateChangeListener extends EventListener {

	   /**
	     * Signals that a client state changed.
	     * @param event the resulting event
	     */
	    public void clientStateChanged(ClientStateChangeEvent event);
}
