/*
 * Runs vct.client.Client in a child JVM with this JVM's class path and checks that each bad start
 * exits with code 1 and prints its own line. startClient returns the exit code and the merged
 * output, and assertRefused checks both. The cases are no arguments, a non-numeric port, ports
 * 1023 and 65536, and a free port with nothing listening on it.
 */
package vct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Client.main refuses a bad start with its line and exit code 1.
 */
public class ClientStartTest {

  private static String[] startClient(String... args) throws Exception {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "vct.client.Client";
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Merging stderr into stdout lets one read catch the line on either stream, and reading to the
    // end before waitFor keeps a full pipe from stalling the child.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    return new String[] { Integer.toString(p.waitFor()), out };
  }

  private static void assertRefused(String line, String... args) throws Exception {
    String[] r = startClient(args);
    assertEquals(r[1], "1", r[0]);
    assertTrue(r[1], r[1].contains(line));
  }

  @Test
  public void badStartsExitWithTheirLine() throws Exception {
    assertRefused(Client.MAIN_SYNTAX);
    assertRefused(Client.MAIN_SYNTAX, "localhost", "port");
    assertRefused("unsupported port number: 1023", "localhost", "1023");
    assertRefused("unsupported port number: 65536", "localhost", "65536");
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    assertRefused("couldn't get I/O for the connection to: localhost:" + port,
                  "localhost", Integer.toString(port));
  }
}
