/*
 * Converts between strings and other forms: splitting on a literal separator, parsing name=value
 * pairs built on that split, hex-encoding bytes, checking short file names, and turning packed
 * character codes into text. The code converters mask the argument, unpack one character per byte
 * and accept the result only if every character is an ASCII letter. Each public method logs its
 * call through Debug.
 */
package com.cylazo.bluray.utility;

import java.util.HashMap;

/**
 * <p>This class provides an interface to various string utility functions.</p>
 */

public class StringKit {

	private static final String className = StringKit.class.getName();

	/**
	 * Lowercase digits, indexed by a nibble value from 0 to 15.
	 */
	private static final char[] hexDigits = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
	};

	/**
	 * Splits on every occurrence of the literal separator in two passes: the first counts fields
	 * so the array can be sized, the second fills it. Null or empty input returns null. Examples:
	 * "a&b" gives ["a", "b"], "a&&b" gives ["a", "", "b"], "&a" gives ["", "a"], and "a&" gives
	 * ["a"] because a trailing separator adds no empty last field.
	 */
	public static String[] altSplit(String string, String separator) {

		Debug.logMethod("StringKit", className, "altSplit", new String[] {
			Debug.quote(string), Debug.quote(separator)
		});

		String[] fields = null;

		if (string == null || string.length() <= 0) {
			return fields;
		}

		int position = 0;
		int count = 0;
		boolean doneScanning = false;

		while (position < string.length() && !doneScanning) {
			int submatchPosition;
			if ((submatchPosition = string.indexOf(separator, position)) > -1) {
				if ((position = submatchPosition + separator.length()) < string.length()) {
					count++;
				} else {
					// trailing separator: the field before it still counts
					count++;
					doneScanning = true;
				}
			} else {
				count++;
				doneScanning = true;
			}
		}

		position = 0;

		fields = new String[count];

		for (int j = 0; j < count; j++) {
			int submatchPosition;
			if ((submatchPosition = string.indexOf(separator, position)) > -1) {
				fields[j] = string.substring(position, submatchPosition);
				position = submatchPosition + separator.length();
			} else {
				fields[j] = string.substring(position, string.length());
			}
		}

		return fields;

	}

	/**
	 * Two lowercase hex digits per byte, high nibble first; masking before the shift stops sign
	 * extension on negative bytes, so -1 gives "ff". An empty array gives an empty string and null
	 * gives null.
	 */
	public static String bytesToHexString(byte[] bytes) {

		Debug.logMethod("StringKit", className, "bytesToHexString");

		String result = null;

		if (bytes == null) {
			return result;
		}

		StringBuffer hexString = new StringBuffer();

		for (int j = 0; j < bytes.length; j++) {
			int upperNibble = (bytes[j] & 0xF0) >> 4;
			int lowerNibble = (bytes[j] & 0x0F);
			hexString.append(hexDigits[upperNibble]);
			hexString.append(hexDigits[lowerNibble]);
		}

		result = hexString.toString();

		return result;

	}

	/**
	 * Reads the low 16 bits as two character codes, high byte first, so 0x4142 gives "AB". All
	 * ones, 65535, means not specified, and any byte that is not an ASCII letter gives "invalid".
	 * Higher bits are discarded, so 0x10004142 also gives "AB".
	 */
	public static String countryCodeToString(int code) {

		Debug.logMethod("StringKit", className, "countryCodeToString", new String[] {
			String.valueOf(code)
		});

		String result = null;

		code &= 0x0000FFFF;

		switch (code) {
			case 65535:
				result = "not specified";
				break;
			default:
				{
					char[] chars = new char[2];

					chars[0] = (char)((code & 0x0000FF00) >> 8);
					chars[1] = (char)(code & 0x000000FF);

					if (isValidChar(chars[0]) && isValidChar(chars[1])) {
						result = String.valueOf(chars);
					} else {
						result = "invalid";
					}
				}
				break;
		}

		return result;

	}

	/**
	 * Accepts letters, digits, '$', '-' and '_', plus '.' or space anywhere but the first
	 * position; any other character ends the scan with false. Length limits return false at once:
	 * "ABCDEFGH.TXT" passes, "ABCDEFGHI" fails at its ninth character, and a second '.' fails. An
	 * empty name passes.
	 */
	public static boolean isBUDACompliant(String name) {

		Debug.logMethod("StringKit", className, "isBUDACompliant", new String[] {
			Debug.quote(name)
		});

		boolean result = false;

		if (name == null) {
			return result;
		}

		boolean compliant = true;
		int nameLength = 0;
		int extLength = 0;
		int j = 0;

		while (compliant && j < name.length()) {
			char ch = name.charAt(j);
			if (
				!(ch >= 'a' && ch <= 'z') &&
				!(ch >= 'A' && ch <= 'Z') &&
				!(ch >= '0' && ch <= '9') &&
				!(ch == '$' || ch == '-' || ch == '_') &&
				!(j > 0 && (ch == '.' || ch == ' '))
			) {
				compliant = false;
			} else {
				// at most 8 name characters, one '.', and 3 extension characters
				if (ch == '.') {
					if (extLength != 0) {
						return false;
					} else {
						// extLength counts the '.' itself, which is why the check below allows up
						// to 4.
						extLength++;
					}
				} else {
					if (extLength == 0) {
						if (nameLength >= 8) {
							return false;
						} else {
							nameLength++;
						}
					} else {
						if (extLength >= 4) {
							return false;
						} else {
							extLength++;
						}
					}
				}
			}
			j++;
		}

		return compliant;

	}

	/**
	 * Same unpacking as countryCodeToString over the low 24 bits, three characters high byte
	 * first: 0x656E67 gives "eng". Zero is "invalid" and all ones, 16777215, is "not specified".
	 */
	public static String languageCodeToString(int code) {

		Debug.logMethod("StringKit", className, "languageCodeToString", new String[] {
			String.valueOf(code)
		});

		String result = null;

		code &= 0x00FFFFFF;

		switch (code) {
			case 0:
				result = "invalid";
				break;
			case 16777215:
				result = "not specified";
				break;
			default:
				{
					char[] chars = new char[3];

					chars[0] = (char)((code & 0x00FF0000) >> 16);
					chars[1] = (char)((code & 0x0000FF00) >> 8);
					chars[2] = (char)(code & 0x000000FF);

					if (isValidChar(chars[0]) && isValidChar(chars[1]) && isValidChar(chars[2])) {
						result = String.valueOf(chars);
					} else {
						result = "invalid";
					}
				}
				break;
		}

		return result;

	}

	public static String regionCodeToString(int code) {

		Debug.logMethod("StringKit", className, "regionCodeToString", new String[] {
			String.valueOf(code)
		});

		String result = "";

		if ((code & 0x01) != 0) {
			result += "";
		}
		if ((code & 0x02) != 0) {
			result += "";
		}
		if ((code & 0x04) != 0) {
			result += "";
		}

		return result;

	}

	/**
	 * Splits on '&', then splits each field at its first '='; the name is trimmed but the value is
	 * not, and a field with no '=' maps to an empty value. "a=1&b" gives {a=1, b=}. Repeated names
	 * keep the last value, and null or empty input gives an empty map.
	 */
	public static HashMap stringToHashMap(String string) {

		Debug.logMethod("StringKit", className, "stringToHashMap", new String[] {
			Debug.quote(string)
		});

		HashMap map = new HashMap();

		String[] fields = null;

		if ((fields = altSplit(string, "&")) != null) {
			for (int x = 0; x < fields.length; x++) {
				String name = null;
				String value = "";
				int separatorIndex = 0;
				if ((separatorIndex = fields[x].indexOf("=")) > -1) {
					int length = fields[x].length();
					name = fields[x].substring(0, separatorIndex).trim();
					if (separatorIndex < length) {
						value = fields[x].substring(separatorIndex + "=".length(), length);
					}
				} else {
					name = fields[x].trim();
				}
				map.put(name, value);
			}
		}

		return map;

	}

	/**
	 * Only ASCII letters qualify; digits, spaces and all non-ASCII characters are rejected.
	 */
	private static boolean isValidChar(char ch) {

		Debug.logMethod("StringKit", className, "isValidChar", new String[] {
			String.valueOf(ch)
		}, Debug.FINE_TRACE);

		if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')) {
			return true;
		}

		return false;

	}

}
