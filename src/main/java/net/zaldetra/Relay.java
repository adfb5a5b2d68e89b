/*
 * Declares a remote RMI interface whose methods report a named destroy, client state changes, RCDb
 * errors, playlist clip readiness and update progress; every call can throw RemoteException.
 */
package net.zaldetra;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Relay extends Remote {
    /** Fully qualified name of this interface */
    public static final String INTERFACE = "net.zaldetra.Relay";
    
    public void notifyDestroy(String name) throws RemoteException;
    
    public void raiseClientStateChangeEvent(int prev, int curr) throws RemoteException;

    public void raiseRCDbErrorEvent(int cause, String message) throws RemoteException;
    
    public void raisePlaylistClipReadyEvent(
        int updateIndex,
        int playlistIndex,
        int clipIndex,
        boolean enabled)
    throws RemoteException;
    
    /**
     * Takes the same values, in the same order, as the UpdateStateChangeEvent constructor after
     * its source.
     */
    public void raiseUpdateStateChangeEvent(
        int process, int updateIndex, int prev, int curr, int code)
    throws RemoteException;
    
    /**
     * UpdateStatus crosses the RMI boundary by value, which works because it is Serializable.
     */
    public void raiseUpdateStatusEvent(UpdateStatus status) throws RemoteException;
}
