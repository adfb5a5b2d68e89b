package com.cylazo.bluray.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.tv.xlet.XletContext;

import org.dvb.test.DVBTest;

/**
 * Simple debug class designed to enable or disable debugging at runtime based on options passed in to the
 * Xlet application.
 *
 */
public final class Debug {

	/*
	 * Debug flag values---these are used to indicate various levels of
	 * logging.
	 */
	
	/** Enable fine trace logging. */
	public static final int FINE_TRACE = 0x00001;
	
	/** Enable all trace logging. */
	public static final int TRACE = 0x00002;
	
	/** Enable informational logging. */
	public static final int INFO = 0x00004;
	
	/** Enable warning logging. */
	public static final int WARNING = 0x00008;
	
	/** Enable error logging. */
	public static final int ERROR = 0x00010;
	
	/** Enable fatal error logging. */
	public static final int FATAL = 0x00020;
	
	
	/* DEBUG related data/variables */
	private static int port = 44001;
	/**
	 * Set by the "DNet" thread once a client connects, and cleared in stop(); a live socket stops
	 * setDebug from starting a second listener.
	 */
	private static Socket socket = null;
	/**
	 * Volatile because the "DNet" thread stores it outside the class lock while stop() reads it.
	 */
	private static volatile ServerSocket serverSocket = null;
	/**
	 * Held once at class load, so a later System.setOut does not redirect the stdout output.
	 */
	private static volatile PrintStream stdOut = System.out;
	/**
	 * Volatile because the "DNet" thread assigns it outside the class lock while write() reads it.
	 */
	private static volatile PrintStream netStream = null; 
	/**
	 * Base for the elapsed stamps; stays 0 until "-DS" is seen, so without it the stamps show
	 * milliseconds since the epoch.
	 */
	private static long startTime = 0l;
	private static PrintStream fileStream = null;

	/* Debug state and message prefixes */
	private static boolean active = false;
	/**
	 * Bit 0x0080 gates the start/stop banners. It is always set and is never cleared by an option.
	 * Further bits: 0x0040 method logging, 0x0100 DVBTest, 0x0200 stdout, 0x0400 network, 0x0800
	 * file, 0x1000 elapsed stamps.
	 */
	private static int flags = 0x0080;
	/**
	 * Must not be null when write() builds a tag; write() turns null into "".
	 */
	private static String appId = "";
	/**
	 * Becomes a directory level in the file log path built by openFileStream.
	 */
	private static String orgId = null;
	
	/* Date & time info */
	private static Calendar calendar = null;
	/**
	 * Built lazily by timestamp() and reused by later calls; SimpleDateFormat is not thread-safe,
	 * so it is only touched while the class lock is held.
	 */
	private static SimpleDateFormat dateFormat = null;
	
	/* Network Thread */
	private static Thread netThread = null;
	
	/**
	 * General initialization to setup the application ID and organizational ID
	 * parameters for the debugger, as well as the debug level parameters.
	 * 
	 * @param ctx
	 *            the xlet context
	 */
	public static synchronized void init(XletContext ctx) {
		String[] args = null;
		if (ctx != null) {
			// toString() throws NullPointerException if either property is missing.
			appId = ctx.getXletProperty("dvb.app.id").toString();
			orgId = ctx.getXletProperty("dvb.org.id").toString();
			// Throws ClassCastException if the args property is not a String array.
			args = (String[]) ctx.getXletProperty(XletContext.ARGS);
		}
		// A null context leaves the old appId and orgId, and passing null args turns debugging
		// off.
		Debug.setDebug(args);
	}

	/**
	 * General initialization to setup the application ID and organizational ID
	 * parameters for the debugger, as well as the debug level parameters.
	 * 
	 * @param appId
	 * @param orgId
	 * @param args
	 */
	public static synchronized void init(String appId, String orgId, String[] args) {
		Debug.appId = appId;
		Debug.orgId = orgId;
		Debug.setDebug(args);
	}

	/**
	 * Returns <code>true</code> if debugging has been enabled.
	 * 
	 * @return <code>true</code> if debugging has been enabled
	 */
	public static synchronized boolean isActive() {
		return active;
	}

