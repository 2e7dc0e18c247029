package vct.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The table jobs through the real client, as Client.main or the applet
 * host stand-in starts it, against the stand-in server in a child process.
 */
public class TableJobsTest {

  private Process server;
  private int port;
  private List frames = new ArrayList();

  @Before
  public void startServer() throws Exception {
    // Binding port 0 gets a free port from the system; it is closed again so the server can bind
    // it.
    ServerSocket s = new ServerSocket(0);
    port = s.getLocalPort();
    s.close();
    server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), "vct.server.Server", Integer.toString(port))
        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
    // Waits for the server's first output line, its listening message, so no client connects
    // before the server socket is open.
    new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
  }

  @After
  public void stop() {
    server.destroy();
    for (int i = 0; i < frames.size(); i++) {
      ((Frame)frames.get(i)).dispose();
    }
  }

  /** the Client in the frame that a program's main opened */
  private Client opened(String program, String... args) throws Exception {
    // These are the frames that exist before main runs; the first frame not among them is taken as
    // the new window, so main must have created it by the time it returns.
    List before = Arrays.asList(Frame.getFrames());
    // The cast to Object passes the array as main's single argument instead of spreading it as
    // invoke's varargs.
    Class.forName(program).getMethod("main", String[].class).invoke(null, (Object)args);
    Frame[] now = Frame.getFrames();
    for (int i = 0; i < now.length; i++) {
      if (!before.contains(now[i])) {
        frames.add(now[i]);
        return (Client)find(now[i], Client.class).get(0);
      }
    }
    throw new AssertionError("no window opened");
  }

  private Client startClient() throws Exception {
    return opened("vct.client.Client", "localhost", Integer.toString(port));
  }

  /**
   * The search is depth first, with a parent before its children in component order; callers that
   * take get(0), or read the PlayerPanels in order, depend on this.
   */
  private static List find(Component c, Class type) {
    List found = new ArrayList();
    if (type.isInstance(c)) {
      found.add(c);
    }
    if (c instanceof Container) {
      Component[] children = ((Container)c).getComponents();
      for (int i = 0; i < children.length; i++) {
        found.addAll(find(children[i], type));
      }
    }
    return found;
  }

  /**
   * Sets the text and fires the field's action on the event thread, waiting for it as pressing
   * Enter would; the first console of the given class is used.
   */
  private static void type(Client client, Class console, String line) throws Exception {
    MessagePanel panel = (MessagePanel)find(client, console).get(0);
    SwingUtilities.invokeAndWait(() -> {
      panel.messageInputField.setText(line);
      panel.messageInputField.postActionEvent();
    });
  }

  private static String text(Client client, Class console) {
    return ((JTextArea)find((Component)find(client, console).get(0), JTextArea.class).get(0)).getText();
  }

  private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 200; i++) {
      if (condition.call()) {
        return;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("timed out waiting for " + what);
  }

  private static void waitForLine(Client client, Class console, String line) throws Exception {
    waitFor(line, () -> text(client, console).contains(line));
  }

  /**
   * The whole console text is searched, so the answer must not already be in it from an earlier
   * command, or the wait ends at once.
   */
  private static void command(Client client, String line, String answer) throws Exception {
    type(client, SystemPanel.class, line);
    waitForLine(client, SystemPanel.class, answer);
  }

  /**
   * Finds the panel by its container's index, not by its place. Until the server has sent that
   * container there is none, and count then gives -1, so waits keep polling.
   */
  private static CardPanel panel(Client client, int index) {
    List panels = find(client, CardPanel.class);
    for (int i = 0; i < panels.size(); i++) {
      CardPanel cp = (CardPanel)panels.get(i);
      if (cp.getCardContainer() != null && cp.getCardContainer().getIndex() == index) {
        return cp;
      }
    }
    return null;
  }

  private static int count(Client client, int index) {
    CardPanel cp = panel(client, index);
    return (cp == null) ? -1 : cp.getCardContainer().getCardCount();
  }

  private static int value(Client client, int index, int card) {
    return panel(client, index).getCardContainer().getCard(card).getValue();
  }

  private Client[] twoPlayersLoggedIn() throws Exception {
    Client alice = startClient();
    Client bob = startClient();
    command(alice, "login alice", "login succcessful.");
    command(bob, "login bob", "login succcessful.");
    return new Client[] { alice, bob };
  }

  /** alice creates the game, both join it: alice takes seat 0, bob seat 1 */
  private Client[] twoPlayersJoined() throws Exception {
    Client[] both = twoPlayersLoggedIn();
    command(both[0], "create skat g1", "created");
    command(both[0], "join g1", "image download complete");
    command(both[1], "join g1", "image download complete");
    return both;
  }

  @Test
  public void startsAsAnAppletInTheHost() throws Exception {
    Client c = opened("appletviewer.AppletViewer", "vct.client.Client",
                      "server=localhost", "port=" + port, "debug=1");
    assertEquals(1, find(c, Table.class).size());
    assertEquals(1, find(c, ChatPanel.class).size());
    // The server sends this line only for its test command and nothing is typed here, so the
    // client sends that command on start, with debug=1 and, below, without it.
    waitForLine(c, SystemPanel.class, "VCT stand-in server ready");
    Client withoutDebug = opened("appletviewer.AppletViewer", "vct.client.Client",
                                 "server=localhost", "port=" + port);
    waitForLine(withoutDebug, SystemPanel.class, "VCT stand-in server ready");
  }

  @Test
  public void systemCommandsAreAnsweredInTheSystemConsole() throws Exception {
    Client c = startClient();
    // Order matters: join before login is refused, and an empty line has a null command that the
    // server echoes as ''.
    command(c, "join g1", "login first.");
    command(c, "", "unknown command ''");
    command(c, "bogus", "unknown command 'bogus'");
    command(c, "help", "create <type> <name>");
    command(c, "login alice", "login succcessful.");
    command(c, "create skat g1", "game 'g1' (skat) created.");
    command(c, "list", "g1 (skat):");
    command(c, "join g1", "loading card images, please wait...");
  }

  @Test
  public void chatReachesEveryLoggedInClient() throws Exception {
    Client[] both = twoPlayersLoggedIn();
    type(both[1], ChatPanel.class, "hello");
    // The server prefixes each chat with the sender's name and sends it to every logged-in
    // connection, the sender included.
    waitForLine(both[0], ChatPanel.class, "bob: hello");
    waitForLine(both[1], ChatPanel.class, "bob: hello");
  }

  @Test
  public void joinShowsTalonHandAndAPanelPerPlayer() throws Exception {
    Client[] both = twoPlayersJoined();
    for (int c = 0; c < both.length; c++) {
      Client client = both[c];
      // Seat 0 holds containers 1 to 3 and seat 1 holds 4 to 6. Bob's table, 6, is sent last for
      // his seat, so once it shows empty his seat has fully arrived.
      waitFor("bob's table", () -> count(client, 6) == 0);
      // No card is open yet, so all 32 talon cards show value 0, the back.
      assertEquals(32, count(client, 0));
      for (int i = 0; i < 32; i++) {
        assertEquals(0, value(client, 0, i));
      }
      List players = find(client, PlayerPanel.class);
      assertEquals(2, players.size());
      assertEquals("alice", ((PlayerPanel)players.get(0)).getPlayer().getName());
      assertEquals("bob", ((PlayerPanel)players.get(1)).getPlayer().getName());
      CardPanel myHand = panel(client, (c == 0) ? 1 : 4);
      assertEquals("MY HAND", ((TitledBorder)myHand.getBorder()).getTitle());
      assertTrue(myHand.isVisible());
      assertTrue(!panel(client, (c == 0) ? 4 : 1).isVisible());
    }
  }

  /**
   * The modifier key is held for the whole gesture. The pointer moves in ten steps so the drag is
   * recognised, and at i = 10 it lands exactly on the target's centre. The pause lets the drop
   * target see the pointer before release.
   */
  private static void drag(Robot robot, CardPanel from, Point at, CardPanel to, int key) {
    Point p = from.getLocationOnScreen();
    Point q = to.getLocationOnScreen();
    q.translate(to.getWidth() / 2, to.getHeight() / 2);
    p.translate(at.x, at.y);
    if (key != 0) {
      robot.keyPress(key);
    }
    robot.mouseMove(p.x, p.y);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    for (int i = 1; i <= 10; i++) {
      robot.mouseMove(p.x + (q.x - p.x) * i / 10, p.y + (q.y - p.y) * i / 10);
    }
    robot.delay(300);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    if (key != 0) {
      robot.keyRelease(key);
    }
  }

  @Test
  public void draggedCardsMoveOnEveryClient() throws Exception {
    Client[] both = twoPlayersJoined();
    Client alice = both[0];
    Client bob = both[1];
    Robot robot = new Robot();
    robot.setAutoDelay(50);
    SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(bob).toFront());
    robot.waitForIdle();
    CardPanel talon = panel(bob, 0);
    CardPanel myHand = panel(bob, 4);
    Point onTopCard = new Point(talon.getWidth() / 2, talon.getInsets().top + 40);

    drag(robot, talon, onTopCard, myHand, 0);
    // A plain drop is open: everyone gets the real card, so alice sees a non-zero value in bob's
    // hand and her talon falls to 31.
    waitFor("an open move", () -> count(alice, 4) == 1 && count(bob, 4) == 1 && count(alice, 0) == 31);
    assertNotEquals(0, value(alice, 4, 0));

    drag(robot, talon, onTopCard, myHand, KeyEvent.VK_CONTROL);
    // Ctrl drops hidden: alice gets a card of value 0, while the mover, bob, gets the real card.
    waitFor("a hidden move", () -> count(alice, 4) == 2 && count(bob, 4) == 2);
    assertEquals(0, value(alice, 4, 1));
    assertNotEquals(0, value(bob, 4, 1));

    drag(robot, talon, onTopCard, myHand, KeyEvent.VK_SHIFT);
    // Shift moves three cards: bob's hand goes from 2 to 5 and the talon from 30 to 27.
    waitFor("three cards moved", () -> count(alice, 4) == 5 && count(bob, 0) == 27);

    // Dragging from bob's empty tricks container must change nothing; the fixed wait gives any
    // wrong move time to show.
    drag(robot, panel(bob, 5), new Point(30, 30), myHand, 0);
    Thread.sleep(1000);
    assertEquals(5, count(bob, 4));
    assertEquals(27, count(alice, 0));
  }

  @Test
  public void losingTheServerIsAFatalError() throws Exception {
    Client c = startClient();
    command(c, "login alice", "login succcessful.");
    server.destroy();
    waitForLine(c, SystemPanel.class, "fatal error (I/O error): connection terminated.");
  }
}
