/*
 * Receives UpdateStatusEvent progress through its single callback.
 */
package net.zaldetra;

import java.util.EventListener;

/**
 * UpdateStatusListener.java
 *
 */
public interface UpdateStatusListener extends EventListener {

    void updateStatusChanged(UpdateStatusEvent e);
}
