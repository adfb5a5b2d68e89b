/*
 * Relays calls from a BD-J application to an exchange object found in the IXC registry, and passes
 * the exchange's callbacks on to local listeners. A reference-counted singleton is built only
 * after the XletContext is set. Construction binds the relay in IXC under a path made from the
 * organization and application ids, then tries to attach to the exchange, falling back to a timer
 * that retries every 500 ms. Most operations go through attachExchange, forward to the exchange,
 * turn a RemoteException into an IXC_REMOTE_EXCEPTION error event and otherwise return a fixed
 * default. The exchange calls back through the raise methods, which cache client and update state
 * and wake threads blocked in waitForClientStart or waitForClientUpdate.
 */
package net.zaldetra.bdlive;

import com.cylazo.bluray.utility.Debug;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import javax.tv.xlet.XletContext;

import net.zaldetra.ClientState;
import net.zaldetra.ClientStateChangeEvent;
import net.zaldetra.ClientStateChangeListener;
import net.zaldetra.Exchange;
import net.zaldetra.PlaylistClipReadyEvent;
import net.zaldetra.PlaylistClipReadyListener;
import net.zaldetra.PostAction;
import net.zaldetra.RCDbError;
import net.zaldetra.RCDbErrorEvent;
import net.zaldetra.RCDbErrorListener;
import net.zaldetra.Relay;
import net.zaldetra.StdProperty;
import net.zaldetra.UpdateError;
import net.zaldetra.UpdateProcess;
import net.zaldetra.UpdateState;
import net.zaldetra.UpdateStateChangeEvent;
import net.zaldetra.UpdateStateChangeListener;
import net.zaldetra.UpdateStatus;
import net.zaldetra.UpdateStatusEvent;
import net.zaldetra.UpdateStatusListener;
import net.zaldetra.UserAccountError;

import org.dvb.io.ixc.IxcRegistry;

/**
 * <p>The <CODE>BDLiveRelay</CODE> class is the implementation of the
 * <CODE>Relay</CODE> interface.</p>
 * <p>It is used by BD-J applications to reach the RCDb exchange over IXC.</p>
 * 
 * @see net.zaldetra.Relay
 */
public class BDLiveRelay implements Relay {

  /**
   * The one shared relay. dispose clears it when the reference count drops to zero, so the next
   * getInstance builds a new one.
   */
  private static BDLiveRelay instance = null;
  /**
   * Number of getInstance calls not yet matched by a dispose call.
   */
  private static volatile int refCount = 0; 
  /**
   * Set once by setXletContext and kept for the life of the class. A later context passed in is
   * ignored while this one is set.
   */
  private static XletContext xletContext = null; 
  
  /**
   * <p>Gets the single instance of the relay object.</p>
   * 
   * @return the <CODE>Relay</CODE> object instance.
   */
  public static synchronized BDLiveRelay getInstance() {
    // Without a context the relay could neither bind nor look up IXC objects, so getInstance
    // refuses to build one.
    if (xletContext != null) {
      if (instance == null) {
        instance = new BDLiveRelay();
      }
      // Counted even when an existing instance is returned, so every caller must call dispose
      // exactly once to let teardown happen.
      refCount++;
      return instance;
    }
    else {
      throw new IllegalStateException("XletContext has not been set.");
    }
  }
  
  /**
   * <p>Gets the single instance of the relay object and sets the <CODE>Xlet</CODE>
   * context.</p>
   * 
   * @return the <CODE>Relay</CODE> object instance.
   */
  public static synchronized BDLiveRelay getInstance(XletContext xletContext) {
    // The context only takes effect on the first call. A later call with a different context still
    // returns the relay built with the first one.
    setXletContext(xletContext);
    return getInstance();
  }
  
  /**
   * <p>Sets the <CODE>Xlet</CODE> context.</p>
   */
  public static synchronized void setXletContext(XletContext xletContext) {
    // A null context is rejected with an exception. A second non-null context is ignored without
    // error, so Debug is initialised only once.
    if (xletContext != null) {
      if (BDLiveRelay.xletContext == null) {
        BDLiveRelay.xletContext = xletContext;
        Debug.init(xletContext);
      }
    }
    else {
      throw new NullPointerException("XletContext must not be null");
    }
  }

  /**
   * <p>Nullifies the singleton reference to the relay.</p>
   * <p>Note, this is only intended to be called by the relay itself.</p>
   */
  private static synchronized void clearInstance() {
    // Runs from dispose under the class lock, so a concurrent getInstance cannot hand out the
    // torn-down object after this point.
    instance = null;
  }

  // Non-static attributes
  private Exchange exchange = null;
  /**
   * Read from the dvb.org.id and dvb.app.id Xlet properties in the constructor. Each is null if
   * its property is absent.
   */
  private String organizationId = null;
  private String applicationId = null;
  /**
   * The name this relay is known by on the exchange. It is set in startIXC and passed on
   * notifyAttach, postAction and notifyDestroy.
   */
  private String relayPath = null;
  
  /**
   * Listener lists. Each add, remove and snapshot locks the list itself, so the raise methods can
   * call listeners without holding that lock.
   */
  private ArrayList clientStateListeners = null;
  private ArrayList rcdbErrorListeners = null;
  private ArrayList playlistClipReadyListeners = null;
  private ArrayList updateStateChangeListeners = null;
  private ArrayList updateStatusListeners = null;

