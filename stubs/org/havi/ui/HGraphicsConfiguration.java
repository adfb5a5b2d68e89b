/*
 * Stand-in for the Blu-ray player's org.havi.ui.HGraphicsConfiguration (the host's API), for
 * running the library off a player. Not part of the library.
 */
package org.havi.ui;

public class HGraphicsConfiguration {

	private HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();

	public HGraphicsConfigTemplate getConfigTemplate() {
		return template;
	}
}
