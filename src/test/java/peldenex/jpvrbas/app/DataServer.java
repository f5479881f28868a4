/*
 * Starts one static file server over stubs/server for the tests. It logs to target/data-server.log
 * and is killed when the JVM exits.
 */
package peldenex.jpvrbas.app;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the data server's stand-in for a run: a plain static file server (python3 -m http.server)
 * over stubs/server on port 8765 of this machine, the port the bundled main.xml names.
 */
class DataServer {

	static final int PORT = 8765;
	private static Process process;

	static synchronized void start() throws Exception {
		// Nothing is started when this JVM already started the server or the port already answers.
		if (process != null || listening()) return;
		process = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(PORT), "--bind", "127.0.0.1", "--directory", new File("stubs/server").getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File("target/data-server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, and returns even if the
		// port never opens.
		for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