  // members for attaching to the IXC exchange and state changes
  private Timer timer = null;
  /**
   * Set by dispose. Afterwards attachExchange and bindRelay do nothing, and waitForClientStart
   * returns at once.
   */
  private volatile boolean destroyed = false;
  /**
   * Set when the exchange reports its own destruction through notifyDestroy. From then on
   * attachExchange returns false and never looks the exchange up again.
   */
  private volatile boolean exchangeDestroyed = false;
  /**
   * Last known error. It starts as RELAY_NOT_CONNECTED, so getLastErrorCode has a value to return
   * before any attach succeeds.
   */
  private int lastErrorCode = RCDbError.RELAY_NOT_CONNECTED;
  private String lastErrorMessage = null;
  /**
   * Cached states, where -1 means unknown and makes getState and getUpdateState ask the exchange.
   * They are volatile because callback threads write them while other threads read them.
   */
  private volatile int clientState = -1;
  private volatile int updateState = -1;
  /**
   * Monitors used only for wait and notify: the first for client start, the second for the client
   * leaving UPDATING.
   */
  private Object clientStateLock = new Object();
  private Object updateLock = new Object();

  
  /**
   * <p>Default constructor (private).</p>
   * <p>Used only internally to create the single instance of the
   * <CODE>Relay</CODE>.</p>
   */
  private BDLiveRelay () {
    // The context was already checked by getInstance. This guard only matters if construction is
    // reached some other way.
    if (xletContext != null) {
      clientStateListeners = new ArrayList();
      rcdbErrorListeners = new ArrayList();
      playlistClipReadyListeners = new ArrayList();
      updateStateChangeListeners = new ArrayList();
      updateStatusListeners = new ArrayList();
      // The ids must be read before startIXC, because relayPath is built from them.
      organizationId = getOrganizationID();
      applicationId = getApplicationID();
      // Either attaches now or leaves a retry timer running on its own thread.
      startIXC();
    }
    else {
      throw new NullPointerException("XletContext has not been set.");
    }
  }
  
  /**
   * Destroys the relay object.
   */
  public synchronized void dispose() {
    // Reference counted: each getInstance call adds one, and only the dispose that brings the
    // count back to zero tears down the timer, IXC binding and exchange. Further calls once the
    // count is zero do nothing. The count is changed under the class lock, as in getInstance, so
    // a getInstance waits for the teardown and then builds a fresh relay.
    synchronized (BDLiveRelay.class) {
      // With refCount already at zero, dispose has been matched and extra calls return without
      // touching any state.
      if (refCount > 0) {
        if (--refCount == 0) {
          if (!destroyed) {
            // The retry timer is cancelled first so AttachTask cannot attach again in the middle
            // of teardown.
            if (timer != null) {
              timer.cancel();
              timer = null;
            }
            // Resetting to -1 makes isClientStarted false for any thread that checks after
            // teardown.
            clientState = -1;
            updateState = -1;
            // Unbinds from IXC, then detaches from the exchange. Both run before destroyed is set.
            stopIXC();
            destroyed = true;
            // After this a later getInstance constructs a fresh relay, with a new binding and, if
            // needed, a new timer.
            clearInstance();
          }
        }
      }
    }
  }
    
  /**
   * Called from the exchange side when an IXC object goes away, and only a key ending with the
   * exchange interface name has any effect. The states are reset and both monitors notified, so
   * blocked waiters wake, see the unknown state and return false. The reference is then dropped,
   * and with exchangeDestroyed set it is never looked up again.
   */
  public void notifyDestroy(String key) {
    if (key != null) {
      if (key.endsWith(Exchange.INTERFACE)) {
        exchangeDestroyed = true;
        clientState = -1;
        updateState = -1;
        synchronized(clientStateLock) {
          clientStateLock.notifyAll();
        }
        synchronized(updateLock) {
          updateLock.notifyAll();
        }
        exchange = null;
      }
    }
  }  

  /**
   * The cached client state is stored before listeners run, so isClientStarted and getState
   * already report the new value inside the callbacks. Waiters for client start are woken only
   * once the state is outside -1, INACTIVE, STARTING and CONTACTING.
   */
  public void raiseClientStateChangeEvent(int prevState, int clientState) {
    this.clientState = clientState;
    if (isClientStarted()) {
      synchronized(clientStateLock) {
        clientStateLock.notifyAll();
      }
    }

    // Only leaving UPDATING can release waitForClientUpdate, and only when the new client state is
    // not UPDATING.
    if (prevState == ClientState.UPDATING) {
      if (!isClientUpdating()) {
        synchronized(updateLock) {
          updateLock.notifyAll();
        }
      }
    }
    // The event is delivered only after waiters have been woken, on the thread that called in, and
    // listeners see the state already cached.
    ClientStateChangeEvent evt = new ClientStateChangeEvent(this, prevState, clientState);     
    if (clientStateListeners != null) {
      Object[] clientStateListenersCache;
      synchronized (clientStateListeners) {
        // Listeners run on a snapshot copy. A listener may therefore add or remove listeners
        // inside its callback without a ConcurrentModificationException and without holding the
        // list lock.
        clientStateListenersCache = clientStateListeners.toArray();
      }
      ClientStateChangeListener listener = null;
      for (int i=0; i < clientStateListenersCache.length; i++) {
        listener = (ClientStateChangeListener)clientStateListenersCache[i];
        if (listener != null) {
          listener.clientStateChanged(evt);
        }
      }
    }
  }

  /**
   * Records the error as the last code and message, logs it, and tells every error listener. The
   * exchange calls this, and so does this class for each local IXC failure.
   */
  public void raiseRCDbErrorEvent(int errorCode, String errorMessage) {
    RCDbErrorEvent evt = new RCDbErrorEvent(this, errorCode, errorMessage);
    if (rcdbErrorListeners != null) {
      // The code and message are read back from the event, not taken from the parameters directly.
      lastErrorCode = evt.getErrorCode();
      lastErrorMessage = evt.getMessage();
      Debug.log("BDLiveRelay",Debug.ERROR,"RCDb Error ("+errorCode+"): "+ errorMessage);
      Object[] rcdbErrorListenersCache;
      synchronized (rcdbErrorListeners) {
        rcdbErrorListenersCache = rcdbErrorListeners.toArray();
      }
      RCDbErrorListener listener = null;
      for (int i=0; i < rcdbErrorListenersCache.length; i++) {
        listener = (RCDbErrorListener)rcdbErrorListenersCache[i];
        if (listener != null) {
          listener.rcdbError(evt);
        }
      }
    }
  }

