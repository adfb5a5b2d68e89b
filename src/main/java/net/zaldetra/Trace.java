package net.zaldetra;

/**
 * Trace.java
 * 
 */
public interface Trace {
    /*
     * Debug trace flag
     */
    public static final boolean ON = false;
}
