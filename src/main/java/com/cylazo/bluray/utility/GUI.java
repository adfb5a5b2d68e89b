/*
 * Builds and positions HAVi widgets on an AWT container, loads images and fonts, and reads the
 * screen resolution, logging each call through Debug. The add methods load images synchronously
 * through getImageResource. They then size the widget, either from the image or through
 * adjustBounds from the widget's preferred and minimum size. The size then goes to alignHorizontal
 * and alignVertical, so centre and right or bottom placement use the final width and height, and
 * the size must be settled before alignment runs. Most methods return null or do nothing when a
 * required argument is null or a load fails, logging the cause rather than throwing, and most lock
 * the container or component they touch.
 */
package com.cylazo.bluray.utility;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

import org.dvb.ui.FontFactory;
import org.dvb.ui.FontFormatException;
import org.dvb.ui.FontNotAvailableException;
import org.havi.ui.HGraphicButton;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HScreen;
import org.havi.ui.HStaticIcon;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;
import org.havi.ui.HVisible;

/**
 * <p>This class provides an interface to various GUI utility functions.</p>
 */

public final class GUI {

	/**
	 * Fully qualified class name passed to every Debug.logMethod call in this class.
	 */
	private static final String className = GUI.class.getName();

	// Alignment constants

	public static final int	AUTO = -1;

	// Public constants

	public static final Color CLEAR = new Color(0, 0, 0, 0);

	/**
	 * Fills the rectangle with the fully transparent CLEAR colour, so the area becomes see-through
	 * rather than painted over; the caller's colour and composite are put back afterwards.
	 */
	public static void clearRect(Graphics2D g, int x, int y, int width, int height) {

		Debug.logMethod("GUI", className, "clearRect", Debug.FINE_TRACE);

		// Locking g keeps other code that also locks it from drawing with the temporary colour and
		// composite.
		synchronized (g) {

			Color origColor = g.getColor();
			Composite origCompo = g.getComposite();

			g.setColor(CLEAR);
			// Src replaces destination pixels with the source, alpha included; under the default
			// SrcOver a colour with alpha zero would leave the area untouched.
			g.setComposite(AlphaComposite.Src);
			g.fillRect(x, y, width, height);
			// Restoring both settings leaves later drawing on this Graphics2D unaffected.
			g.setComposite(origCompo);
			g.setColor(origColor);

		}

	}

	public static void clearRect(Graphics2D g, Rectangle r) {

		clearRect(g, r.x, r.y, r.width, r.height);

	}

	/**
	 * Returns null, adding nothing, when the container or URL is null or the image fails to load.
	 * A width or height of AUTO takes the loaded image's own size, which is already known because
	 * getImageResource waits for loading to finish.
	 */
	public static HStaticIcon addHStaticIcon(Container container, URL imageurl, int x, int y, int width, int height, int halign, int valign, int anchor, boolean bordered) {

		Debug.logMethod("GUI", className, "addHStaticIcon");

		HStaticIcon sicon = null;

		if (container == null) {
			return sicon;
		}

		if (imageurl == null) {
			return sicon;
		}

		synchronized (container) {

			Image image = getImageResource(imageurl, container);
			if (image != null) {

				if (width == AUTO) {
					width = image.getWidth(container);
				}
				if (height == AUTO) {
					height = image.getHeight(container);
				}
					
				// Alignment runs after AUTO sizes are resolved, since centring or right and bottom
				// anchoring subtract the final width and height.
				int adjustedX = alignHorizontal(container, x, width, halign, anchor);
				int adjustedY = alignVertical(container, y, height, valign, anchor);

				sicon = new HStaticIcon(image, adjustedX, adjustedY, width, height);
				// halign and valign serve twice: for placement when x or y is AUTO, and here for
				// how the icon's content sits inside its bounds.
				sicon.setHorizontalAlignment(halign);
				sicon.setVerticalAlignment(valign);
				sicon.setBordersEnabled(bordered);
							
				container.add(sicon);

			}

		}

		return sicon;

	}

	/**
	 * Unlike the image-based adders, the size comes from the widget itself: adjustBounds uses its
	 * preferred and minimum sizes, so AUTO or negative width and height behave as described there.
	 * A null colour keeps the default foreground; a null container returns null.
	 */
	public static HStaticText addHStaticText(Container container, String string, int x, int y, int width, int height, int halign, int valign, int anchor, boolean bordered, Color c) {

		Debug.logMethod("GUI", className, "addHStaticText");

		HStaticText stext = null;

		if (container == null) {
			return stext;
		}

		synchronized (container) {
			stext = new HStaticText(string);
			container.add(stext);
			adjustBounds(stext, container, x, y, width, height, halign, valign, anchor);
			stext.setHorizontalAlignment(halign);
			stext.setVerticalAlignment(valign);
			stext.setBordersEnabled(bordered);
			if (c != null) {
				stext.setForeground(c);
			}
		}

		return stext;

	}

