/*
 * Stand-in for the Blu-ray player's org.havi.ui.HSceneFactory (the host's API), for running the
 * library off a player: one default scene, the size of the screen. Not part of the library.
 */
package org.havi.ui;

import java.awt.Dimension;

public class HSceneFactory {

	private static HSceneFactory instance = new HSceneFactory();
	private HScene scene = null;

	public static HSceneFactory getInstance() {
		return instance;
	}

	public synchronized HScene getDefaultHScene() {
		if (scene == null) {
			scene = new HScene();
			scene.setSize((Dimension) HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
				.getCurrentConfiguration().getConfigTemplate().getPreferenceObject(HGraphicsConfigTemplate.PIXEL_RESOLUTION));
		}
		return scene;
	}
}
