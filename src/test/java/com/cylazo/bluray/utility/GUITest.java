/*
 * Tests GUI's scene and component helpers, using blank PNG images written to a temporary folder.
 * Each component is placed from an anchor point, a size that is given or GUI.AUTO for the
 * preferred size, and two grid numbers used when the coordinates are AUTO. The scene is 1280x720,
 * so the expected rectangles below are worked from those bounds.
 */
package com.cylazo.bluray.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.havi.ui.HGraphicButton;
import org.havi.ui.HScene;
import org.havi.ui.HStaticIcon;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GUITest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a transparent ARGB image of the given size to a new temporary file and returns its
	 * URL.
	 */
	private URL image(int width, int height) throws Exception {
		File file = folder.newFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
		return file.toURI().toURL();
	}

	@Test
	public void buildsASceneWithPlacedComponents() throws Exception {
		HScene scene = GUI.createHScene(0, 0, 1280, 720, Color.black);
		assertEquals(new Rectangle(0, 0, 1280, 720), scene.getBounds());
		URL url = image(40, 20);

		// AUTO coordinates with grid numbers 1,1 centre the text: x = (1280 - width) / 2, y = (720
		// - height) / 2.
		HStaticText text = GUI.addHStaticText(scene, "Extras", GUI.AUTO, GUI.AUTO, GUI.AUTO, GUI.AUTO, 1, 1, Anchor.TOP_LEFT, false, Color.white);
		Dimension size = text.getPreferredSize();
		assertTrue(size.width > 0);
		assertEquals(new Rectangle((1280 - size.width) / 2, (720 - size.height) / 2, size.width, size.height), text.getBounds());

		// A width of -300 gives a width of 300 when the preferred width is smaller; BOTTOM_CENTER
		// at (640, 700) puts the left edge at 490 and the top at 700 minus the height.
		HTextButton button = GUI.addHTextButton(scene, "OK", 640, 700, -300, GUI.AUTO, 0, 0, Anchor.BOTTOM_CENTER, true, null);
		size = button.getPreferredSize();
		assertTrue(size.width < 300);
		assertEquals(new Rectangle(640 - 150, 700 - size.height, 300, size.height), button.getBounds());

		// An explicit height of 5 is not used: the bounds keep the preferred height.
		text = GUI.addHStaticText(scene, "Chapters", 100, 100, GUI.AUTO, 5, 0, 0, Anchor.TOP_LEFT, false, null);
		size = text.getPreferredSize();
		assertEquals(new Rectangle(100, 100, size.width, size.height), text.getBounds());

		// MIDDLE_RIGHT at (100, 100) for a 40x20 icon gives x = 100 - 40 = 60 and y = 100 - 20 / 2
		// = 90.
		HStaticIcon icon = GUI.addHStaticIcon(scene, url, 100, 100, GUI.AUTO, GUI.AUTO, 0, 0, Anchor.MIDDLE_RIGHT, false);
		assertEquals(new Rectangle(60, 90, 40, 20), icon.getBounds());
		// Grid numbers 2,2 push the button to the far edges: x = 1280 - 80 = 1200, y = 720 - 20 =
		// 700.
		HGraphicButton graphic = GUI.addHGraphicButton(scene, url, url, url, GUI.AUTO, GUI.AUTO, 80, GUI.AUTO, 2, 2, Anchor.TOP_LEFT, false);
		assertEquals(new Rectangle(1200, 700, 80, 20), graphic.getBounds());
		// The scene holds all five components added above.
		assertEquals(5, scene.getComponentCount());
	}

	@Test
	public void loadsFontsImagesAndTheScreenResolution() throws Exception {
		// Depends on this font file being installed at that path.
		URL fontFile = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toURI().toURL();
		Font font = GUI.getFont(GUI.getFontFactory(fontFile), "DejaVu Sans", Font.BOLD, 30);
		assertEquals(30, font.getSize());
		assertTrue(font.isBold());
		// A family name the factory does not hold gives null, as do a null factory and a file that
		// is not a font.
		assertNull(GUI.getFont(GUI.getFontFactory(fontFile), "Dialog", Font.PLAIN, 30));
		assertNull(GUI.getFont(null, "DejaVu Sans", Font.PLAIN, 30));
		assertNull(GUI.getFontFactory(image(1, 1)));

		Image image = GUI.getImageResource(image(40, 20), new HScene());
		assertEquals(40, image.getWidth(null));
		// A URL to a file that does not exist gives null.
		assertNull(GUI.getImageResource(new File(folder.getRoot(), "none.png").toURI().toURL(), new HScene()));

		// The reported resolution is 1920x1080.
		assertEquals(new Dimension(1920, 1080), GUI.getScreenResolution());
	}
}
