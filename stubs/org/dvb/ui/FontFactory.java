/*
 * Stand-in for the Blu-ray player's org.dvb.ui.FontFactory (the host's API), for running the
 * library off a player: it loads a TrueType font from a URL. The stand-in disc has no font index
 * of its own. Not part of the library.
 */
package org.dvb.ui;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FontFactory {

	private Font font;

	public FontFactory() throws FontFormatException, IOException {
		throw new IOException("The disc has no font index.");
	}

	public FontFactory(URL u) throws IOException, FontFormatException {
		InputStream in = u.openStream();
		try {
			font = Font.createFont(Font.TRUETYPE_FONT, in);
		} catch (java.awt.FontFormatException e) {
			throw new FontFormatException(e.getMessage());
		} finally {
			in.close();
		}
	}

	public Font createFont(String name, int style, int size) throws FontNotAvailableException, FontFormatException, IOException {
		if (!font.getName().equals(name)) {
			throw new FontNotAvailableException(name);
		}
		return font.deriveFont(style, (float) size);
	}
}
