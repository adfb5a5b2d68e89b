package com.cylazo.bluray.xlet;

import com.cylazo.bluray.utility.Debug;

import java.awt.Container;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContext;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

/**
 * Implements a base BDJ Xlet that provides standard class methods
 * called at various stages.
 */
abstract public class BDJXlet extends Container implements Runnable, Xlet {

	private static final long serialVersionUID = 1L;
	
    /**
     * Sentinel meaning "the title already running". startTitle then uses the current service
     * instead of building a locator.
     */
    public static final int CURRENT_TITLE = -1;

    private XletContext context;
    private boolean started;
    private boolean destroyPending;
    
    private boolean destroyed;
    private boolean paused;
    private Thread  mainThread;
    private String threadName = "Main";
    /**
     * Volatile because stop() writes it from another thread while the main thread polls it.
     */
    private volatile boolean stopRequested;
    /**
     * Volatile so a new value set from another thread takes effect at the next loop iteration. A
     * negative value skips the sleep entirely.
     */
    private volatile int sleepInterval = 1000;
    /**
     * Monitor shared by destroyXlet, which waits, and the finally block of run, which notifies.
     */
    private Object lock = new Object();

    /**
     * These three fields are read by run's finally block, but only when no destroyXlet call is
     * waiting.
     */
    private int exitTitleNumber = CURRENT_TITLE;
    private boolean exitToTitlePending = false;
    private boolean exitRestart;

    /**
	 * Handle Xlet initialization.
     * @param context the XletContext
     * @throws XletStateChangeException when the initialization cannot be completed
     */
	public void initXlet(XletContext context) throws XletStateChangeException {
		Debug.init(context);
		Debug.start(this);
		Debug.logMethod("BDJXlet", this, "initXlet");		
		
		this.context = context;
		this.started = false;
		this.destroyPending = false;
		this.destroyed = false;
		// The xlet counts as paused until startXlet runs.
		this.paused = true;
		this.stopRequested = false;
		this.onXletInit(context);
	}

	/**
	 * Handle Xlet start.
     * @throws XletStateChangeException when the start cannot be completed
     */
	public void startXlet() throws XletStateChangeException {
		Debug.logMethod("BDJXlet", this, "startXlet");
		
		this.paused = false;
		// The hook sees the old flag, so the first start passes false and every later start passes
		// true.
		this.onXletStart(this.started);
		this.started = true;

		// A start while the main thread is alive keeps it. Otherwise a new thread is created with
		// the current thread name.
		if (this.mainThread == null || !this.mainThread.isAlive()) {
			Debug.log("BDJXlet", Debug.INFO, "Creating and starting main thread.");
			this.mainThread = new Thread(this, this.threadName);
			this.mainThread.start();
		}
	}

	/**
	 * Handle Xlet pause.
	 */
	public void pauseXlet() {
		Debug.logMethod("BDJXlet", this, "pauseXlet");
		
		this.onXletPause();
		this.paused = true;
	}

