package net.zaldetra;

/**
 * UserAccountError.java
 */
public interface UserAccountError {
    /** No error */
    public static final int NO_ERROR = 0;
    
    /** User token not found */
    public static final int USER_TOKEN_NOT_FOUND = 96;
    
    /** User token registered */
    public static final int USER_TOKEN_REGISTERED = 97;
    
    /** Invalid profile */
    public static final int USER_INVALID_PROFILE = 98;
    
    /**  User identification not found */
    public static final int USER_USERID_NOT_FOUND = 99;
    
    /**  Invalid PIN number */
    public static final int USER_PIN_INVALID = 100;

    /**  User access denied */
    public static final int USER_ACCESS_DENIED = 101;
    
    /** User Exception */
    public static final int USER_EXCEPTION = 111;
}
