/*
 * Stand-in for the Blu-ray player's javax.tv.xlet.XletContext (the host's API), for running the
 * library off a player. Not part of the library.
 */
package javax.tv.xlet;

public interface XletContext {

	public static final String ARGS = "javax.tv.xlet.args";

	public void notifyDestroyed();

	public void notifyPaused();

	public Object getXletProperty(String key);

	public void resumeRequest();
}