	/**
	 * Same steps as addHStaticText, producing a text button instead of static text.
	 */
	public static HTextButton addHTextButton(Container container, String string, int x, int y, int width, int height, int halign, int valign, int anchor, boolean bordered, Color c) {

		Debug.logMethod("GUI", className, "addHTextButton");

		HTextButton tbutton = null;

		if (container == null) {
			return tbutton;
		}

		synchronized (container) {
			tbutton = new HTextButton(string);
			container.add(tbutton);
			adjustBounds(tbutton, container, x, y, width, height, halign, valign, anchor);
			tbutton.setHorizontalAlignment(halign);
			tbutton.setVerticalAlignment(valign);
			tbutton.setBordersEnabled(bordered);
			if (c != null) {
				tbutton.setForeground(c);
			}
		}

		return tbutton;

	}
	
	/**
	 * All three state images are required; if any URL is null or any image fails to load, null is
	 * returned and nothing is added. AUTO sizes come from the normal-state image only.
	 */
	public static HGraphicButton addHGraphicButton(Container container, URL normalimageurl, URL focusimageurl, URL actionimageurl, int x, int y, int width, int height, int halign, int valign, int anchor,  boolean bordered) {

		Debug.logMethod("GUI", className, "addHGraphicButton");

		HGraphicButton gbutton = null;

		if (container == null) {
			return gbutton;
		}

		if (
			normalimageurl == null ||
			focusimageurl == null ||
			actionimageurl == null
		) {
			return gbutton;
		}

		synchronized (container) {

			// Each image loads synchronously in turn, so a slow URL delays the whole call while
			// the container stays locked.
			Image normalimage = getImageResource(normalimageurl, container);
			Image focusimage = getImageResource(focusimageurl, container);
			Image actionimage = getImageResource(actionimageurl, container);

			if (
				normalimage != null &&
				focusimage != null &&
				actionimage != null
			) {

				if (width == AUTO) {
					width = normalimage.getWidth(container);
				}
				if (height == AUTO) {
					height = normalimage.getHeight(container);
				}
					
				int adjustedX = alignHorizontal(container, x, width, halign, anchor);
				int adjustedY = alignVertical(container, y, height, valign, anchor);

				gbutton = new HGraphicButton(normalimage, focusimage, actionimage, adjustedX, adjustedY, width, height);

				gbutton.setHorizontalAlignment(halign);
				gbutton.setVerticalAlignment(valign);
				gbutton.setBordersEnabled(bordered);

				container.add(gbutton);

			}

		}

		return gbutton;

	}

    /**
     * Resolves the final size of v and then places it. A width or height of AUTO means the
     * preferred size; any other negative value -n means at least n, growing to the preferred size
     * if that is larger; the result is then raised to the minimum size. Example: width -200 with
     * preferred 250 and minimum 50 gives 250; width 100 with minimum 120 gives 120.
     */
    public static void adjustBounds(HVisible v, Container container, int x, int y, int width, int height, int halign, int valign, int anchor) {

		Debug.logMethod("GUI", className, "adjustBounds", new String [] {
			Integer.toString(x), Integer.toString(y), Integer.toString(width), Integer.toString(height)
		});

		if (container == null) {
			return;
		}

		if (v == null) {
			return;
		}

		// If getPreferredSize returns null, a negative width or height stays negative here and
		// only the minimum-size step below can raise it.
		Dimension pdim = v.getPreferredSize();
		if (pdim != null) {
			if (pdim.width <= 0 || pdim.height <= 0) {
				Debug.log("GUI", Debug.WARNING, "HVisible.getPreferredSize() returned a zero or negative length dimension.");
			}
			// Because AUTO is -1, a request for at least one pixel cannot be expressed; -1 always
			// means the preferred size.
			if (width == AUTO) {
				width = pdim.width;
			} else if (width < 0) {
				width = -width;
				if (pdim.width > width) {
					width = pdim.width;
				}
			}
			if (height == AUTO) {
				height = pdim.height;
			} else if (height < 0) {
				height = -height;
				if (pdim.height > height) {
					height = pdim.height;
				}
			}
		} else {
			Debug.log("GUI", Debug.ERROR, "HVisible.getPreferredSize() returned null.");
		}

		// The minimum clamp runs after the preferred step so it also corrects zero or too small
		// explicit sizes.
		Dimension mdim = v.getMinimumSize();
		if (mdim != null) {
			if (mdim.width <= 0 || mdim.height <= 0) {
				Debug.log("GUI", Debug.WARNING, "HVisible.getMinimumSize() returned a zero or negative length dimension.");
			}
			if (width < mdim.width) {
				width = mdim.width;
			}
			if (height < mdim.height) {
				height = mdim.height;
			}
		} else {
			Debug.log("GUI", Debug.ERROR, "HVisible.getMinimumSize() returned null.");
		}

		int adjustedX = alignHorizontal(container, x, width, halign, anchor);
		int adjustedY = alignVertical(container, y, height, valign, anchor);

		v.setBounds(adjustedX, adjustedY, width, height);

    }