	/**
	 * Handle Xlet destroy.
     * @param flag if true should be destroyed unconditionally
     * @throws XletStateChangeException when the destroy cannot be completed
     */
	public void destroyXlet(boolean flag) throws XletStateChangeException {
		Debug.logMethod("BDJXlet", this, "destroyXlet");
		
		// Once the main thread has finished, destroyXlet returns at once without calling
		// onXletDestroy.
		if (!this.destroyed) {
			this.onXletDestroy(flag);
			// destroyPending must be set before stop(). That way the ending thread hands control
			// back here instead of calling notifyDestroyed itself.
			this.destroyPending = true;
			this.stop();
			
			// Wait for the main thread, if one was ever started, to notify us of destruction.
			synchronized (this.lock) {
				// The loop guards against spurious wakeups. An interrupt is swallowed and the wait
				// goes on, so this returns only after run's finally block clears the flag or has set
				// destroyed. With no main thread, or one that ended on its own while onXletDestroy
				// ran, nothing would clear it, so there is no wait.
				while (this.destroyPending && this.mainThread != null && !this.destroyed) {
					try {
						this.lock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Main thread loop controller.
	 */
	public void run() {
		Debug.logMethod("BDJXlet", this, "run");

		try {
			this.onThreadInit();
		    // The flag is checked once per pass. A stop request takes effect only after the
		    // current onThreadLoop call and its sleep, which can be up to sleepInterval ms.
		    while (!stopRequested) {
				this.onThreadLoop();
				if (this.sleepInterval >= 0) {
					// An interval of 0 still calls sleep(0). Only a negative interval loops
					// without sleeping.
					Thread.sleep(this.sleepInterval);
				}
		    }			
		    Debug.log("BDJXlet", Debug.INFO, "Received signal to stop thread.");
		} catch (InterruptedException e) {
			Debug.log("BDJXlet", Debug.ERROR, "Main thread interrupted.");
			Debug.printStackTrace(e);
		} catch (Exception e) {
			Debug.log("BDJXlet", Debug.ERROR, "Caught exception.  Terminating main thread.");
			Debug.printStackTrace(e);
		} finally {
			// This runs however the loop ended: a stop request, an interrupt, or any exception.
			this.onThreadDestroy();
			
			Debug.printThreads();
			Debug.stop(this);
			
			// Set before taking the lock, so isDestroying reports true while cleanup finishes.
			this.destroyed = true;
			synchronized(this.lock) {
				// If a destroyXlet call is waiting, it is released here. Otherwise the thread
				// ended on its own, through exitToTitle or an exception, and must start any
				// scheduled title and report destruction itself.
				if (this.destroyPending) {
					this.destroyPending = false;
					this.lock.notifyAll();
				} else {
					// If not waiting for us, then we must take care of things!
					// Start scheduled Xlet first!
					if (this.exitToTitlePending) {
						// This runs before notifyDestroyed so the next title is requested while
						// this xlet still exists.
						this.startTitle(this.exitTitleNumber, this.exitRestart);
					}
					// Notify context of destruction.
					this.context.notifyDestroyed();
				}
			}
		}
	}

	/**
	 * Notifies the thread to stop.
	 */
	public void stop() {
		Debug.logMethod("BDJXlet", this, "stop");

		// Notify the thread to stop.
		if (this.mainThread != null && this.mainThread.isAlive()) {
			Debug.log("BDJXlet", Debug.INFO, "Sending signal to stop main thread.");
			this.stopRequested = true;
		}
	}

	/**
	 * Starts the specified title.
	 * @param titleNumber the title number, or CURRENT_TITLE.
	 */
	public void changeToTitle(int titleNumber) {
		// The switch happens right away and this xlet is not stopped first. Compare exitToTitle.
		Debug.logMethod("BDJXlet", this, "changeToTitle", new String[]{Integer.toString(titleNumber)});

		// Start the desired Xlet.
		startTitle(titleNumber, false);
	}

	/**
	 * Stops this title and, once the main thread has ended, starts the specified title.
	 * Can accept CURRENT_TITLE as the titleNumber to restart the current title.
	 * 
	 * @param titleNumber the title number, or CURRENT_TITLE
	 * @param restart whether the title should be restarted if it is already running.
	 */
	public void exitToTitle(int titleNumber, boolean restart) {
		Debug.logMethod("BDJXlet", this, "exitToTitle", new String[]{Integer.toString(titleNumber), restart+""});
		
		// The target is recorded before stop() so that run's finally block finds it when the loop
		// ends.
		this.exitToTitlePending = true;
		this.exitTitleNumber = titleNumber;
		this.exitRestart = restart;
		this.stop();
	}
	
	/**
	 * Returns whether Xlet is being destroyed.
	 * 
	 * @return boolean
	 */
	public boolean isDestroying() {
		// This is true from the moment destroyXlet begins, not only after the thread has ended.
		if (this.destroyPending || this.destroyed) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns whether Xlet is currently paused.
	 * 
	 * @return boolean
	 */
	public boolean isPaused() {
		return this.paused;
	}
	
	/**
	 * Returns the Xlet context.
	 * 
	 * @return XletContext the Xlet's context
	 */
	protected XletContext getContext() {
		Debug.logMethod("BDJXlet", this, "getContext", Debug.FINE_TRACE);
		
		return this.context;
	}
	
	/**
	 * Returns the Organization ID.
	 * 
	 * @return String the Organization ID
	 */
	protected String getOrganizationID() {
		Debug.logMethod("BDJXlet", this, "getOrganizationID", Debug.FINE_TRACE);
		Object obj;
		String orgID = null;
		
		// Returns null when the context does not define the property.
		if ((obj = this.getContext().getXletProperty("dvb.org.id")) != null) {
			orgID = obj.toString();
		}
		return orgID;
	}
	
	/**
	 * Returns the Application ID.
	 * 
	 * @return String the Application ID
	 */
	protected String getApplicationID() {
		Debug.logMethod("BDJXlet", this, "getApplicationID", Debug.FINE_TRACE);
		Object obj;
		String appID = null;
		
		// Returns null when the context does not define the property.
		if ((obj = this.getContext().getXletProperty("dvb.app.id")) != null) {
			appID = obj.toString();			
		}
		return appID;
	}
	
	/**
	 * Returns the sleep interval in milliseconds.
	 * 
	 * @return int the sleep interval in milliseconds
	 */
	protected int getSleepInterval() {		
		Debug.logMethod("BDJXlet", this, "getSleepInterval", Debug.FINE_TRACE);
		return this.sleepInterval;
	}
	
	/**
	 * Returns the name of the main thread;
	 * @return String
	 */
	protected String getThreadName() {
		Debug.logMethod("BDJXlet", this, "getThreadName", Debug.FINE_TRACE);
		return this.threadName;
	}
	
	/**
	 * Sets the name of the main thread, renaming it if it is running.
	 * @param	threadName
	 */
	protected void setThreadName(String threadName) {
		Debug.logMethod("BDJXlet", this, "setThreadName", new String[]{Debug.quote(threadName)});
		this.threadName = threadName;
		try {
			// Renaming only matters while the thread is alive. Otherwise the stored name is used
			// at the next startXlet.
			if (this.mainThread != null && this.mainThread.isAlive()) {
				this.mainThread.setName(threadName);
			}
		} catch (Throwable t) {
			// Do nothing.
		}
	}

	/**
	 * Sets the sleep interval between thread loop calls to onThreadLoop.
	 * @param	interval	the thread loop iteration interval in milliseconds
	 */
	protected void setSleepInterval(int interval) {
		Debug.logMethod("BDJXlet", this, "setSleepInterval", new String[]{Integer.toString(interval)});
		// The new interval is applied from the next sleep. A negative value makes onThreadLoop run
		// back to back.
		this.sleepInterval = interval;		
	}

	/**
	 * Called after initialization.
	 * @param	context	the Xlet's context
	 * @throws XletStateChangeException
	 */
	abstract protected void onXletInit(XletContext context) throws XletStateChangeException;
	
	/**
	 * Called after Xlet is started.
	 * @param	started	Xlet had been previously started
	 * @throws XletStateChangeException
	 */
	abstract protected void onXletStart(boolean started) throws XletStateChangeException;
	
	/**
	 * Called when Xlet is paused.
	 */
	abstract protected void onXletPause();
	
	/**
	 * Called before Xlet is destroyed.
	 * @param	unconditional	if true Xlet must destroy itself immediately
	 * @throws XletStateChangeException
	 */
	abstract protected void onXletDestroy(boolean unconditional) throws XletStateChangeException;
	
	/**
	 * Called by main thread before main loop is executed.
	 */
	abstract protected void onThreadInit();
	
	/**
	 * Called by main thread after onThreadInit has been called.
	 * Loops either continuously or after a defined sleep interval based on sleepInterval.
	 * @throws InterruptedException
	 */
	abstract protected void onThreadLoop() throws InterruptedException;
	
	/**
	 * Called by main thread after main loop terminates.
	 */
	abstract protected void onThreadDestroy();

	
	
	/*
	 * Helpers
	 * =======
	 */
	private void startTitle(int titleNumber, boolean restart) {
		SIManager manager;
		ServiceContext context;
		ServiceContextFactory factory = ServiceContextFactory.getInstance();

		try {
			// The service context is looked up for this xlet's own XletContext.
			context = factory.getServiceContext(this.context);

			Title info = null;
			if (titleNumber != CURRENT_TITLE) {
				BDLocator loc = new BDLocator("bd://" + Integer.toHexString(titleNumber));
				manager = SIManager.createInstance();
				info = (Title) manager.getService(loc);
			} else {
				info = (Title) context.getService();
			}
			// An unknown title is ignored and nothing starts.
			if (info == null) {
				return;
			}
			((TitleContext)context).start(info, restart);
		} catch (Exception e) {
			// All failures are swallowed, so callers get no sign that the title did not start.
			return;
		}
	}
}
