/*
 * Starts the card table client either as an applet, reading server and port from page parameters,
 * or from main, reading them from the command line. It then builds the window: the table in the
 * centre and, to its right, a system panel above a chat panel. run opens the Connection before
 * creating any panel and passes that one connection to all of them. Incoming messages arrive at
 * handleMessage, which dispatches by type: chat and system text go to their panels, and game
 * messages go to handleGameMessage. handleGameMessage updates the table and requests follow-up
 * data such as card and player images.
 */
package vct.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;

import vct.common.CardContainer;
import vct.common.CardGameLayout;
import vct.common.CardMove;
import vct.common.ChatMessage;
import vct.common.Debug;
import vct.common.GameMessage;
import vct.common.ImageDataContainer;
import vct.common.Message;
import vct.common.Player;
import vct.common.SystemCommand;
import vct.common.SystemMessage;

/**
 * The Client application was designed for using as an applet as well as a
 * standalone application.
 * <p>Standalone usage:
 * <pre> Client Server [port]</pre>
 * Server - the adress of the server (IP or DNS name)
 * port   - the port of the server (default 9240)
 * <p>Applet usage:
 * <pre> &lt;embed border=0 code="Client.class" width=640 height=480</pre>
 * <pre> server="192.168.0.2" port="9240"</pre>
 * <pre>> &lt;/embed&gt;</pre>
 * 
 *
 */

public class Client extends JApplet implements MessageHandler {

  /**
   * Printed and followed by exit when arguments are missing or the port is not a number.
   */
  public static final String MAIN_SYNTAX = "syntax: Client <server> [port]";
  public static final int DEFAULT_WIDTH = 1024;
  public static final int DEFAULT_HEIGHT = 768;
  public static final int DEFAULT_SERVER_PORT = 9240;

  private Connection connection;
  private ChatPanel chat;
  private SystemPanel system;
  private JPanel pane;
  private JPanel eastPane;
  private Table table;

  public Client() {
    // lets the applet access the system event queue
    this.getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
  }

  /**
   * Sends a plain "test" command right after the window is built.
   */
  public static void test(Connection c) {
    c.sendMessage(new SystemCommand("test"));

  }

  public static void main(String[] args) {
    // Standalone runs print debug output at level 100.
    Debug.debugLevel = 100;

    String server = "";
    int port = DEFAULT_SERVER_PORT;

    // With one argument the default port 9240 is kept. Arguments after the second are ignored.
    if (args.length == 0) {
      System.err.println(MAIN_SYNTAX);
      System.exit(1);
    } else if (args.length == 1) {
      server = args[0];
    } else if (args.length >= 2) {
      server = args[0];
      try {
        port = Integer.parseInt(args[1]);
      } catch (NumberFormatException e) {
        System.err.println(MAIN_SYNTAX);
        System.exit(1);
      }
    }

    // Ports below 1024 are rejected, as are those above 65535.
    if ((port < 1024) || (port > 65535)) {
      System.err.println("unsupported port number: " + port);
      System.exit(1);
    }

    // run graphical part
    Client client = new Client();
    JFrame frame = new JFrame("Virtual Card Table");
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.getContentPane().add(client);
    frame.setSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    // The connection and panels are built before the frame is shown, so the first display already
    // has content.
    client.run(server, port);
    frame.setVisible(true);
  }

  public void init() {
    String server = getParameter("server");
    // parseInt throws NumberFormatException if the port parameter is absent or not a number. A
    // debug parameter, when given, must be numeric too.
    int port      = Integer.parseInt(getParameter("port"));
    if (getParameter("debug") != null) {
      Debug.debugLevel = Integer.parseInt(getParameter("debug"));
    }
    run(server, port);
  }