  /**
   * Fired when a playlist clip becomes ready. The indices and the enabled flag pass unchanged to
   * each listener.
   */
  public void raisePlaylistClipReadyEvent(int updateIndex, int playlistIndex, int clipIndex,
                                          boolean enabled) {
    PlaylistClipReadyEvent evt = new PlaylistClipReadyEvent(this, updateIndex, playlistIndex,
                                                            clipIndex, enabled);    
    if (playlistClipReadyListeners != null) {
      Object[] playlistClipReadyListenersCache;
      synchronized (playlistClipReadyListeners) {
        playlistClipReadyListenersCache = playlistClipReadyListeners.toArray();
      }
      PlaylistClipReadyListener listener = null;
      for (int i=0; i < playlistClipReadyListenersCache.length; i++) {
        listener = (PlaylistClipReadyListener)playlistClipReadyListenersCache[i];
        if (listener != null) { 
          listener.playlistClipReady(evt);
        }
      }
    }  
  }

  public void raiseUpdateStateChangeEvent(int process, int updateIndex, int prevState,
                                          int newState, int errorCode) {
    // Cached before listeners run, so getUpdateState already reports the new value inside
    // callbacks. No waiter is woken here; waitForClientUpdate is released only by a client state
    // change.
    this.updateState = newState;
    UpdateStateChangeEvent evt = new UpdateStateChangeEvent(this, process, updateIndex,
                                                            prevState, newState,
                                                            errorCode);        
    if (updateStateChangeListeners != null) {
      Object[] updateStateChangeListenersCache;
      synchronized (updateStateChangeListeners) {
        updateStateChangeListenersCache = updateStateChangeListeners.toArray();
      }
      UpdateStateChangeListener listener = null;
      for (int i=0; i < updateStateChangeListenersCache.length; i++) {
        listener = (UpdateStateChangeListener)updateStateChangeListenersCache[i];
        if (listener != null) {
          listener.updateStateChanged(evt);
        }
      }
    }  
  }

  public void raiseUpdateStatusEvent(UpdateStatus status) {
    // The status object is wrapped as is and handed to every listener in the snapshot.
    UpdateStatusEvent evt = new UpdateStatusEvent(this, status);
    if (updateStatusListeners != null) {
      Object[] updateStatusListenersCache;
      synchronized (updateStatusListeners) {
        updateStatusListenersCache = updateStatusListeners.toArray();
      }
      UpdateStatusListener listener = null;
      for (int i=0; i < updateStatusListenersCache.length; i++) {
        listener = (UpdateStatusListener)updateStatusListenersCache[i];
        if (listener != null) {
          listener.updateStatusChanged(evt);
        }
      }
    }
  }
  
  /**
   * Null listeners are dropped. A listener added twice is stored twice and called twice per event.
   */
  public void addClientStateChangeListener(ClientStateChangeListener listener) {
    if (listener != null) {
      if (clientStateListeners != null) {
        synchronized (clientStateListeners) {
          clientStateListeners.add(listener);
        }
      }
    }
  }

  /**
   * Same rules as the other add methods: null is ignored and duplicates are kept.
   */
  public void addRCDbErrorListener(RCDbErrorListener listener) {
    if (listener != null) {
      if (rcdbErrorListeners != null) {
        synchronized (rcdbErrorListeners) {
          rcdbErrorListeners.add(listener);
        }
      }
    }
  }
  
  public void addPlaylistClipReadyListener(PlaylistClipReadyListener listener) {
    if (listener != null) {
      if (playlistClipReadyListeners != null) {
        synchronized (playlistClipReadyListeners) {
          playlistClipReadyListeners.add(listener);
        }
      }
    }
  }

  public void addUpdateStateChangeListener(UpdateStateChangeListener listener) {
    if (listener != null) {
      if (updateStateChangeListeners != null) {
        synchronized (updateStateChangeListeners) {
          updateStateChangeListeners.add(listener);
        }
      }
    }
  }

  public void addUpdateStatusListener(UpdateStatusListener listener) {
    if (listener != null) {
      if (updateStatusListeners != null) {
        synchronized (updateStatusListeners) {
          updateStatusListeners.add(listener);
        }
      }
    }
  }
  
  /**
   * Takes out the first entry equal to the listener, one copy per call. Removing a listener that
   * was never added does nothing.
   */
  public void removeClientStateChangeListener(ClientStateChangeListener listener) {
    if (listener != null) {
      if (clientStateListeners != null) {
        synchronized (clientStateListeners) {
          clientStateListeners.remove(listener);
        }
      }
    }
  }

  /**
   * Same rules as the other remove methods: null is ignored and one matching entry goes per call.
   */
  public void removeRCDbErrorListener(RCDbErrorListener listener) {
    if (listener != null) {
      if (rcdbErrorListeners != null) {
        synchronized (rcdbErrorListeners) {
          rcdbErrorListeners.remove(listener);
        }
      }
    }
  }
  
  public void removePlaylistClipReadyListener(PlaylistClipReadyListener listener) {
    if (listener != null) {
      if (playlistClipReadyListeners != null) {
        synchronized (playlistClipReadyListeners) {
          playlistClipReadyListeners.remove(listener);
        }
      }
    }
  }

