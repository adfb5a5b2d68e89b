/*
 * Holds a snapshot of transfer progress for one file and for the whole update, as public mutable
 * fields. The no-argument constructor leaves the initializer defaults in place, while the full
 * constructor overwrites all eight fields. Being Serializable lets it travel through
 * Relay.raiseUpdateStatusEvent.
 */
package net.zaldetra;

import java.io.Serializable;

/**
 * UpdateStatus.java
 *
 */
public class UpdateStatus implements Serializable {

    /**
     * Fixes the serialization id so both RMI ends agree without the JVM computing one from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    public String fileName = null;
    /**
     * The -1 defaults remain when the no-argument constructor is used, so check for negatives
     * before computing a percentage. For example, fileBytesTransferred * 100 / fileSize with both
     * at -1 gives 100, a false complete.
     */
    public long fileSize   = -1L;
    public long fileBytesTransferred = -1L;
    
    public int fileNumber  = -1;
    public boolean local   = false;
    public int totalFileCount = -1;
    
    public long totalSize  = -1L;
    public long totalBytesTransferred = -1L;
    
    /**
     * Instantiates an UpdateStatus
     */
    public UpdateStatus() {
    }
    
    /**
     * Instantiates an UpdateStatus
     */
    public UpdateStatus(
        String fileName,
        long fileSize,
        long fileBytesTransferred,
        int fileNumber,
        boolean local,
        int totalFileCount,
        long totalSize,
        long totalBytesTransferred) {
        this.fileName              = fileName;
        this.fileSize              = fileSize;
        this.fileBytesTransferred  = fileBytesTransferred;
        this.fileNumber            = fileNumber;
        this.local                 = local;
        this.totalFileCount        = totalFileCount;
        this.totalSize             = totalSize;
        this.totalBytesTransferred = totalBytesTransferred;
    }

    /**
     * Gets a string representation of this object
     * @return String the string representation
     */
    public final String toString() {
        StringBuffer buf;
        // Object's toString supplies the class name and identity hash, so two statuses with equal
        // fields still print differently.
        buf = new StringBuffer(super.toString());
        buf.append(" [fileName=")
            .append(fileName);
        buf.append(", fileSize=")
            .append(fileSize);
        buf.append(", fileBytesTransferred=")
            .append(fileBytesTransferred);
        buf.append(", fileNumber=")
            .append(fileNumber);
        buf.append(", local=")
            .append(String.valueOf(local));
        buf.append(", totalFileCount=")
            .append(totalFileCount);
        buf.append(", totalSize=")
            .append(totalSize);
        buf.append(", totalBytesTransferred=")
            .append(totalBytesTransferred)
            .append(']');
        return buf.toString();
    }
}
