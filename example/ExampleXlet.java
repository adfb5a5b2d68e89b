/*
 * Registers itself for all five kinds of relay event at init, then, on the xlet's own thread,
 * waits for the client to start, draws each update name offered by the exchange on a 1920x1080
 * scene and asks for a check of the first update. Every event the relay raises is only logged, at
 * ERROR for errors and INFO for the rest. The relay is released when the thread is destroyed.
 * Because listeners are added in onXletInit, which runs before onThreadInit, events caused by the
 * check reach this xlet.
 */
import com.cylazo.bluray.utility.Anchor;
import com.cylazo.bluray.utility.Debug;
import com.cylazo.bluray.utility.GUI;
import com.cylazo.bluray.xlet.BDJXlet;

import java.awt.Color;

import javax.tv.xlet.XletContext;

import net.zaldetra.ClientStateChangeEvent;
import net.zaldetra.ClientStateChangeListener;
import net.zaldetra.PlaylistClipReadyEvent;
import net.zaldetra.PlaylistClipReadyListener;
import net.zaldetra.RCDbErrorEvent;
import net.zaldetra.RCDbErrorListener;
import net.zaldetra.StdProperty;
import net.zaldetra.UpdateStateChangeEvent;
import net.zaldetra.UpdateStateChangeListener;
import net.zaldetra.UpdateStatusEvent;
import net.zaldetra.UpdateStatusListener;
import net.zaldetra.bdlive.BDLiveRelay;

import org.havi.ui.HScene;

/**
 * An example disc application: it shows the name of each update that the RCDb exchange offers, and
 * checks the first one, logging every event of the relay through Debug.
 */
public class ExampleXlet extends BDJXlet implements ClientStateChangeListener, RCDbErrorListener,
	PlaylistClipReadyListener, UpdateStateChangeListener, UpdateStatusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Obtained once in onXletInit; onThreadInit and onThreadDestroy both use it, so they depend on
	 * init having run first.
	 */
	private BDLiveRelay relay;
	private HScene scene;

	protected void onXletInit(XletContext context) {
		relay = BDLiveRelay.getInstance(context);
		relay.addClientStateChangeListener(this);
		relay.addRCDbErrorListener(this);
		relay.addPlaylistClipReadyListener(this);
		relay.addUpdateStateChangeListener(this);
		relay.addUpdateStatusListener(this);
	}

	protected void onXletStart(boolean started) {
	}

	protected void onXletPause() {
	}

	protected void onXletDestroy(boolean unconditional) {
	}

	protected void onThreadInit() {
		// Gives the client up to 5000 ms to start; on timeout nothing is drawn and no check is
		// asked for, and the relay is still disposed later in onThreadDestroy.
		if (!relay.waitForClientStart(5000)) {
			Debug.log("Example", Debug.ERROR, "The RCDb client did not start.");
			return;
		}
		scene = GUI.createHScene(0, 0, 1920, 1080, Color.black);
		// The count defaults to "0", so an exchange that gives no count leaves the scene empty; a
		// value that is not a number throws NumberFormatException here.
		int count = Integer.parseInt(relay.getProperty(StdProperty.RCDB_VFS_COUNT, "0"));
		for (int i = 0; i < count; i++) {
			String name = relay.getUpdateNameByIndex(i);
			// Names stack 60 pixels apart from y=100: update 0 at 100, update 2 at 220, each sized
			// by GUI.AUTO.
			GUI.addHStaticText(scene, name, 100, 100 + 60 * i, GUI.AUTO, GUI.AUTO, 0, 0, Anchor.TOP_LEFT, false, Color.white);
			Debug.log("Example", Debug.INFO, "Update " + i + ": " + name);
		}
		scene.setVisible(true);
		// The guard keeps index 0 from being asked of an empty list.
		if (count > 0) {
			relay.checkUpdate(relay.getUpdateNameByIndex(0));
		}
	}

	protected void onThreadLoop() {
	}

	protected void onThreadDestroy() {
		relay.dispose();
	}

	public void clientStateChanged(ClientStateChangeEvent event) {
		Debug.log("Example", Debug.INFO, event.toString());
	}

	public void rcdbError(RCDbErrorEvent event) {
		Debug.log("Example", Debug.ERROR, event.toString());
	}

	public void playlistClipReady(PlaylistClipReadyEvent event) {
		Debug.log("Example", Debug.INFO, event.toString());
	}

	public void updateStateChanged(UpdateStateChangeEvent event) {
		Debug.log("Example", Debug.INFO, event.toString());
	}

	public void updateStatusChanged(UpdateStatusEvent event) {
		Debug.log("Example", Debug.INFO, event.toString());
	}
}
