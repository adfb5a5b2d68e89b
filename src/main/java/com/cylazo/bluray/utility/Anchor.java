package com.cylazo.bluray.utility;

/**
 * Simple Anchor interface that contains various anchor positions for placement, rotation, etc.
 * 
 */
public interface Anchor {

	/**
	 * Codes 0 to 8 run down each column from left to right, so code / 3 gives the column (0 left,
	 * 1 center, 2 right) and code % 3 gives the row (0 top, 1 middle, 2 bottom).
	 */
	public static final int TOP_LEFT =      0;
	public static final int MIDDLE_LEFT =   1;
	public static final int BOTTOM_LEFT =   2;
	public static final int TOP_CENTER =    3;
	public static final int MIDDLE_CENTER = 4;
	public static final int BOTTOM_CENTER = 5;
	public static final int TOP_RIGHT =     6;
	public static final int MIDDLE_RIGHT =  7;
	public static final int BOTTOM_RIGHT =  8; 
}