	// halign: 0 = left, 1 = center, 2 = right.
	public static int alignHorizontal(Container container, int x, int width, int halign, int anchor) {

		// Returns the left edge for a widget of the given width. With x as AUTO the widget is
		// placed inside the container by halign; otherwise x is the point named by the anchor's
		// horizontal part. A null container returns x unchanged, even when it is AUTO.
		Debug.logMethod("GUI", className, "alignHorizontal");

		int adjustedX = x;

		if (container == null) {
			return adjustedX;
		}

		synchronized (container) {

			if (x == AUTO) {

				// Example: container width 1920 and width 200 give 0, 860 or 1720 for halign 0, 1
				// and 2. Any other halign leaves the result at AUTO, that is -1.
				switch (halign) {
					case 0:
						adjustedX = 0;
						break;
					case 1:
						adjustedX = (container.getWidth() - width) / 2;
						break;
					case 2:
						adjustedX = container.getWidth() - width;
						break;
				}

			} else {

				// The anchor's column sets the offset: left keeps x, centre subtracts half the
				// width (rounded toward zero), right subtracts all of it. For x 100 and width 50
				// that gives 100, 75 or 50; unknown anchors act as left.
				switch (anchor) {
					case Anchor.TOP_LEFT:
					case Anchor.MIDDLE_LEFT:
					case Anchor.BOTTOM_LEFT:
						adjustedX = x;
						break;
					case Anchor.TOP_CENTER:
					case Anchor.MIDDLE_CENTER:
					case Anchor.BOTTOM_CENTER:
						adjustedX = x - (width / 2);
						break;
					case Anchor.TOP_RIGHT:
					case Anchor.MIDDLE_RIGHT:
					case Anchor.BOTTOM_RIGHT:
						adjustedX = x - width;
						break;
					default:
						adjustedX = x;
						break;
				}

			}

		}

		return adjustedX;

	}

	// valign: 0 = top, 1 = center, 2 = bottom.
	public static int alignVertical(Container container, int y, int height, int valign, int anchor) {

		// Vertical counterpart of alignHorizontal: with y as AUTO, valign puts the widget at the
		// top, middle or bottom of the container; otherwise the anchor's row picks y, y minus half
		// the height, or y minus the height. For container height 1080 and height 80, valign 1
		// gives 500.
		Debug.logMethod("GUI", className, "alignVertical");

		int adjustedY = y;

		if (container == null) {
			return adjustedY;
		}

		synchronized (container) {

			if (y == AUTO) {

				switch (valign) {
					case 0:
						adjustedY = 0;
						break;
					case 1:
						adjustedY = (container.getHeight() - height) / 2;
						break;
					case 2:
						adjustedY = container.getHeight() - height;
						break;
				}

			} else {

				switch (anchor) {
					case Anchor.TOP_LEFT:
					case Anchor.TOP_CENTER:
					case Anchor.TOP_RIGHT:
						adjustedY = y;
						break;
					case Anchor.MIDDLE_LEFT:
					case Anchor.MIDDLE_CENTER:
					case Anchor.MIDDLE_RIGHT:
						adjustedY = y - (height / 2);
						break;
					case Anchor.BOTTOM_LEFT:
					case Anchor.BOTTOM_CENTER:
					case Anchor.BOTTOM_RIGHT:
						adjustedY = y - height;
						break;
					default:
						adjustedY = y;
						break;
				}

			}

		}

		return adjustedY;

	}

	/**
	 * Takes the platform's default scene, then moves and resizes it; returns null if none is
	 * available. A null colour leaves the background mode and colour as they were; otherwise the
	 * scene is set to fill its background with that colour.
	 */
	public static HScene createHScene(int x, int y, int width, int height, Color backgroundColor) {

		Debug.logMethod("GUI", className, "createHScene");

		HScene scene = HSceneFactory.getInstance().getDefaultHScene();

		if (scene == null) {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire default scene.");
			return scene;
		}

		scene.setLocation(x, y);
		scene.setSize(width, height);

		if (backgroundColor != null) {
			scene.setBackgroundMode(HScene.BACKGROUND_FILL);
			scene.setBackground(backgroundColor);
		}

		return scene;

	}

