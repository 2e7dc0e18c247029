/*
 * Defines the names of user commands and builds command messages, either from explicit arguments
 * or by splitting a typed command line. The parsed form puts the first word in command and the
 * following words, up to MAX_ARGUMENTS of them, in args.
 */
package vct.common;

import java.io.Serializable;

public class SystemCommand extends ActionMessage {

  //------------------------------------------------------------------  
  // constants

  private static final int MAX_ARGUMENTS = 5;
  
  public static final String HELP = "help";
  public static final String HELP_ARGS = "";

  public static final String LOGIN = "login";
  public static final String LOGIN_ARGS = "<name> [nickname]";

  public static final String CREATE_GAME = "create";
  public static final String CREATE_GAME_ARGS = "<type> <name>";

  public static final String JOIN_GAME = "join";
  public static final String JOIN_GAME_ARGS = "<name>";

  public static final String LIST_GAMES = "list";
  public static final String LIST_GAMES_ARGS = "";

  /**
   * Help text, one command per line; commands with empty argument hints keep a trailing space.
   */
  public static final String ALL_COMMANDS =
  HELP + " " + HELP_ARGS + "\n" +
  LOGIN + " " + LOGIN_ARGS + "\n" +
  CREATE_GAME + " " + CREATE_GAME_ARGS + "\n" +
  JOIN_GAME + " " + JOIN_GAME_ARGS + "\n" +
  LIST_GAMES + " " + LIST_GAMES_ARGS;

  public static final String REQUEST_CARDIMAGES = "request_cardimages";
  public static final String REQUEST_PLAYERIMAGE = "request_playerimage";
  public static final String MOVE_CARDS = "move_cards";
  
  //------------------------------------------------------------------  
  // methods

  public SystemCommand(String command, Serializable[] args)
  {
    super(command, args);
  }

  public SystemCommand(String command, Serializable arg)
  {
    super(command, arg);
  }

  public SystemCommand(String command, Serializable arg1, Serializable arg2)
  {
    super(command, arg1, arg2);
  }

  // splits a space separated command line into the command and its arguments
  public SystemCommand(String arg)
  {
    int ip = 0;
    int np = 0;
    int index = 0;
    // One slot for the command word plus MAX_ARGUMENTS slots for its arguments.
    String[] sargs = new String[MAX_ARGUMENTS + 1];
    
    Debug.print(3, "SystemCommand: ");
    // The appended space makes the last word end in a space, so the loop also picks it up.
    arg = arg + " ";
    // Each pass cuts from ip to the next space. A leading space makes indexOf return 0, which ends
    // the loop at once. Two spaces in a row give an empty word. Any words past the sixth are
    // dropped. Example: "join lobby" becomes "join lobby ", which yields "join" and "lobby", so np
    // is 2.
    while ((index < arg.length()) && ((index = arg.indexOf(' ', ip)) > 0)
            && (np < MAX_ARGUMENTS + 1))
    {
      sargs[np] = arg.substring(ip, index);
      Debug.print(3, "'" + sargs[np] + "', ");
      np++;
      ip = index + 1;
    }
    Debug.println(3, "");
    
    // When no word was cut (np is 0), command stays null and args keeps its default.
    this.command = sargs[0];
    if (np > 0)
    {
      // Example: np 2 gives an args array of length 1 holding "lobby".
      this.args = new Serializable[np-1];
      for (int i=0; i<np-1; i++)
        this.args[i] = sargs[i+1];
    }
  }
  
}
