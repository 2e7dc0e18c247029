package vct.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import vct.common.Card;
import vct.common.CardContainer;
import vct.common.CardGameLayout;
import vct.common.CardMove;
import vct.common.ChatMessage;
import vct.common.Debug;
import vct.common.ErrorMessage;
import vct.common.GameMessage;
import vct.common.ImageDataContainer;
import vct.common.Message;
import vct.common.SystemCommand;
import vct.common.SystemMessage;
import vct.common.Player;

/**
 * STAND-IN for the VCT game server, which is not part of this project: a
 * plain server in memory that lets the client run. It speaks the client's
 * object-stream protocol through the vct.common classes and knows one game
 * type, skat. Start it from the repository's root (images/ is read from
 * there):
 * <pre> Server [port]</pre>
 */

public class Server extends Thread {

  public static final int SKAT_CARDS = 32;
  public static final int SKAT_PLAYERS = 4;

  private static List connections = new LinkedList();
  private static Map games = new TreeMap();

  private Socket socket;
  private ObjectOutputStream out;
  private Player player;
  private Game game;

  /** A game: its layout, its containers and the players seated at it. */
  static class Game {
    CardGameLayout layout;
    CardContainer[] containers;
    boolean[] open;
    List players = new LinkedList();

    Game(String name) {
      layout = new CardGameLayout(name, "skat", SKAT_PLAYERS, SKAT_CARDS,
                                  1 + 3 * SKAT_PLAYERS);
      containers = new CardContainer[layout.getMaxCardContainers()];
      open = new boolean[SKAT_CARDS + 1];
      containers[0] = new CardContainer(0, CardContainer.TALON);
      for (int i = 1; i <= SKAT_CARDS; i++) {
        containers[0].addCard(new Card(i, i));
      }
      containers[0].shuffleCards(null);
    }

    /** the container as the players see it: face down cards have value 0 */
    CardContainer view(CardContainer c) {
      CardContainer v = new CardContainer(c.getIndex(), c.getType());
      ListIterator li = c.listIterator();
      while (li.hasNext()) {
        Card card = (Card)li.next();
        v.addCard(new Card(card.getIndex(), open[card.getIndex()] ? card.getValue() : 0));
      }
      return v;
    }
  }

  public Server(Socket socket) {
    super("Server");
    this.socket = socket;
  }

  public static void main(String[] args) throws IOException {
    int port = 9240;
    try {
      if (args.length > 0) {
        port = Integer.parseInt(args[0]);
      }
    } catch (NumberFormatException e) {
      System.err.println("syntax: Server [port]");
      System.exit(1);
    }
    ServerSocket serverSocket = new ServerSocket(port);
    System.out.println("VCT stand-in server listening on port " + port);
    while (true) {
      new Server(serverSocket.accept()).start();
    }
  }

  public void run() {
    try {
      out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      out.flush();
      ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
      synchronized (Server.class) {
        connections.add(this);
      }
      while (true) {
        Message m = (Message)in.readObject();
        synchronized (Server.class) {
          handle(m);
        }
      }
    } catch (IOException e) {
      Debug.println("connection closed: " + e);
    } catch (ClassNotFoundException e) {
      System.err.println(e.getMessage());
    } finally {
      synchronized (Server.class) {
        connections.remove(this);
      }
      try {
        socket.close();
      } catch (IOException e) {
      }
    }
  }

  private void send(Message m) {
    try {
      out.writeObject(m);
      out.reset();
      out.flush();
    } catch (IOException e) {
      Debug.println("could not send: " + e);
    }
  }

  private void handle(Message m) {
    if (m instanceof ChatMessage) {
      if (player == null) {
        send(new ErrorMessage("login first."));
        return;
      }
      ChatMessage chat = (ChatMessage)m;
      chat.setPrefix(player.getName() + ": ");
      for (Iterator it = connections.iterator(); it.hasNext(); ) {
        Server c = (Server)it.next();
        if (c.player != null) {
          c.send(chat);
        }
      }
    } else if (m instanceof SystemCommand) {
      handleCommand((SystemCommand)m);
    } else {
      send(new ErrorMessage("unknown message."));
    }
  }

  private void handleCommand(SystemCommand sc) {
    String command = sc.getCommand();
    Debug.println("command '" + command + "'");
    if ("test".equals(command)) {
      send(new SystemMessage("VCT stand-in server ready; type 'help'."));
    } else if (SystemCommand.HELP.equals(command)) {
      send(new SystemMessage(SystemCommand.ALL_COMMANDS));
    } else if (SystemCommand.LOGIN.equals(command)) {
      login(stringArgument(sc, 0));
    } else if (SystemCommand.CREATE_GAME.equals(command)) {
      create(stringArgument(sc, 0), stringArgument(sc, 1));
    } else if (SystemCommand.LIST_GAMES.equals(command)) {
      list();
    } else if (SystemCommand.JOIN_GAME.equals(command)) {
      join(stringArgument(sc, 0));
    } else if (SystemCommand.REQUEST_CARDIMAGES.equals(command)) {
      ImageDataContainer idc = new ImageDataContainer(stringArgument(sc, 0));
      if ("skat".equals(idc.getName())) {
        idc.loadCardImages(idc.getName(), SKAT_CARDS);
        send(new GameMessage(GameMessage.TRANSFER_CARDIMAGES, idc));
      } else {
        send(new ErrorMessage("no card images for '" + idc.getName() + "'."));
      }
    } else if (SystemCommand.REQUEST_PLAYERIMAGE.equals(command)) {
      ImageDataContainer idc = new ImageDataContainer(stringArgument(sc, 0));
      idc.loadImage(idc.getName());
      if (idc.getImageData() == null) {
        idc.loadImage("player");
      }
      send(new GameMessage(GameMessage.TRANSFER_PLAYERIMAGE, idc));
    } else if (SystemCommand.MOVE_CARDS.equals(command)) {
      moveCards((CardMove)sc.getArgument(0));
    } else {
      send(new ErrorMessage("unknown command '" + (command == null ? "" : command) + "'."));
    }
  }

