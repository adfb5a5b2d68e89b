/*
 * Stand-in for the Blu-ray player's javax.tv.service.selection.ServiceContext (the host's API),
 * for running the library off a player. Not part of the library.
 */
package javax.tv.service.selection;

import javax.tv.service.Service;

public interface ServiceContext {

	/**
	 * JavaTV's ServiceContext also declares select, stop and destroy.
	 */
	public Service getService();
}
