/*
 * Defines integer codes 0 to 7 for update and playlist processes, from NONE to TRANSFER_PLAYLIST.
 * UpdateStateChangeEvent.toString indexes PROCESSES by code, so any other value makes it throw.
 */
package net.zaldetra;

/**
 * UpdateProcess.java
 *
 */
public interface UpdateProcess {
    
    public static final int NONE = 0;
    
    public static final int CHECK_UPDATE = 1;
    
    public static final int PERFORM_UPDATE = 2;
    
    public static final int REMOVE_UPDATE = 3;
    
    public static final int TRANSFER_UPDATE = 4;
    
    public static final int CHECK_PLAYLIST = 5;
    
    public static final int REMOVE_PLAYLIST = 6;
    
    public static final int TRANSFER_PLAYLIST = 7;
    
    /**
     * Entry i names code i, e.g. PROCESSES[4] is "Transfer update" for TRANSFER_UPDATE.
     */
    public static final String PROCESSES[] = {
        "None",
        "Check update",
        "Perform update",
        "Remove update",
        "Transfer update",
        "Check playlist",
        "Remove playlist",
        "Transfer playlist"
    };
}