  private static String stringArgument(SystemCommand sc, int index) {
    return (String)sc.getArgument(index);
  }

  private void login(String name) {
    if (name == null) {
      send(new ErrorMessage("syntax: login " + SystemCommand.LOGIN_ARGS));
      return;
    }
    if (player != null) {
      send(new ErrorMessage("already logged in as '" + player.getName() + "'."));
      return;
    }
    for (Iterator it = connections.iterator(); it.hasNext(); ) {
      Server c = (Server)it.next();
      if (c.player != null && c.player.getName().equals(name)) {
        send(new ErrorMessage("'" + name + "' is already logged in."));
        return;
      }
    }
    player = new Player(name);
    send(new GameMessage(GameMessage.LOGIN_SUCCESS, player));
  }

  private void create(String type, String name) {
    if (type == null || name == null) {
      send(new ErrorMessage("syntax: create " + SystemCommand.CREATE_GAME_ARGS));
    } else if (!"skat".equals(type)) {
      send(new ErrorMessage("unknown game type '" + type + "'; known: skat."));
    } else if (games.containsKey(name)) {
      send(new ErrorMessage("a game '" + name + "' exists already."));
    } else {
      games.put(name, new Game(name));
      send(new SystemMessage("game '" + name + "' (" + type + ") created."));
    }
  }

  private void list() {
    if (games.isEmpty()) {
      send(new SystemMessage("there are no games."));
      return;
    }
    StringBuffer sb = new StringBuffer("games:");
    for (Iterator it = games.values().iterator(); it.hasNext(); ) {
      Game g = (Game)it.next();
      sb.append("\n" + g.layout.getName() + " (" + g.layout.getType() + "):");
      for (Iterator p = g.players.iterator(); p.hasNext(); ) {
        sb.append(" " + ((Player)p.next()).getName());
      }
    }
    send(new SystemMessage(sb.toString()));
  }

  private void join(String name) {
    Game g = (name == null) ? null : (Game)games.get(name);
    if (player == null) {
      send(new ErrorMessage("login first."));
    } else if (name == null) {
      send(new ErrorMessage("syntax: join " + SystemCommand.JOIN_GAME_ARGS));
    } else if (game != null) {
      send(new ErrorMessage("you are already in the game '" + game.layout.getName() + "'."));
    } else if (g == null) {
      send(new ErrorMessage("no such game '" + name + "'."));
    } else if (g.players.size() >= g.layout.getMaxPlayers()) {
      send(new ErrorMessage("the game '" + name + "' is full."));
    } else {
      send(new GameMessage(GameMessage.JOIN_SUCCESS, g.layout));
      ImageDataContainer background = new ImageDataContainer("background");
      background.loadImage("background");
      send(new GameMessage("backgroundImage", background));
      send(new GameMessage(GameMessage.ADD_CARDCONTAINER, g.view(g.containers[0]), null));
      for (int k = 0; k < g.players.size(); k++) {
        sendPlayer(g, k);
      }
      g.players.add(player);
      int k = g.players.size() - 1;
      g.containers[1 + 3 * k] = new CardContainer(1 + 3 * k, CardContainer.HAND);
      g.containers[2 + 3 * k] = new CardContainer(2 + 3 * k, CardContainer.TRICKS);
      g.containers[3 + 3 * k] = new CardContainer(3 + 3 * k, CardContainer.TABLE);
      game = g;
      for (Iterator it = connections.iterator(); it.hasNext(); ) {
        Server c = (Server)it.next();
        if (c.game == g) {
          c.sendPlayer(g, k);
        }
      }
    }
  }

  /** player_add for the player in seat k, then that player's containers */
  private void sendPlayer(Game g, int k) {
    Player p = (Player)g.players.get(k);
    send(new GameMessage(GameMessage.ADD_PLAYER, p));
    for (int i = 1; i <= 3; i++) {
      send(new GameMessage(GameMessage.ADD_CARDCONTAINER,
                           g.view(g.containers[i + 3 * k]), p.getName()));
    }
  }

  private void moveCards(CardMove move) {
    int used = (game == null) ? 0 : 1 + 3 * game.players.size();
    if (move.getSource() < 0 || move.getSource() >= used ||
        move.getTarget() < 0 || move.getTarget() >= used) {
      send(new ErrorMessage("no such card container."));
      return;
    }
    CardContainer source = game.containers[move.getSource()];
    Card[] cards = new Card[move.getCards().length];
    for (int i = 0; i < cards.length; i++) {
      cards[i] = source.findCard(move.getCards()[i].getIndex());
      if (cards[i] == null) {
        send(new ErrorMessage("the card is not in that container any more."));
        return;
      }
    }
    source.moveCards(cards, game.containers[move.getTarget()]);
    boolean open = (move.getModifier() == CardMove.DROP_OPEN);
    Card[] hidden = new Card[cards.length];
    for (int i = 0; i < cards.length; i++) {
      game.open[cards[i].getIndex()] = open;
      hidden[i] = new Card(cards[i].getIndex(), 0);
    }
    for (Iterator it = connections.iterator(); it.hasNext(); ) {
      Server c = (Server)it.next();
      if (c.game == game) {
        CardMove sent = new CardMove((open || c == this) ? cards : hidden,
                                     move.getSource(), move.getModifier());
        sent.setTarget(move.getTarget());
        c.send(new GameMessage(GameMessage.MOVE_CARDS, sent));
      }
    }
  }
}
