package net.zaldetra;

/**
 * UpdateError.java
 *
 */
public interface UpdateError {
    
    /** No error */
    public static final int NO_ERROR = 0;
    
    /** Operation cancelled */
    public static final int OPERATION_CANCELED = 1;

    /** General error */
    public static final int GENERAL_ERROR = 2;
    
    /** Request is invalid */
    public static final int REQUEST_INVALID = 3;
    
    /** Operation no vfs support */
    public static final int VFS_NOT_SUPPORTED = 4;
    
    /** No storage attached */
    public static final int NO_STORAGE_ATTACHED = 5;

    /**  Not enough space on storage */
    public static final int INSUFFICIENT_SPACE = 6;
    
    /** Preparing to download failed */
    public static final int PREPARING_FAILED = 7;
    
    /** Access denied */
    public static final int ACCESS_DENIED = 8;
    
    /** Invalid URL */
    public static final int INVALID_URL = 9;
    
    /** Update is invalid */
    public static final int UPDATE_INVALID = 10;
    
    /** Disabling content failed */
    public static final int DISABLE_CLIP_ERROR = 11;
    
    /** Enabling content failed */
    public static final int ENABLE_CLIP_ERROR = 12;
    
    /** Data transfer was incomplete */
    public static final int TRANSFER_INCOMPLETE = 13;
    
    /** Security error */
    public static final int SECURITY_ERROR = 14;
}