  public void removeUpdateStateChangeListener(UpdateStateChangeListener listener) {
    if (listener != null) {
      if (updateStateChangeListeners != null) {
        synchronized (updateStateChangeListeners) {
          updateStateChangeListeners.remove(listener);
        }
      }
    }
  }

  public void removeUpdateStatusListener(UpdateStatusListener listener) {
    if (listener != null) {
      if (updateStatusListeners != null) {
        synchronized (updateStatusListeners) {
          updateStatusListeners.remove(listener);
        }
      }
    }
  }

  /**
   * The forwarding pattern used below. If attachExchange fails, the default (false here) is
   * returned and no call is made. A RemoteException raises IXC_REMOTE_EXCEPTION and also yields
   * the default.
   */
  public boolean cancelPlaylist() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.cancelPlaylist();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean cancelUpdate() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // A false result can mean the exchange declined, that no exchange is reachable, or that
        // the call failed remotely.
        retVal = exchange.cancelUpdate();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean changePIN(String username, String oldPin, String newPin) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // The username and PINs pass unchanged to the exchange, and nothing is checked locally.
        retVal = exchange.changePIN(username, oldPin, newPin);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean checkPlaylist(int updateIndex, int playlistIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.checkPlaylist(updateIndex, playlistIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  /**
   * The update name resolves to an index through the exchange, and the playlist name through
   * properties. An empty or unknown name gives -1, and the call returns false without reaching the
   * exchange.
   */
  public boolean checkPlaylist(String updateName, String playlistName) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // Example: if update "extras" resolves to 2 and its playlist "main" to 0, this ends as
        // exchange.checkPlaylist(2, 0).
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName); 
          if (playlistIndex > -1) {
            retVal = exchange.checkPlaylist(updateIndex, playlistIndex);
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean checkUpdate(int updateIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.checkUpdate(updateIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean checkUpdate(String updateName) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // An unknown update name gives -1, so false is returned without asking the exchange to
        // check anything.
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          retVal = exchange.checkUpdate(updateIndex);
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean checkUpdates() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.checkUpdates();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public boolean containsKey(String key) {
    boolean retVal = false;
    if (attachExchange()) {
      try {       
        // The key passes unchanged to the exchange's own store.
        retVal = exchange.containsKey(key);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public boolean containsValue(String value) {
    boolean retVal = false;
    if (attachExchange()) {
      try {       
        retVal = exchange.containsValue(value);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public int createUser(String username, Properties properties) {
    // USER_EXCEPTION is the result when the relay is not attached or the call fails remotely.
    int retVal = UserAccountError.USER_EXCEPTION;
    if (attachExchange()) {
      try {
        retVal = exchange.createUser(username, properties);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;      
  }

  public int deletePlaylistClip(int updateIndex, int playlistIndex, int clipIndex) {
    // GENERAL_ERROR is the result when no exchange is reachable or the remote call throws.
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        retVal = exchange.deletePlaylistClip(updateIndex, playlistIndex, clipIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public int deletePlaylistClip(String updateName, String playlistName, int clipIndex) {
    // GENERAL_ERROR is also the result when either name fails to resolve, because the exchange is
    // then never called.
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.deletePlaylistClip(updateIndex, playlistIndex, clipIndex);
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public int disablePlaylistClip(int updateIndex, int playlistIndex, int clipIndex,
                                 boolean notifyUpdate) {
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        // The notifyUpdate flag is passed through unchanged.
        retVal = exchange.disablePlaylistClip(updateIndex, playlistIndex, clipIndex, notifyUpdate);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public int disablePlaylistClip(String updateName, String playlistName, int clipIndex,
                                 boolean notifyUpdate) {
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.disablePlaylistClip(updateIndex, playlistIndex, clipIndex,
                                                  notifyUpdate);
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  public int enablePlaylistClip(int updateIndex, int playlistIndex, int clipIndex) {
    // Same default and failure handling as the delete and disable calls above.
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        retVal = exchange.enablePlaylistClip(updateIndex, playlistIndex, clipIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;  
  }

  public int enablePlaylistClip(String updateName, String playlistName, int clipIndex) {
    int retVal = UpdateError.GENERAL_ERROR;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.enablePlaylistClip(updateIndex, playlistIndex, clipIndex);
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  public int getClipIndex() {
    // -1 when not attached or on a remote failure. Otherwise this is whatever the exchange
    // reports.
    int retVal = -1;
    if (attachExchange()) {
      try {
        retVal = exchange.getClipIndex();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public int[] getDisabledPlaylistClips(int updateIndex, int playlistIndex) {
    // An empty array, never null, when the exchange cannot be reached. A successful call returns
    // the exchange's array as is.
    int[] retVal = new int[0];
    if (attachExchange()) {
      try {
        retVal = exchange.getDisabledPlaylistClips(updateIndex, playlistIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  public int[] getEnabledPlaylistClips(int updateIndex, int playlistIndex) {
    int[] retVal = new int[0];
    if (attachExchange()) {
      try {
        retVal = exchange.getEnabledPlaylistClips(updateIndex, playlistIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  public String getKey(int keyIndex) {
    // Null when not attached or on failure, which looks the same to the caller as a null returned
    // by the exchange.
    String retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.getKey(keyIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  /**
   * Refreshes the cached code from the exchange when attached. If the refresh throws, the raised
   * IXC_REMOTE_EXCEPTION overwrites the cache and is returned. When not attached, the last locally
   * raised code is returned, initially RELAY_NOT_CONNECTED.
   */
  public int getLastErrorCode() {
    if (attachExchange()) {
      try {
        lastErrorCode = exchange.getLastErrorCode();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return lastErrorCode;
  }

  /**
   * Same as getLastErrorCode for the message. It may be null when no message was ever set.
   */
  public String getLastErrorMessage() {
    if (attachExchange()) {
      try {
        lastErrorMessage = exchange.getLastErrorMessage();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return lastErrorMessage;  }

  /**
   * Finds a playlist by scanning properties rather than asking the exchange. It reads the playlist
   * count for the update, then compares each playlist name in order and returns the first index
   * that matches.
   */
  public int getPlaylistByName(int updateIndex, String playlistName) {
    int retVal = -1;
    // Null or empty names never match, and return -1 without reading any property.
    if ((playlistName != null) && (!playlistName.equals(""))) {
      // Example: update 3 reads RCDB_VFS_UPDATE + "3.pplcount". A count of 2 then checks the keys
      // ending "3.ppl.0.name" and "3.ppl.1.name".
      String updatePlaylistCountProp = StdProperty.RCDB_VFS_UPDATE + updateIndex + ".pplcount";
      // When not attached, getProperty returns the default "0", so the loop is skipped and -1
      // results. A value that is not a decimal integer makes parseInt throw NumberFormatException
      // to the caller.
      int count = Integer.parseInt(getProperty(updatePlaylistCountProp, "0"));
      String currName = null;
      for (int i=0; i < count; i++) {
        currName = getProperty(StdProperty.RCDB_VFS_UPDATE + updateIndex + ".ppl." + i + ".name");
        if (playlistName.equals(currName)) {
          retVal = i;
          break;
        }
      }  
    }
    return retVal;
  }

  public int getPlaylistIndex() {
    // -1 when not attached or on a remote failure.
    int retVal = -1;
    if (attachExchange()) {
      try {
        retVal = exchange.getPlaylistIndex();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public String getPlaylistNameByIndex(int updateIndex, int playlistIndex) {
    // Null when the property is absent or the exchange is unreachable.
    return getProperty(StdProperty.RCDB_VFS_UPDATE + updateIndex + ".ppl." + playlistIndex
                       + ".name");
  }

  public Properties getProperties(String key) {
    Properties retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.getProperties(key);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    // Never returns null. An empty Properties is returned when not attached, when the call failed,
    // or when the exchange itself returned null.
    if (retVal == null) retVal = new Properties();
    return retVal;
  }

  public String getProperty(String key) {
    String retVal = null;
    if (attachExchange()) {
      try {
        // Null for a missing key and for an unreachable exchange alike.
        retVal = exchange.getProperty(key);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public String getProperty(String key, String defaultValue) {
    // The default is returned both for a missing key and for an unreachable exchange, so callers
    // cannot tell the two apart.
    String retVal = defaultValue;
    if (attachExchange()) {      
      try {
        retVal = exchange.getProperty(key);
        if (retVal == null) retVal = defaultValue;
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public String getRegistrationToken() {
    String retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.getRegistrationToken();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Adds the server clock offset to local time. Long.MIN_VALUE from the exchange means no offset
   * is known, and local time is returned as is. Example: local 1000 with offset 250 gives 1250.
   */
  public long getCurrentTime() {
    long retVal = System.currentTimeMillis();
    if (attachExchange()) {
      try {
        long offset = exchange.getServerTimeOffset();
        if (offset != Long.MIN_VALUE) {
          retVal += offset;
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Uses the state cached by raiseClientStateChangeEvent. Only when it is -1 does it ask the
   * exchange and cache the answer, and it returns INACTIVE if neither source is available.
   */
  public int getState() {
  	int retVal = ClientState.INACTIVE;
  	if (clientState == -1) {
  	  if (attachExchange()) {
  	    try {
  	      clientState = exchange.getState();
  	      retVal = clientState;  
  	    }
  	    catch (RemoteException e) {
  	  	  raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
  	    }
  	  }  	
  	}
  	else {
  	  retVal = clientState;
  	}
    return retVal;
  }

  public int getUpdateByName(String updateName) {
    int retVal = -1;
    // Null or empty names give -1 without contacting the exchange.
    if ((updateName != null) && (!updateName.equals(""))) {
      if (attachExchange()) {
        try {
          retVal = exchange.getUpdateByName(updateName); 
        }
        catch (RemoteException e) {
          raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
        }
      }
    } 
    return retVal;
  }

  public int getUpdateIndex() {
    int retVal = -1;
    if (attachExchange()) {
      try {
        retVal = exchange.getUpdateIndex();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public String getUpdateNameByIndex(int updateIndex) {
    // Null when the property is absent or the exchange is unreachable.
    return getProperty(StdProperty.RCDB_VFS_UPDATE + updateIndex + ".name");
  }

  public int getUpdateProcess() {
    // NONE is the result when not attached or on a remote failure.
    int retVal = UpdateProcess.NONE;
    if (attachExchange()) {
      try {
        retVal = exchange.getUpdateProcess();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Same scheme as getState for the update state. INACTIVE is returned when the state is unknown
   * and the exchange cannot be asked.
   */
  public int getUpdateState() {
  	int retVal = UpdateState.INACTIVE;
  	if (updateState == -1) {
  	  if (attachExchange()) {
  	    try {
  	      updateState = exchange.getUpdateState();
  	      retVal = updateState;  
  	    }
  	    catch (RemoteException e) {
  	  	  raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
  	    }
  	  }  	
  	}
  	else {
  	  retVal = updateState;
  	}
    return retVal;
  }

  public Properties getUserInfo() {
  	// Unlike getProperties, this may return null.
  	Properties retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.getUserInfo();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public String getValue(int keyIndex) {
    String retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.getValue(keyIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal; 
  }

  /**
   * States -1, INACTIVE, STARTING and CONTACTING count as not started; any other value counts as
   * started.
   */
  public boolean isClientStarted() {
    if ((clientState != -1) &&
        (clientState != ClientState.INACTIVE) &&
        (clientState != ClientState.STARTING) &&
        (clientState != ClientState.CONTACTING)) {
      return true;  
    } 
    return false;
  }

  /**
   * Reads only the cached value set by callbacks or by getState, and never asks the exchange.
   */
  public boolean isClientUpdating() {
    if (clientState == ClientState.UPDATING) {
      return true;  
    } 
    return false;
  }

  public boolean isEmpty() {
    // Defaults to true, so an unreachable exchange reads as empty.
    boolean retVal = true;
    if (attachExchange()) {
      try {
        retVal = exchange.isEmpty();        
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean isPlaylistClipEnabled(int updateIndex, int playlistIndex, int clipIndex) {
  	boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.isPlaylistClipEnabled(updateIndex, playlistIndex, clipIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean isPlaylistClipEnabled(String updateName, String playlistName, int clipIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // Both names must resolve; otherwise false is returned without a call.
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.isPlaylistClipEnabled(updateIndex, playlistIndex, clipIndex);
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }
  
  public boolean isTokenRegistered(String token) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        // The token passes unchanged to the exchange. False covers both "not registered" and "not
        // reachable".
        retVal = exchange.isTokenRegistered(token); 
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    } 
    return retVal;
  }

  public boolean pausePlaylist() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.pausePlaylist(); 
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    } 
    return retVal;
  }

  public boolean pauseUpdate() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.pauseUpdate(); 
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    } 
    return retVal;
  }

  /**
   * The revert flag passes unchanged to the exchange.
   */
  public boolean performUpdate(int updateIndex, boolean revert) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.performUpdate(updateIndex, revert);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean performUpdate(String updateName, boolean revert) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          retVal =  exchange.performUpdate(updateIndex, revert);
        }       
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean pingServer() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.pingServer();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }
  
  /**
   * Tags the action with relayPath so the exchange knows which relay sent it. attachExchange also
   * uses this method for the start action; at that point exchange is already set, so no new lookup
   * happens.
   */
  public void postAction(String action, String data) {
    if (attachExchange()) {
      try {
        exchange.postAction(relayPath, action, data);        
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
  }

  public boolean refreshRelatedContent() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.refreshRelatedContent();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean removePlaylist(int updateIndex, int playlistIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.removePlaylist(updateIndex, playlistIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean removePlaylist(String updateName, String playlistName) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal =  exchange.removePlaylist(updateIndex, playlistIndex);    
          }
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean removeUpdate(int updateIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.removeUpdate(updateIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean removeUpdate(String updateName) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          retVal = exchange.removeUpdate(updateIndex);
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Returns nothing, so a failure shows up only as an error event.
   */
  public void removeUser(String username) {
    if (attachExchange()) {
      try {
        exchange.removeUser(username);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
  }

  public boolean resumePlaylist() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.resumePlaylist();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean resumeUpdate() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.resumeUpdate();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean revertUpdate() {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.revertUpdate();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public boolean selectUser(String username, String pin) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.selectUser(username, pin);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Null when not attached or on failure. The same applies to the Properties variant below.
   */
  public Properties serviceAction(String serviceName, String action, String dataName) {
  	Properties retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.serviceAction(serviceName, action, dataName);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  public Properties serviceAction(String serviceName, String action, Properties properties) {
  	Properties retVal = null;
    if (attachExchange()) {
      try {
        retVal = exchange.serviceAction(serviceName, action, properties);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Fire-and-forget: failures appear only as an error event.
   */
  public void setMessageProperty(String key, String value) {
    if (attachExchange()) {
      try {
        exchange.setMessageProperty(key, value);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
  }

  public boolean transferPlaylist(int updateIndex, int srcPlaylistIndex, int destPlaylistIndex,
                                  boolean performUpdateAction) {
  	boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.transferPlaylist(updateIndex, srcPlaylistIndex, destPlaylistIndex,
                                           performUpdateAction);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * This variant moves from a single source clip, srcClipIndex, instead of a whole playlist.
   */
  public boolean transferPlaylist(int updateIndex, int srcPlaylistIndex, int srcClipIndex,
                                  int destPlaylistIndex, boolean performUpdateAction) {
  	boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.transferPlaylist(updateIndex, srcPlaylistIndex, srcClipIndex,
                                           destPlaylistIndex, performUpdateAction);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * The source playlist is given by name. The destination stays an index and is not resolved.
   */
  public boolean transferPlaylist(String updateName, String playlistName, int destPlaylistIndex,
                                  boolean performUpdateAction) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.transferPlaylist(updateIndex, playlistIndex, destPlaylistIndex,
                                               performUpdateAction);
          }
        }  
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public boolean transferPlaylist(String updateName, String playlistName,
                                  int srcClipIndex, int destPlaylistIndex,
                                  boolean performUpdateAction) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int updateIndex = getUpdateByName(updateName);
        if (updateIndex > -1) {
          int playlistIndex = getPlaylistByName(updateIndex, playlistName);
          if (playlistIndex > -1) {
            retVal = exchange.transferPlaylist(updateIndex, playlistIndex,
                                               srcClipIndex, destPlaylistIndex,
                                               performUpdateAction);
          }
        }  
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
    }
    return retVal;
  }

  public boolean transferUpdate(int sourceUpdateIndex) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.transferUpdate(sourceUpdateIndex);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * The source name resolves through getUpdateByName. -1 skips the transfer and returns false.
   */
  public boolean transferUpdate(String sourceUpdateName) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        int sourceUpdateIndex = getUpdateByName(sourceUpdateName);
        if (sourceUpdateIndex > -1) {
          retVal = exchange.transferUpdate(sourceUpdateIndex);
        }
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }

  /**
   * Besides RemoteException, any other exception from the call is only printed, and 0 is returned
   * with no error event.
   */
  public int size() {
    int retVal = 0;
    if (attachExchange()) {
      try {       
        retVal = exchange.size();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
      catch (Exception e) {
        Debug.printStackTrace(e);
      }
    }
    return retVal;
  }

  public void updateUsers() {
    if (attachExchange()) {
      try {
        // Returns nothing, so a failure shows up only as an error event.
        exchange.updateUsers();
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
  }

  /**
   * False covers a wrong PIN, an unreachable exchange and a remote failure alike.
   */
  public boolean validatePIN(String username, String pin) {
    boolean retVal = false;
    if (attachExchange()) {
      try {
        retVal = exchange.validatePIN(username, pin);
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }
    }
    return retVal;
  }
  
  /**
   * Returns at once if the client is already started. Otherwise it waits up to timeout ms (0 means
   * until notified, as with Object.wait) for a notify from raiseClientStateChangeEvent,
   * notifyDestroy or detachExchange, then reports the state at that moment. An interrupt leaves
   * false, and a negative timeout makes wait throw IllegalArgumentException.
   */
  public boolean waitForClientStart(long timeout) {
    boolean retVal = isClientStarted();
    if (!retVal) {
      if (!destroyed && !exchangeDestroyed) {
        synchronized (clientStateLock) {
          try {
            // Checked again under the lock, so a change notified since the checks above is not
            // missed.
            if (!isClientStarted() && !destroyed && !exchangeDestroyed) {
              clientStateLock.wait(timeout);
            }
            retVal = isClientStarted();
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }               
        }        
      }
    }
    return retVal;    
  }
  
  /**
   * Returns true once the client is not UPDATING. Unlike waitForClientStart, this does not check
   * for destruction first.
   */
  public boolean waitForClientUpdate(long timeout) {
    // Waits up to timeout ms, with the same timeout meaning as Object.wait. Notifies from
    // raiseClientStateChangeEvent, notifyDestroy and detachExchange end the wait early. An
    // interrupt is printed and leaves false.
    boolean retVal = !isClientUpdating();
    if (!retVal) {
      synchronized (updateLock) {
        try {
          // Checked again under the lock, so a change notified since the check above is not
          // missed.
          if (isClientUpdating()) {
            updateLock.wait(timeout);
          }
          retVal = !isClientUpdating();
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }               
      }
    }
    return retVal;
  }

  
  /**
   * Gets the organization identifier from the Xlet's <CODE>XletContext</CODE>.
   * 
   * @return A <CODE>String</CODE> containing the organization identifier.
   */
  private String getOrganizationID() {
    // getXletProperty may return any object, so its toString is used. An absent property gives
    // null.
    String retVal = null;
    if (xletContext != null) {
      Object orgId = xletContext.getXletProperty("dvb.org.id");
      if (orgId != null) {
        retVal = orgId.toString();
      }      
    }
    return retVal;  
  }
  
  /**
   * Gets the application identifier from the Xlet's <CODE>XletContext</CODE>.
   * 
   * @return A <CODE>String</CODE> containing the application identifier.
   */
  private String getApplicationID() {
    String retVal = null;
    if (xletContext != null) {
      Object appId = xletContext.getXletProperty("dvb.app.id");
      if (appId != null) {
        retVal = appId.toString();
      }      
    }   
    return retVal;
  }
  
  /**
   * Takes the first registry entry whose name ends with the exchange name. If none matches,
   * IXC_OBJECT_NOT_FOUND is raised and null is returned.
   */
  private Exchange getExchange() {
    Exchange retVal = null;
    boolean exchangeFound = false;
    // Lists every name in the IXC registry visible to this context and scans them in order,
    // logging each name at trace level.
    String registry[] = IxcRegistry.list(xletContext);
    for (int i=0; (i < registry.length) && !exchangeFound; i++) {
      Debug.log("BDLiveRelay",Debug.TRACE,
                 "registry[" + Integer.toString(i) + "] = " + Debug.quote(registry[i]));
      if (registry[i].endsWith(Exchange.INTERFACE)) {
        exchangeFound = true;
        // Once a matching name is found the scan stops, even if the lookup fails. In that case
        // lookupExchange has already raised an error and null is returned.
        retVal = lookupExchange(registry[i]);
      }     
    }    
    if (!exchangeFound) {
      raiseRCDbErrorEvent(RCDbError.IXC_OBJECT_NOT_FOUND, null);
    }
    return retVal;
  }
  
  /**
   * Looks up the named object and casts it to Exchange. A name that is not bound, a remote
   * failure, or any other exception (a failed cast included) raises a matching error and returns
   * null.
   */
  private Exchange lookupExchange(String key) { 
    Exchange retVal = null;
    try {
      retVal = (Exchange)IxcRegistry.lookup(xletContext, key);
    }
    catch (NotBoundException e) {
      raiseRCDbErrorEvent(RCDbError.IXC_OBJECT_NOT_BOUND, e.toString());
    }
    catch (RemoteException e) {
      raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
    }
    catch (Exception e) {
      raiseRCDbErrorEvent(RCDbError.IXC_EXCEPTION, e.toString());
      Debug.printStackTrace(e);
    }
    return retVal;
  }

  /**
   * Entry point for every forwarding call. It returns true at once when an exchange is held;
   * otherwise it looks one up and asks it to accept relayPath. It is synchronized on the relay, so
   * the timer thread and callers never attach at the same time. Once destroyed or
   * exchangeDestroyed is set, it always returns false.
   */
  private synchronized boolean attachExchange() {
    boolean retVal = false;
    if (!destroyed && !exchangeDestroyed) {
      if (exchange == null) {
        exchange = getExchange();
        if (exchange != null) {
          try {
            // The exchange can refuse the attach, or fail it with a remote error; either way the
            // reference is dropped so the next call looks it up again rather than reusing it.
            retVal = exchange.notifyAttach(relayPath);
            if (retVal) {
              // Seeds both cached states. These calls re-enter attachExchange, which now sees
              // exchange set and returns true; the lock is reentrant, so this does not deadlock.
              getState();
              getUpdateState();
              // Tells the exchange that this relay started. The data string is sent unchanged.
              postAction(PostAction.RCDB_STARTRELAY,
                         "rcdb.relay.revision=$LastChangedRevision: 8807 $&rcdb.relay.date=$LastChangedDate: 2010-06-30 23:20:14 -0700 (Wed, 30 Jun 2010) $");
            }
            else {
              raiseRCDbErrorEvent(RCDbError.RELAY_ATTACH_DECLINED, null);
              exchange = null;
            }
          }
          catch (RemoteException e) {
            raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
            Debug.printStackTrace(e);
            exchange = null;
          } 
          catch (Exception e) {
            raiseRCDbErrorEvent(RCDbError.RELAY_EXCHANGE_EXCEPTION, e.toString());
            Debug.printStackTrace(e);
          }
        }
      }
      else { 
        retVal = true;
      }    
    }
    
    // A success from any caller, or from the timer, stops the retry timer. AttachTask also cancels
    // itself.
    if (retVal && (timer != null)) {
      timer.cancel();
      timer = null;
    } 
    return retVal;
  }    

  /**
   * Resets the cached states and wakes every waiter before telling the exchange. Blocked threads
   * then return instead of waiting on a relay that is going away.
   */
  private synchronized void detachExchange() {
    if (exchange != null) {
      try {
        clientState = -1;
        updateState = -1;
        synchronized(clientStateLock) {
          clientStateLock.notifyAll();
        }
        synchronized(updateLock) {
          updateLock.notifyAll();
        }
        // The stop action must be posted while exchange is still set, and before dispose sets
        // destroyed, because postAction goes through attachExchange.
        postAction(PostAction.RCDB_STOPRELAY, null);
        // Sent with the same path that was used at attach, so the exchange can match it.
        exchange.notifyDestroy(relayPath);
        exchange = null;
      }
      catch (RemoteException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_REMOTE_EXCEPTION, e.toString());
      }   
      catch (Exception e) {
        raiseRCDbErrorEvent(RCDbError.RELAY_DETACH_FAILED, e.toString());
        Debug.printStackTrace(e);
      }
    }
  }
  
  /**
   * Makes this relay reachable by other Xlets under the Relay interface name. Registry failures
   * become error events instead of exceptions, so construction carries on.
   */
  private synchronized void bindRelay() {
    if (xletContext != null) {
      if (!destroyed) {
        try {
          IxcRegistry.bind(xletContext, Relay.INTERFACE, this);
          Thread.yield();
        }
        catch (AlreadyBoundException e) {
          raiseRCDbErrorEvent(RCDbError.IXC_NAME_ALREADY_BOUND, e.toString());
        }
        catch (NullPointerException e) {
          raiseRCDbErrorEvent(RCDbError.IXC_NULL_POINTER, e.toString());
        }
        catch (Exception e) {
          raiseRCDbErrorEvent(RCDbError.IXC_EXCEPTION, e.toString());
          Debug.printStackTrace(e);
        }
      }
    }
  }

  /**
   * Called from stopIXC during dispose. A name that is no longer bound is reported as
   * IXC_OBJECT_NOT_BOUND rather than thrown.
   */
  private synchronized void unbindRelay() {
    if (xletContext != null) {
      try {
        IxcRegistry.unbind(xletContext, Relay.INTERFACE);
      }
      catch (NotBoundException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_OBJECT_NOT_BOUND, e.toString());
      }
      catch (NullPointerException e) {
        raiseRCDbErrorEvent(RCDbError.IXC_NULL_POINTER, e.toString());
      }
      catch (Exception e) {
        raiseRCDbErrorEvent(RCDbError.IXC_EXCEPTION, e.toString());
        Debug.printStackTrace(e);
      }
    }
  }

  /**
   * Binds first, then tries one attach on the calling thread. A timer is started only if that
   * attempt fails.
   */
  private synchronized void startIXC() {
    if (xletContext != null) {
      if (!destroyed) {
        // Example: organization id "1" and application id "2" give "/1/2/net.zaldetra.Relay". An
        // absent property becomes the text "null" in the path.
        relayPath = "/" + organizationId + "/" + applicationId + "/" + Relay.INTERFACE;
        bindRelay();
        boolean connected = attachExchange();
        if (!connected) {
          // retry attaching to the exchange every 500 ms until it succeeds
          timer = new Timer();
          AttachTask task = new AttachTask(this);
          if (timer != null) {
            timer.schedule(task, 500, 500);
          }
        }
      }
    }
  }

  private synchronized void stopIXC() {
    if (xletContext != null) {
      // Unbinding comes first, so other Xlets stop finding the relay before it detaches from the
      // exchange.
      unbindRelay();
      detachExchange();
    }
  }
  
  
  /**
   * Timer task that keeps calling attachExchange until it succeeds, then cancels itself.
   * attachExchange also cancels the whole timer on success, and dispose cancels it if attach never
   * succeeds.
   */
  private static final class AttachTask extends TimerTask {
    
    private BDLiveRelay relay = null;
        
    AttachTask(BDLiveRelay relay) {
      this.relay = relay;
    }
    
    public final void run() {
      boolean connected = relay.attachExchange();
      if (connected) {
        cancel();
      }    
    }        
  }
}
