/*
 * Stand-in for the Blu-ray player's org.bluray.ti.selection.TitleContext (the host's API), for
 * running the library off a player. Not part of the library.
 */
package org.bluray.ti.selection;

import javax.tv.service.selection.ServiceContext;

import org.bluray.ti.Title;

public interface TitleContext extends ServiceContext {

	public void start(Title title, boolean restart);
}
