/*
 * Stand-in for the Blu-ray player's org.dvb.io.ixc.IxcRegistry (the host's API), for running the
 * library off a player: one in-process registry shared by all xlets, in which an object is bound
 * under "/" + organisation id + "/" + application id + "/" + name of the binding xlet. Not part of
 * the library.
 */
package org.dvb.io.ixc;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.tv.xlet.XletContext;

public class IxcRegistry {

	private static Hashtable registry = new Hashtable();

	public static Remote lookup(XletContext xc, String path) throws NotBoundException, RemoteException {
		if (xc == null || path == null) {
			throw new NullPointerException();
		}
		// Returns the bound object itself, where a player gives another xlet a remote stub.
		Remote obj = (Remote) registry.get(path);
		if (obj == null) {
			throw new NotBoundException(path);
		}
		return obj;
	}

	public static void bind(XletContext xc, String name, Remote obj) throws AlreadyBoundException {
		String path = pathOf(xc, name);
		if (obj == null) {
			throw new NullPointerException();
		}
		synchronized (registry) {
			if (registry.containsKey(path)) {
				throw new AlreadyBoundException(path);
			}
			registry.put(path, obj);
		}
	}

	public static void unbind(XletContext xc, String name) throws NotBoundException {
		String path = pathOf(xc, name);
		if (registry.remove(path) == null) {
			throw new NotBoundException(path);
		}
	}

	public static String[] list(XletContext xc) {
		return (String[]) registry.keySet().toArray(new String[0]);
	}

	private static String pathOf(XletContext xc, String name) {
		if (xc == null || name == null) {
			throw new NullPointerException();
		}
		return "/" + xc.getXletProperty("dvb.org.id") + "/" + xc.getXletProperty("dvb.app.id") + "/" + name;
	}
}
