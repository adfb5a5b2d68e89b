package net.zaldetra;

import java.util.EventListener;

/**
 * Implementations receive one event per clip that becomes ready.
 */
public interface PlaylistClipReadyListener extends EventListener {

	   /**
	     * Signals that a playlist clip is ready.
	     * @param event the resulting event
	     */
	    public void playlistClipReady(PlaylistClipReadyEvent event);
}