	/**
	 * Writes a simple trace statement to the output stream without a tag
	 * 
	 * @param msg
	 *            The message to log
	 */
	public static synchronized void log(String msg) {
		// Untagged messages go out at TRACE only, so "-DI" alone does not show them.
		if (active && (flags & TRACE) != 0) {
			Debug.write(null, msg);
		}
	}

	/**
	 * Writes a log message to the output stream with the specific tag.
	 * 
	 * @param tag
	 * @param level
	 * @param message
	 */
	public static synchronized void log(String tag, int level, String message) {
		// The level must share a bit with flags. A combined mask logs if any of its bits is set,
		// but then no prefix case matches and the line shows an empty prefix, as in ">>\t: msg".
		if (active && (flags & level) != 0) {
			StringBuffer msg = new StringBuffer(">>\t");
			String prefix = "";
			switch (level) {
				case TRACE:
				case FINE_TRACE:
					prefix = "Trace";
					break;
				case INFO:
					prefix = "Info";
					break;
				case WARNING:
					prefix = "WARNING";
					break;
				case ERROR:
					prefix = "ERROR";
					break;
				case FATAL:
					prefix = "FATAL";
					break;
			}
			msg.append(prefix).append(": ").append(message);
			Debug.write(tag, msg.toString());
		}
	}

	/**
	 * Logs a method invocation to the current writer.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param className
	 *            the name of the class containing the method
	 * @param methodName
	 *            the name of the method
	 */
	public static synchronized void logMethod(String tag, String className, String methodName) {
		// 0x00040 is the method-logging bit, set by "-DM" and by the grouped options.
		if (active && (flags & 0x00040) != 0) { // method logging
			StringBuffer msg = new StringBuffer(">>\t--> ").append(className).append(".").append(methodName).append("()");
			Debug.write(tag, msg.toString());
		}
	}
	
	/**
	 * Logs a method invocation to the current writer.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param className
	 *            the name of the class containing the method
	 * @param methodName
	 *            the name of the method
	 * @param level
	 *            the logging level of the method
	 */
	public static synchronized void logMethod(String tag, String className, String methodName, int level) {
		if (active && (flags & level) != 0) {
			StringBuffer msg = new StringBuffer(">>\t--> ").append(className).append(".").append(methodName).append("()");
			Debug.write(tag, msg.toString());
		}
	}

