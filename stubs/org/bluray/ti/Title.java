/*
 * Stand-in for the Blu-ray player's org.bluray.ti.Title (the host's API), for running the library
 * off a player. Not part of the library.
 */
package org.bluray.ti;

import javax.tv.service.Service;

public interface Title extends Service {
}