  /**
   * Connects first, because every panel takes the connection in its constructor.
   */
  private void run(String server, int port) {
    connect(server, port);

    chat = new ChatPanel(connection);
    chat.setPreferredSize(new Dimension(200, 400));

    system = new SystemPanel(connection);
    system.setPreferredSize(new Dimension(200, 200));

    eastPane = new JPanel();
    eastPane.setLayout(new BorderLayout());
    eastPane.add(system, BorderLayout.CENTER);
    eastPane.add(chat, BorderLayout.SOUTH);

    table = new Table(connection);

    pane = new JPanel();
    pane.setLayout(new BorderLayout());
    pane.add(table, BorderLayout.CENTER);
    pane.add(eastPane, BorderLayout.EAST);

    this.setContentPane(pane);

    test(connection);

    // Relayout after replacing the content pane so the new panels are sized and drawn.
    pane.revalidate();
    pane.repaint();
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * Connection ends the process itself if the host is unknown or unreachable.
   */
  private void connect(String serv, int port) {
    Debug.println("connecting to Server (" + serv + ":" + port + ")");
    connection = new Connection(serv, port, this);
  }

  /**
   * Commands are compared ignoring case, and each one reads its arguments by fixed position and
   * type.
   */
  private void handleGameMessage(GameMessage gameMessage) {
    Debug.println("parsing GameMessage '"+
                          gameMessage.getCommand()+"'");

    if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.LOGIN_SUCCESS)) {
      system.handleMessage(new SystemMessage("login succcessful."));
      table.setMyPlayer((Player)gameMessage.getArgument(0));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.JOIN_SUCCESS)) {
      // Joining installs the layout first, then asks for the card images of that layout's type.
      // They arrive later as TRANSFER_CARDIMAGES.
      CardGameLayout layout = (CardGameLayout)gameMessage.getArgument(0);
      table.setGameLayout(layout);
      system.handleMessage(new SystemMessage("loading card images, please wait..."));
      connection.sendMessage(new SystemCommand(SystemCommand.REQUEST_CARDIMAGES,
                                               layout.getType()));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.ADD_PLAYER)) {
      Player p = (Player)gameMessage.getArgument(0);
      table.addPlayer(p);
      pane.revalidate();
      pane.repaint();
      // The player's image is requested by name, and TRANSFER_PLAYERIMAGE hands it to the table
      // under that same name.
      connection.sendMessage(new SystemCommand(SystemCommand.REQUEST_PLAYERIMAGE, p.getName()));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.ADD_CARDCONTAINER)) {
      table.addCardContainer((CardContainer)gameMessage.getArgument(0),
                             (String)gameMessage.getArgument(1));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.TRANSFER_CARDIMAGES)) {
      table.setCardImages((ImageDataContainer)gameMessage.getArgument(0));
      system.handleMessage(new SystemMessage("image download complete"));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.TRANSFER_PLAYERIMAGE)) {
      ImageDataContainer idc = (ImageDataContainer)gameMessage.getArgument(0);
      table.setPlayerImage(idc.getName(), idc.createImage(this));

      Debug.println("received player image '"+idc.getName()+"'");
    }
    else if (gameMessage.getCommand().equalsIgnoreCase("backgroundImage")) {
      ImageDataContainer idc = (ImageDataContainer)gameMessage.getArgument(0);
      Debug.println("Background image arrived: "+idc.getName());
      table.setBackgroundImage(idc.createImage(this));
    }
    else if (gameMessage.getCommand().equalsIgnoreCase(GameMessage.MOVE_CARDS)) {
      Debug.println("moving cards");
      table.moveCards((CardMove)gameMessage.getArgument(0));
    } else {
      System.err.println("unknown GameMessage command '"+
                         gameMessage.getCommand()+"'");
    }
  }

  /**
   * Anything that is not a chat, system or game message is only reported on standard error.
   */
  public void handleMessage(Message m) {
    if (m instanceof ChatMessage) {
      chat.handleMessage((ChatMessage)m);
    }
    else if (m instanceof SystemMessage) {
      system.handleMessage((SystemMessage)m);
    } else if (m instanceof GameMessage) {
      handleGameMessage((GameMessage)m);
    } else {
      // Unknown message
      System.err.println("Unknown message type");
    }
  }

}
