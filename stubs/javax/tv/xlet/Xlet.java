/*
 * Stand-in for the Blu-ray player's javax.tv.xlet.Xlet (the host's API), for running the library
 * off a player. Not part of the library.
 */
package javax.tv.xlet;

public interface Xlet {

	public void initXlet(XletContext ctx) throws XletStateChangeException;

	public void startXlet() throws XletStateChangeException;

	public void pauseXlet();

	public void destroyXlet(boolean unconditional) throws XletStateChangeException;
}
