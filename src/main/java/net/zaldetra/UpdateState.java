/*
 * Defines integer update states 0 to 6; STATES holds their display names, indexed by state.
 */
package net.zaldetra;

/**
 * UpdateState.java
 *
 */
public interface UpdateState {
    
    public static final int INACTIVE = 0;
    
    public static final int SELECTING = 1;
    
    public static final int PROCESSING = 2;
    
    public static final int PAUSED = 3;
    
    public static final int COMPLETED = 4;
    
    public static final int FAILED = 5;
    
    public static final int CANCELED = 6;
    
    /**
     * The order must match the codes, e.g. STATES[2] is "Processing" for PROCESSING.
     */
    public static final String STATES[] = {
        "Inactive",
        "Selecting",
        "Processing",
        "Paused",
        "Completed",
        "Failed",
        "Canceled"
    };
}
