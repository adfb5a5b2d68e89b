/*
 * Wraps an UpdateStatus in an EventObject, so UpdateStatusListener receives progress together with
 * the event's source.
 */
package net.zaldetra;

import java.util.EventObject;

/**
 * UpdateStatusEvent.java
 */
public class UpdateStatusEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    
    private UpdateStatus status;
    
    public UpdateStatusEvent(Object source, UpdateStatus status) {
        super(source);
        // The status is kept by reference, so later changes to its public fields show through
        // getStatus.
        this.status = status;
    }
    
    public UpdateStatus getStatus() {
        return status;
    }
    
    /**
     * Gets a string representation of this object
     * @return String the string representation
     */
    public final String toString() {
        StringBuffer buf;
        buf = new StringBuffer(super.toString());
        // A null status throws NullPointerException here.
        buf.append(status.toString());
        return buf.toString();
    }
}
