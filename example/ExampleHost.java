import com.cylazo.bluray.utility.BDProperties;

import java.io.File;

import org.bluray.ti.DiscManager;

import player.AppContext;
import exchange.ExchangeXlet;

/**
 * Plays the Blu-ray player's part for the example, on the stand-in player of stubs/: it starts the
 * stand-in RCDb exchange with the data file beside this one, then ExampleXlet with the command-line
 * arguments as its xlet arguments (-D_OUT shows the Debug log), and destroys both a few seconds
 * later.
 */
public class ExampleHost {

	/**
	 * Runs both xlets in one process on this thread, so the sleep below is all that keeps them
	 * alive.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty(BDProperties.BLURAY_PROFILE_1, "YES");
		System.setProperty(BDProperties.BLURAY_PROFILE_2, "YES");
		File root = new File(System.getProperty("java.io.tmpdir"), "bdj-example");
		// Directory layout is root/<first context argument>/<disc id>, matching the contexts and
		// the disc inserted below.
		new File(root, "7fff0001" + File.separator + "1").mkdirs();
		System.setProperty(BDProperties.BLURAY_BINDINGUNIT_ROOT, root.getPath());
		DiscManager.getDiscManager().insertDisc("1", 1);

		// The exchange starts first, so the relay can attach as soon as ExampleXlet asks for it.
		ExchangeXlet exchange = new ExchangeXlet();
		exchange.initXlet(new AppContext("7fff0001", "4001", new String[] {"example/exchange.properties"}));
		exchange.startXlet();
		ExampleXlet xlet = new ExampleXlet();
		xlet.initXlet(new AppContext("7fff0001", "4000", args));
		xlet.startXlet();

		Thread.sleep(3000);
		xlet.destroyXlet(true);
		exchange.destroyXlet(true);
		// Ends the process even if threads of either xlet are still running.
		System.exit(0);
	}
}