	/**
	 * A null URL uses the no-argument FontFactory constructor; otherwise the factory reads the
	 * font at the URL. Format and I/O failures are logged and yield null.
	 */
	public static FontFactory getFontFactory(URL fonturl) {

		Debug.logMethod("GUI", className, "getFontFactory");

		FontFactory factory = null;

		if (fonturl != null) {
            try {
                factory = new FontFactory(fonturl);
            } catch (FontFormatException e) {
                Debug.log("GUI", Debug.ERROR, "Unable to load font - " + e.getMessage());
            } catch (IOException e) {
                Debug.log("GUI", Debug.ERROR, "Unable to access font file - " + e.getMessage());
            }
		} else {
            try {
                factory = new FontFactory();
            } catch (FontFormatException e) {
                Debug.log("GUI", Debug.ERROR, "Unable to load font - " + e.getMessage());
            } catch (IOException e) {
                Debug.log("GUI", Debug.ERROR, "Unable to access font file - " + e.getMessage());
            }
		}

        return factory;

    }

	/**
	 * A null factory falls back to getFontFactory(null). Returns null if no factory can be made,
	 * the name is null, or creation throws any of the three caught exceptions.
	 */
	public static Font getFont(FontFactory factory, String name, int style, int size) {

		Debug.logMethod("GUI", className, "getFont");

		Font font = null;

		if (factory == null) {
			factory = getFontFactory(null);
		}

		if (factory == null) {
			return font;
		}

		if (name == null) {
			return font;
		}

		try {
			font = factory.createFont(name, style, size);
		} catch (FontFormatException e) {
			Debug.log("GUI", Debug.ERROR, "Unable to load font - " + e.getMessage());
		} catch (FontNotAvailableException e) {
			Debug.log("GUI", Debug.ERROR, "Font not available - " + e.getMessage());
		} catch (IOException e) {
			Debug.log("GUI", Debug.ERROR, "Unable to access font file - " + e.getMessage());
		}

		return font;

	}

	/**
	 * Loads an image and blocks until it has finished or failed, so callers can read its size at
	 * once. Returns null for a null URL or component, a failed load, or any exception while
	 * waiting.
	 */
	public static Image getImageResource(URL imageurl, Component component) {

		Debug.logMethod("GUI", className, "getImageResource");

		Image image = null;

		if (imageurl == null) {
			return image;
		}

		if (component == null) {
			return image;
		}

		synchronized (component) {

			MediaTracker tracker = new MediaTracker(component);

			if ((image = Toolkit.getDefaultToolkit().createImage(imageurl)) != null) {
				try {
					tracker.addImage(image, 0);
					tracker.waitForAll();
					// Width stays unknown, reported as -1, until an image loads, so a negative
					// width after waiting means it never loaded.
					if (image.getWidth(component) < 0) {
						Debug.log("GUI", Debug.ERROR, "Failed to load image: " + Debug.quote(imageurl.toString()));
						image = null;
					}
				} catch (Exception e) {
					Debug.log("GUI", Debug.ERROR, "Error while loading image: " + Debug.quote(imageurl.toString()));
					image = null;
				}
			} else {
				Debug.log("GUI", Debug.ERROR, "Unable to load image: " + Debug.quote(imageurl.toString()));
			}

		}

		return image;

	}

	/**
	 * Walks from the default screen to its graphics device, the current configuration and that
	 * configuration's template to read the PIXEL_RESOLUTION preference. A null at any step is
	 * logged and the method returns null.
	 */
	public static Dimension getScreenResolution() {

		Debug.logMethod("GUI", className, "getScreenResolution");

		Dimension r = null;

		HScreen screen = HScreen.getDefaultHScreen();

		if (screen == null) {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire default screen.");
			return r;
		}

		HGraphicsDevice gdevice = screen.getDefaultHGraphicsDevice();

		if (gdevice == null) {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire default graphics device.");
			return r;
		}

		HGraphicsConfiguration gconfig = gdevice.getCurrentConfiguration();
		
		if (gconfig == null) {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire device configuration.");
			return r;
		}

		HGraphicsConfigTemplate gtemplate = gconfig.getConfigTemplate();

		if (gtemplate == null) {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire configuration template.");
			return r;
		}

		r = (Dimension)gtemplate.getPreferenceObject(HGraphicsConfigTemplate.PIXEL_RESOLUTION);
		
		if (r != null) {
			Debug.log("GUI", Debug.INFO, "Current screen dimension is " + r.width + "" + r.height);
		} else {
			Debug.log("GUI", Debug.ERROR, "Failed to acquire PIXEL_RESOLUTION preference.");
		}

		return r;

	}

}
