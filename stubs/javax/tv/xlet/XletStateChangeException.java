/*
 * Stand-in for the Blu-ray player's javax.tv.xlet.XletStateChangeException (the host's API), for
 * running the library off a player. Not part of the library.
 */
package javax.tv.xlet;

/**
 * Lacks the message constructor that the javax.tv class has.
 */
public class XletStateChangeException extends Exception {

	private static final long serialVersionUID = 1L;
}
