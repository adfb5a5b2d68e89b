/*
 * Drives BDJXlet through its lifecycle with a subclass that records each hook by name and stamps
 * each loop pass. It checks the order of hooks, the gap between loop passes, destruction from
 * several states, and title changes through the disc manager. setUp inserts a disc and starts the
 * shared xlet, so each test begins with its thread running.
 */
package com.cylazo.bluray.xlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.tv.xlet.XletContext;

import org.bluray.ti.DiscManager;
import org.junit.Before;
import org.junit.Test;

import player.AppContext;

public class BDJXletTest {

	/**
	 * Sleep between loop passes, set in onXletInit; gaps are checked against it with 5 ms slack.
	 */
	private static final int INTERVAL = 50;

	/**
	 * Shared by the xlet; waitForDestroyed on it tells whether the main thread reported its end.
	 */
	private AppContext context = new AppContext("7", "2", new String[0]);
	private DiscManager disc = DiscManager.getDiscManager();
	private Hooks xlet = new Hooks();

	/** Records each hook it runs, and when each loop ran. */
	static class Hooks extends BDJXlet {

		private static final long serialVersionUID = 1L;

		ArrayList calls = new ArrayList();
		ArrayList loops = new ArrayList();

		/**
		 * Synchronized with notifyAll, so hooks run on the xlet thread are visible to the test
		 * thread reading calls under the same lock.
		 */
		synchronized void call(String hook) {
			calls.add(hook);
			notifyAll();
		}

		/**
		 * Waits in 50 ms steps for up to five seconds until at least count loop passes have run,
		 * then asserts that they did.
		 */
		synchronized void awaitLoops(int count) throws InterruptedException {
			long end = System.currentTimeMillis() + 5000;
			while (loops.size() < count && System.currentTimeMillis() < end) {
				wait(50);
			}
			assertTrue(loops.size() >= count);
		}

		protected void onXletInit(XletContext context) {
			setSleepInterval(INTERVAL);
			call("init");
		}

		protected void onXletStart(boolean started) {
			call("start " + started);
		}

		protected void onXletPause() {
			call("pause");
		}

		protected void onXletDestroy(boolean unconditional) {
			call("destroy");
		}

		protected void onThreadInit() {
			call("thread init");
		}

		/**
		 * Only the first pass is recorded in calls, so the expected hook list holds one loop
		 * however many passes run; every pass adds its time to loops.
		 */
		protected synchronized void onThreadLoop() {
			if (loops.isEmpty()) {
				call("loop");
			}
			loops.add(new Long(System.currentTimeMillis()));
			notifyAll();
		}

		protected void onThreadDestroy() {
			call("thread destroy");
		}
	}

	@Before
	public void setUp() throws Exception {
		disc.insertDisc("disc1", 3);
		xlet.initXlet(context);
		xlet.startXlet();
	}

	@Test
	public void runsTheLifecycle() throws Exception {
		xlet.awaitLoops(4);
		synchronized (xlet) {
			for (int i = 1; i < xlet.loops.size(); i++) {
				long gap = ((Long) xlet.loops.get(i)).longValue() - ((Long) xlet.loops.get(i - 1)).longValue();
				// Four passes give three gaps, each of which must be at least 50 - 5 = 45 ms.
				assertTrue("gap " + gap, gap >= INTERVAL - 5);
			}
		}
		xlet.pauseXlet();
		assertTrue(xlet.isPaused());
		xlet.startXlet();
		xlet.destroyXlet(true);
		synchronized (xlet) {
			// Start after pause passes true, and thread destroy follows the destroy hook.
			assertEquals("[init, start false, thread init, loop, pause, start true, destroy, thread destroy]", xlet.calls.toString());
		}
		assertTrue(xlet.isDestroying());
		// After destroyXlet the context reports no end within 200 ms.
		assertFalse(context.waitForDestroyed(200));
	}

	@Test(timeout = 5000)
	public void destroysAnXletThatWasNeverStarted() throws Exception {
		Hooks idle = new Hooks();
		idle.initXlet(context);
		// An xlet that never started runs only the destroy hook; no thread hooks run.
		idle.destroyXlet(true);
		assertEquals("[init, destroy]", idle.calls.toString());
		assertTrue(idle.isDestroying());
		// Ends the shared xlet's thread, which setUp started.
		xlet.destroyXlet(true);
	}

	@Test(timeout = 5000)
	public void destroysAnXletWhoseThreadEndsDuringTheDestroyHook() throws Exception {
		// Its own context, so waitForDestroyed reflects only this xlet.
		final AppContext own = new AppContext("7", "3", new String[0]);
		Hooks ending = new Hooks() {
			private static final long serialVersionUID = 1L;

			protected void onXletDestroy(boolean unconditional) {
				// The main thread ends on its own, and reports it, before destroyXlet goes on.
				exitToTitle(2, false);
				try {
					assertTrue(own.waitForDestroyed(4000));
				} catch (InterruptedException e) {
				}
			}
		};
		ending.initXlet(own);
		ending.startXlet();
		// destroyXlet must return even though the main thread ended while the destroy hook ran;
		// the 5 s timeout catches a hang.
		ending.destroyXlet(true);
		assertEquals(2, disc.getPlayingTitle());
		xlet.destroyXlet(true);
	}

	@Test
	public void exitsToATitle() throws Exception {
		xlet.awaitLoops(1);
		// Ends the thread, which runs thread destroy, and the context reports it; the disc then
		// plays title 2 after a single title start.
		xlet.exitToTitle(2, false);
		assertTrue(context.waitForDestroyed(5000));
		assertTrue(xlet.calls.contains("thread destroy"));
		assertEquals(2, disc.getPlayingTitle());
		assertEquals(1, disc.getTitleStarts());
	}

	@Test
	public void changesTitles() throws Exception {
		xlet.changeToTitle(3);
		assertEquals(3, disc.getPlayingTitle());
		// Asking for the current title does not start it again, so starts stays at 1.
		xlet.changeToTitle(BDJXlet.CURRENT_TITLE);
		assertEquals(1, disc.getTitleStarts());
		// Title 4 is not taken: title 3 keeps playing and no start is counted.
		xlet.changeToTitle(4);
		assertEquals(3, disc.getPlayingTitle());
		assertEquals(1, disc.getTitleStarts());

		// With true, exiting to the current title starts it again, taking the count to 2.
		xlet.exitToTitle(BDJXlet.CURRENT_TITLE, true);
		assertTrue(context.waitForDestroyed(5000));
		assertEquals(3, disc.getPlayingTitle());
		assertEquals(2, disc.getTitleStarts());
	}
}