	/**
	 * Logs a method invocation to the current writer, listing the arguments
	 * (methods name and parameters) passed to the method.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param className
	 *            the name of the class containing the method
	 * @param methodName
	 *            the name of the method
	 * @param args
	 *            the argument (parameters)
	 */
	public static synchronized void logMethod(String tag, String className, String methodName, String[] args) {
		if (active && (flags & 0x00040) != 0) { // method logging
			StringBuffer msg = new StringBuffer(128); 
			msg.append(">>\t").append("--> ").append(className);
			msg.append('.').append(methodName).append('(');
			// A null args array throws NullPointerException here.
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					msg.append(", ");
				}
				msg.append(args[i]);
			}
			msg.append(')');
			Debug.write(tag, msg.toString());
		}
	}

	/**
	 * Logs a method invocation to the current writer, listing the arguments
	 * (methods name and parameters) passed to the method.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param className
	 *            the name of the class containing the method
	 * @param methodName
	 *            the name of the method
	 * @param args
	 *            the argument (parameters)
	 * @param level
	 *            the logging level
	 */
	public static synchronized void logMethod(String tag, String className, String methodName, String[] args, int level) {
		if (active && (flags & level) != 0) {
			StringBuffer msg = new StringBuffer(128); 
			msg.append(">>\t").append("--> ").append(className);
			msg.append('.').append(methodName).append('(');
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					msg.append(", ");
				}
				msg.append(args[i]);
			}
			msg.append(')');
			Debug.write(tag, msg.toString());
		}
	}
	
	/**
	 * Logs a method invocation to the current writer.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param obj
	 *            the class that contains the method
	 * @param methodName
	 *            the name of the method
	 */
	public static synchronized void logMethod(String tag, Object obj, String methodName) {
		if (active && (flags & 0x00040) != 0) { // method logging
			// A null obj logs nothing.
			if (obj != null) {
				StringBuffer msg = new StringBuffer(">>\t--> ").append(obj.getClass().getName()).append(".").append(methodName).append("()");
				Debug.write(tag, msg.toString());
			}
		}
	}

	
	/**
	 * Logs a method invocation to the current writer.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param obj
	 *            the class that contains the method
	 * @param methodName
	 *            the name of the method
	 * @param level
	 *            the logging level of the method
	 */
	public static synchronized void logMethod(String tag, Object obj, String methodName, int level) {
		if (active && (flags & level) != 0) {
			if (obj != null) {
				StringBuffer msg = new StringBuffer(">>\t--> ").append(obj.getClass().getName()).append(".").append(methodName).append("()");
				Debug.write(tag, msg.toString());
			}
		}
	}

	/**
	 * Logs a method invocation to the current writer, listing the arguments
	 * (methods name and parameters) passed to the method.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param obj
	 *            the class that contains the method
	 * @param methodName
	 *            the name of the method
	 * @param args
	 *            the argument (parameters)
	 */
	public static synchronized void logMethod(String tag, Object obj, String methodName, String[] args) {
		if (active && (flags & 0x00040) != 0) { // method logging
			if (obj != null) {
				StringBuffer msg = new StringBuffer(128); 
				msg.append(">>\t").append("--> ").append(obj.getClass().getName());
				msg.append('.').append(methodName).append('(');
				for (int i = 0; i < args.length; i++) {
					if (i > 0) {
						msg.append(", ");
					}
					msg.append(args[i]);
				}
				msg.append(')');
				Debug.write(tag, msg.toString());
			}
		}
	}

	/**
	 * Logs a method invocation to the current writer, listing the arguments
	 * (methods name and parameters) passed to the method.
	 * 
	 * @param tag
	 *            the optional logging tag
	 * @param obj
	 *            the class that contains the method
	 * @param methodName
	 *            the name of the method
	 * @param args
	 *            the argument (parameters)
	 * @param level
	 *            the logging level
	 */
	public static synchronized void logMethod(String tag, Object obj, String methodName, String[] args, int level) {
		if (active && (flags & level) != 0) {
			if (obj != null) {
				StringBuffer msg = new StringBuffer(128); 
				msg.append(">>\t").append("--> ").append(obj.getClass().getName());
				msg.append('.').append(methodName).append('(');
				for (int i = 0; i < args.length; i++) {
					if (i > 0) {
						msg.append(", ");
					}
					msg.append(args[i]);
				}
				msg.append(')');
				Debug.write(tag, msg.toString());
			}
		}
	}

	/**
	 * Prints a stack trace to the current writer.
	 * 
	 * @param t
	 *            the throwable
	 */
	public static synchronized void printStackTrace(Throwable t) {
		// Stack traces are gated on the ERROR bit, not on a level of their own.
		if (active && (flags & ERROR) != 0) {
			try {
				StringWriter str = new StringWriter();
				PrintWriter out = new PrintWriter(str);
				out.println(">>\tSTACK TRACE:");
				t.printStackTrace(out);
				out.flush();
				str.flush();
				Debug.write(null, str.toString());
				out.close();
				str.close();
			} catch (IOException e) {
			}
		}
	}

	
	/**
	 * Prints a thread dump to the current writer.
	 */
	public static synchronized void printThreads() {
		if (active && (flags & ERROR) != 0) {
			try {
				StringWriter str = new StringWriter();
				PrintWriter out = new PrintWriter(str);
				out.println(">>\tTHREAD DUMP:");
				ThreadGroup group = Thread.currentThread().getThreadGroup();
				if (group != null) {
					// The activeCount() value is only an estimate, so the array is made ten times
					// larger; enumerate() drops any threads that don't fit, and it also walks
					// subgroups.
					int count = group.activeCount() * 10;
					Thread[] threads = new Thread[count];
					group.enumerate(threads);
					for (int i = 0; i < threads.length; i++) {
						if (threads[i] != null) {
							out.println(new StringBuffer("    - ").append(threads[i].toString()).toString());
						}
					}
				}
				out.flush();
				str.flush();
				Debug.write(null, str.toString());
				out.close();
				str.close();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Returns the object surrounded by quotes or the string "''" if the object
	 * is null.
	 * 
	 * @param obj
	 *            the object to quote
	 * @return the quoted object
	 */
	public static synchronized String quote(String obj) {
		String result = "''";
		if (obj != null) {
			StringBuffer sb = new StringBuffer("'").append(obj).append("'");
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Sets the debug options.
	 * 
	 * @param p
	 *            the command line options
	 */
	public static synchronized void setDebug(String[] p) {
		// Each call starts over: it turns debugging off, resets flags to the banner bit alone, and
		// closes the file and network streams.
		Debug.active = false;
		flags = 0x0080;
		closeStream(fileStream);
		closeStream(netStream);
		fileStream = null;
		netStream = null;
		if (p != null && p.length > 0) {
			for (int i = 0; i < p.length; i++) {
				if ("-D".equals(p[i]) || "-DEBUG".equals(p[i])) {
					active = true;
					// The grouped options add bits, so "-D -D_OUT" sends output to both DVBTest
					// and stdout.
					flags = flags | TRACE | INFO | WARNING | ERROR | FATAL | 0x00040 | 0x00100; // methods, DVBTest
				} else if ("-D_OUT".equals(p[i])) {
					active = true;
					flags = flags | TRACE | INFO | WARNING | ERROR | FATAL | 0x00040 | 0x00200; // methods, stdout
				} else if (p[i] != null && p[i].startsWith("-D_NET")) {
					active = true;
					flags = flags | TRACE | INFO | WARNING | ERROR | FATAL | 0x00040 | 0x00400; // methods, network
					// The port is the text after the first ':', so "-D_NET:5000" gives 5000. A
					// bare "-D_NET" has no ':', so indexOf gives -1 and the whole word is parsed;
					// that fails and the previous port is kept.
					port = parsePort(p[i]);
				} else if ("-D_INFO".equals(p[i])) {
					active = true;
					flags = flags | TRACE | INFO | WARNING | ERROR | FATAL;
				} else if ("-DFT".equals(p[i])) {
					active = true;
					flags = flags | FINE_TRACE;
				} else if ("-DM".equals(p[i])) {
					active = true;
					flags = flags | 0x00040; // method logging
				} else if ("-DT".equals(p[i])) {
					active = true;
					flags = flags | TRACE;
				} else if ("-DI".equals(p[i])) {
					active = true;
					flags = flags | INFO;
				} else if ("-DW".equals(p[i])) {
					active = true;
					flags = flags | WARNING;
				} else if ("-DE".equals(p[i])) {
					active = true;
					flags = flags | ERROR;
				} else if ("-DF".equals(p[i])) {
					active = true;
					flags = flags | FATAL;
				} else if ("-DS".equals(p[i])) {
					// This option alone does not set active.
					flags = flags | 0x01000; // elapsed time stamps
					startTime = System.currentTimeMillis();
				} else if ("-D1".equals(p[i])) {
					active = true;
					flags = flags | 0x00100; // DVBTest
				} else if ("-D2".equals(p[i])) {
					active = true;
					flags = flags | 0x00200; // stdout
				} else if ("-D3".equals(p[i])) {
					active = true;
					flags = flags | 0x00400; // network
					// A null argument keeps the current port, which starts at 44001.
					port = parsePort(null);
				} else if (p[i] != null && p[i].startsWith("-D:")) {
					String filename = p[i].substring("-D:".length());
					if (filename != null && filename.length() > 0) {
						active = true;
						flags = flags | 0x00800; // file
						// If the open fails, fileStream is null while the file bit stays set, and
						// file output is skipped.
						fileStream = openFileStream(filename);
					}
				}
			}
		}
		if ((flags & 0x00400) != 0) { // network
			// The listener starts only on a Profile 2 player, and only when no earlier listener
			// thread, socket or stream exists. netThread is never cleared after its thread ends,
			// so one accepted client is served per load of the class.
			if (isProfile2Compatible() && netThread == null && serverSocket == null && socket == null && netStream == null) {
				// accept() blocks, so the wait runs off the caller's thread. The thread accepts
				// one client, then closes the server socket in finally, and after that no other
				// client can connect.
				netThread = new Thread("DNet") {
					public final void run() {
						try {
							try {
								Debug.setServerSocket(new ServerSocket(Debug.getPort()));
								// A stop() that came before the socket was stored found none to close,
								// and interrupted this thread; the socket is closed and dropped here.
								if (isInterrupted()) {
									Debug.getServerSocket().close();
									Debug.setServerSocket(null);
									return;
								}
								Debug.setSocket(Debug.getServerSocket().accept());
								// A stream already set is kept, not replaced.
								if (Debug.getNetStream() == null) {
									Debug.setNetStream(new PrintStream(Debug.getSocket().getOutputStream()));
								}
							} catch (Throwable t) { 
							}
						} finally {
							if (Debug.getServerSocket() != null) {
								try {
									Debug.getServerSocket().close();
								} catch (Throwable ignore) {
								}
							}
						}
					}
				};
				// As a daemon thread, a pending accept() does not keep the VM alive.
				netThread.setDaemon(true);
				netThread.start();
				Thread.yield();
			}
		}
	} // end of setDebug

	/**
	 * Starts the debug log.
	 */
	public static synchronized void start(Object obj) {
		// Banners are written whenever debugging is active, because bit 0x0080 is always set.
		if (active && (flags & 0x00080) != 0) { // start/stop banners
			Debug.write(null, "--------------------------------------------------------------------------------");
			Debug.write(null, new StringBuffer(">>\tDebug log started: ").append(timestamp()).toString());
			if (obj != null) {
				Debug.write(null, new StringBuffer(">>\t(").append(obj.getClass().getName()).append(')').toString());
			}
			Debug.write(null, "--------------------------------------------------------------------------------");
		}
	}

	/**
	 * Stops the debug log.
	 */
	public static synchronized void stop(Object obj) {
		if (active && (flags & 0x00080) != 0) { // start/stop banners
			Debug.write(null, "--------------------------------------------------------------------------------");
			Debug.write(null, new StringBuffer(">>\tDebug log stopped: ").append(timestamp()).toString());
			if (obj != null) {
				Debug.write(null, new StringBuffer(">>\t(").append(obj.getClass().getName()).append(')').toString());
			}
			Debug.write(null, "--------------------------------------------------------------------------------");
			Debug.closeStream(fileStream);
			Debug.closeStream(netStream);
			// The thread is cleared only while it is alive. Interrupting does not break a blocked
			// accept(); closing serverSocket below does that.
			if (netThread != null) {
				if (netThread.isAlive()) {
					netThread.interrupt();
					netThread = null;
				}
			}
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (Throwable ignore) {
				}
				serverSocket = null;
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Throwable ignore) {
				}
				socket = null;
			}
			fileStream = null;
			netStream = null;
		}
	}

	
	/*
	 * Utility methods
	 */
	
	private static void closeStream(PrintStream stream) {
		// Two blank lines set off each session's output before the stream is closed. Errors from
		// either step are ignored.
		if (stream != null) {
			try {
				stream.println();
				stream.println();
			} catch (Throwable ignore) {
			}
			try {
				stream.close();
			} catch (Throwable ignore) {
			}
		}
	}
	
	private static int parsePort(String pp) {
		// On a null or non-numeric input, the current port is returned.
		int p = port;
		if (pp != null) {
			pp = pp.substring(pp.indexOf(":") + 1);
			try {
				p = Integer.parseInt(pp);
			} catch (NumberFormatException ignore) {
			}
		}
		return p;
	}

	private static synchronized String timestamp() {
		String str = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			if (dateFormat == null) {
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateFormat.setTimeZone(tz);
			}
			if (calendar == null) {
				calendar = Calendar.getInstance(tz);
			}
			if (calendar != null) {
				calendar.setTime(new Date());
				str = dateFormat.format(calendar.getTime());
				str += " " + tz.getDisplayName();
			}
		} catch (Exception ignore) {
		}
		return str;
	}
	
	/**
	 * Returns <code>true</code> if Profile 2 compatible.
	 * 
	 * @return <code>true</code> if Profile 2 compatible
	 */
	public static boolean isProfile2Compatible() {
		String prop = null;
		try {
			prop = System.getProperty(BDProperties.BLURAY_PROFILE_2);
		} catch (Exception e) {
			Debug.printStackTrace(e);
		}
		// The property must equal "YES" exactly, case included. If the read fails or the property
		// is absent, the result is false.
		return "YES".equals(prop);
	}

	/**
	 * Looks up DiscManager by reflection so this class still loads where the package is missing.
	 * On success the path becomes bindingunit.root/orgId/discId/filename, and a missing disc id
	 * becomes "0". If anything fails, the bare filename is used. The file is opened for append
	 * with auto-flush. null is returned on failure.
	 */
	private static PrintStream openFileStream(String filename) {
		PrintStream ps = null;
		String path = filename;
		try {
			Class clazz = Class.forName("org.bluray.ti.DiscManager");
			if (clazz != null) {
				Method method1 = clazz.getMethod("getDiscManager", null);
				Method method2 = clazz.getMethod("getCurrentDisc", null);
				Object mgr = null;
				Object disc = null;
				if (method1 != null && method2 != null) {
					if ((mgr = method1.invoke(null, new Class[] {})) != null
						&& (disc = method2.invoke(mgr, new Class[] {})) != null) {
						clazz = Class.forName("org.bluray.ti.Disc");
						method1 = clazz.getMethod("getId", null);
						if (method1 != null) {
							String str = (String) method1.invoke(disc, new Class[] {});
							if (str == null) {
								str = "0";	// no disc id available
							}
							String brRoot = System.getProperty(BDProperties.BLURAY_BINDINGUNIT_ROOT);
							String sep = System.getProperty(BDProperties.FILE_SEPARATOR);
							// String.valueOf turns a null root into "null" in the path, and a null
							// orgId is appended as "null" too.
							path = new StringBuffer(String.valueOf(brRoot)).append(sep).append(orgId).append(sep).append(str).append(sep).append(filename).toString();
						}
					}
				}
			}
		} catch (Throwable ignore) {
		}
		try {
			ps = new PrintStream(new FileOutputStream(path, true), true);
		} catch (Throwable ignore) {
		}
		return ps;
	}

	private static synchronized void write(String msgTag, String msgStr) {
		try {
			if (appId == null) {
				appId = "";
			}
			String timestamp = "";
			if ((flags & 0x01000) != 0) {	// elapsed time stamps
				long time = System.currentTimeMillis() - startTime;
				String str = String.valueOf(time % 1000);
				// Milliseconds are padded to three digits; 5 ms gives "005", so 12005 ms prints
				// "[12.005] ".
				timestamp = new StringBuffer("[").append(String.valueOf((time / 1000))).append(".").append("000".substring(str.length())).append(str).append("] ").toString();
			}
			String tag = "";
			if (msgTag == null) {
				tag = "";
			} else {
				// A tagged line carries the appId, the tag and the name of the current thread.
				tag = new StringBuffer(appId).append("-").append(msgTag).append(":[").append(Thread.currentThread().getName()).append("]").toString();
			}
			if ((flags & 0x00100) != 0) { // DVBTest
				DVBTest.log(new StringBuffer(timestamp).append(tag).toString(), msgStr);
			}
			if ((flags & 0x00200) != 0 && stdOut != null) { // stdout
				StringBuffer str = new StringBuffer();
				// These are reference checks. They hold because timestamp and tag keep the ""
				// literal unless they were rebuilt.
				if (timestamp != "") {
					str.append(timestamp);
				}
				if (tag != "") {
					str.append(tag).append(", ");
				}
				str.append(msgStr);
				stdOut.println(str.toString());
			}
			if ((flags & 0x00400) != 0 && netStream != null) { // network
				StringBuffer str = new StringBuffer();
				if (timestamp != "") {
					str.append(timestamp);
				}
				if (tag != "") {
					str.append(tag).append(", ");
				}
				str.append(msgStr);
				netStream.println(str.toString());
			}
			if ((flags & 0x00800) != 0 && fileStream != null) { // file
				if (timestamp != "") {
					fileStream.print(timestamp);
				}
				if (tag != "") {
					fileStream.print(tag);
					fileStream.print(", ");
				}
				fileStream.println(msgStr);
			}
		} catch (Exception ignore) {
		}
	}

	static ServerSocket getServerSocket() {
		return serverSocket;
	}

	static int getPort() {
		return port;
	}

	static void setServerSocket(ServerSocket serverSocket) {
		Debug.serverSocket = serverSocket;
	}

	static void setSocket(Socket socket) {
		Debug.socket = socket;
	}

	static PrintStream getNetStream() {
		return netStream;
	}

	static Socket getSocket() {
		return socket;
	}

	static void setNetStream(PrintStream netStream) {
		Debug.netStream = netStream;
	}
}
