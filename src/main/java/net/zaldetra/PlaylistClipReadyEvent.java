package net.zaldetra;

import java.util.EventObject;

/**
 * Reports that one clip, identified by update, playlist and clip indexes, is ready, along with
 * whether it is enabled.
 */
public class PlaylistClipReadyEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/*
	 * Event variables
	 */
	private boolean enabled;
	private int update;
	private int playlist;
	private int clip;

	/**
	 * Constructs a playlist clip ready event with the specified update, playlist, clip and enabled status.
	 */
	public PlaylistClipReadyEvent(Object source, int update, int playlist, int clip, boolean enabled) {
		super(source);
		
		// Indexes are stored without validation.
		this.update = update;
		this.playlist = playlist;
		this.clip = clip;
	    this.enabled = enabled;
	}
	
	/**
	 * Returns the clip number
	 */
	public int getClip() {
		return this.clip;
	}
	
	/**
	 * Returns the clip enabled status.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * Returns the playlist number.
	 */
	public int getPlaylist() {
		return this.playlist;
	}
	
	/**
	 * Returns the update number of this event.
	 */
	public int getUpdate() {
		return this.update;
	}
	 
	/**
	 * Returns a terse String description of this event.
	 */
	public final String toString() {
		// For example, this prints "... [update=1, playlist=2, clip=3, enabled=true]".
		StringBuffer s = new StringBuffer(super.toString());
		s.append(" [update=").append(update);
		s.append(", playlist=").append(playlist);
		s.append(", clip=").append(clip);
		s.append(", enabled=").append(enabled).append(']');
		return s.toString();
	}
}
