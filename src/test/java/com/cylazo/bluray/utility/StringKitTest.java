/*
 * Tests StringKit's helpers on small worked inputs: splitting, map parsing, hex and code
 * conversion, and the name check.
 */
package com.cylazo.bluray.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class StringKitTest {

	@Test
	public void splitsStringsAndParsesMaps() {
		// Empty fields between and before separators are kept, a trailing one is dropped, and an
		// empty string gives null rather than an empty array.
		assertEquals(Arrays.asList(new String[] {"a", "", "b"}), Arrays.asList(StringKit.altSplit("a&&b", "&")));
		assertEquals(Arrays.asList(new String[] {"a"}), Arrays.asList(StringKit.altSplit("a::", "::")));
		assertEquals(Arrays.asList(new String[] {"", "a"}), Arrays.asList(StringKit.altSplit("&a", "&")));
		assertNull(StringKit.altSplit("", "&"));

		HashMap expected = new HashMap();
		expected.put("x", "1=2");
		expected.put("y", "");
		expected.put("z", "");
		// Keys are trimmed, only the first = splits a pair, and a pair with no = maps to an empty
		// value.
		assertEquals(expected, StringKit.stringToHashMap(" x =1=2&y=&z"));
	}

	@Test
	public void convertsBytesAndCodes() {
		assertEquals("007fab", StringKit.bytesToHexString(new byte[] {0x00, 0x7f, (byte) 0xab}));
		// Codes pack one character per byte, first character highest; -1 and 0xffffff read as not
		// specified, while a leading digit or 0 reads as invalid.
		assertEquals("US", StringKit.countryCodeToString(('U' << 8) | 'S'));
		assertEquals("not specified", StringKit.countryCodeToString(-1));
		assertEquals("invalid", StringKit.countryCodeToString(('1' << 8) | 'A'));
		assertEquals("eng", StringKit.languageCodeToString(('e' << 16) | ('n' << 8) | 'g'));
		assertEquals("not specified", StringKit.languageCodeToString(0xffffff));
		assertEquals("invalid", StringKit.languageCodeToString(0));
	}

	@Test
	public void checksBUDANames() {
		// Names pass with up to eight characters, an optional dot and up to three more; nine
		// characters, a four-character extension, two dots, an empty base, an asterisk or null
		// fail.
		assertTrue(StringKit.isBUDACompliant("ABCDEFGH.X$_"));
		assertTrue(StringKit.isBUDACompliant("a-b c"));
		assertFalse(StringKit.isBUDACompliant("ABCDEFGHI"));
		assertFalse(StringKit.isBUDACompliant("A.BCDE"));
		assertFalse(StringKit.isBUDACompliant("A.B.C"));
		assertFalse(StringKit.isBUDACompliant(".A"));
		assertFalse(StringKit.isBUDACompliant("a*b"));
		assertFalse(StringKit.isBUDACompliant(null));
	}
}
