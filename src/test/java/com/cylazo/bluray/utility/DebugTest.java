/*
 * Tests Debug's command-line options: which outputs a line reaches (standard output, a file under
 * the disc's binding unit directory, a TCP client) and how levels, elapsed-time stamps and method
 * traces shape each line. Standard output is swapped for an in-memory buffer before any test, and
 * output() drains it, so each assertion sees only the text written since the last drain.
 */
package com.cylazo.bluray.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.bluray.ti.DiscManager;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import player.AppContext;

public class DebugTest {

	private static ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Debug holds on to the standard output it finds when it loads. */
	@BeforeClass
	public static void captureStandardOutput() {
		// Autoflush on, so each line is in the buffer as soon as Debug prints it.
		System.setOut(new PrintStream(out, true));
	}

	private static String output() {
		String text = out.toString();
		out.reset();
		return text;
	}

	@Test
	public void optionsPickTheOutputs() throws Exception {
		File root = folder.getRoot();
		System.setProperty(BDProperties.BLURAY_BINDINGUNIT_ROOT, root.getPath());
		System.setProperty(BDProperties.BLURAY_PROFILE_2, "YES");
		// The log file lands in root/7/disc9: the organisation id given to AppContext and the
		// inserted disc's id.
		File dir = new File(new File(root, "7"), "disc9");
		dir.mkdirs();
		DiscManager.getDiscManager().insertDisc("disc9", 1);
		// Port 0 lets the system pick a free port, which is closed again so Debug can listen on
		// it.
		ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = free.getLocalPort();
		free.close();

		Debug.init(new AppContext("7", "2", new String[] {"-D2", "-D1", "-D:debug.log", "-D_NET:" + port}));
		Socket socket = null;
		// Debug listens in the background, so connecting is retried every 20 ms and fails after
		// 100 refused attempts, about two seconds.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", port);
			} catch (ConnectException e) {
				assertTrue(i < 100);
				Thread.sleep(20);
			}
		}
		// The connection is accepted asynchronously too; a line logged before the net stream
		// exists would not reach the socket.
		for (int i = 0; Debug.getNetStream() == null; i++) {
			assertTrue(i < 100);
			Thread.sleep(20);
		}
		// Drops whatever init printed, so the check below sees only the hello line.
		output();
		Debug.log("Test", Debug.INFO, "hello");
		Debug.stop(null);

		// Lines begin with the AppContext's second id, the tag and the thread name, e.g.
		// 2-Test:[<thread name>].
		String tag = "2-Test:[" + Thread.currentThread().getName() + "]";
		String stdout = output();
		// Standard output carries the line twice, with and without a comma before >>; the file and
		// the socket carry the comma form.
		assertTrue(stdout, stdout.indexOf(tag + ", >>\tInfo: hello") >= 0);
		assertTrue(stdout, stdout.indexOf(tag + " >>\tInfo: hello") >= 0);
		BufferedReader file = new BufferedReader(new FileReader(new File(dir, "debug.log")));
		assertEquals(tag + ", >>\tInfo: hello", file.readLine());
		file.close();
		BufferedReader net = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		assertEquals(tag + ", >>\tInfo: hello", net.readLine());
		socket.close();
	}

	@Test
	public void levelsFilterLinesAndStampsShowElapsedTime() throws Exception {
		// -DS alone enables no output, so Debug reports itself inactive.
		Debug.init("2", "7", new String[] {"-DS"});
		assertFalse(Debug.isActive());

		// With -DE only ERROR lines pass, so the info, untagged and method lines are dropped; -DS
		// prefixes the kept line with seconds since init to three decimals, under one second here.
		Debug.init("2", "7", new String[] {"-D2", "-DE", "-DS"});
		Debug.log("Test", Debug.INFO, "info");
		Debug.log("untagged trace");
		Debug.logMethod("Test", this, "method");
		Debug.log("Test", Debug.ERROR, "error");
		String text = output();
		assertTrue(text, text.matches("\\[0\\.\\d{3}\\] 2-Test:\\[[^\\]]*\\], >>\tERROR: error\\s*"));

		Debug.init("2", "7", new String[] {"-D2", "-DM"});
		// -DM enables method traces, printed as --> class.method(arguments joined by ", ");
		// quote(null) gives ''.
		Debug.logMethod("Test", this, "method", new String[] {"1", Debug.quote(null)});
		assertTrue(output().indexOf(">>\t--> " + getClass().getName() + ".method(1, '')") >= 0);
	}
}
