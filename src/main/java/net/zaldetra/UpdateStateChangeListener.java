package net.zaldetra;

import java.util.EventListener;

/**
 * UpdateStateChangeListener.java
 *
 */
public interface UpdateStateChangeListener extends EventListener {
    
    /**
     * Invoked when the update state changes
     *
     * @param e The update event
     */
    void updateStateChanged(UpdateStateChangeEvent e);
}
