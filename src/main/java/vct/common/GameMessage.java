/*
 * Names the game-level commands and builds messages for them through ActionMessage. The
 * constructors forward unchanged, so command and arguments behave as in ActionMessage. Receivers
 * match commands by these string values.
 */
package vct.common;

import java.io.Serializable;

public class GameMessage extends ActionMessage {

  //------------------------------------------------------------------  
  // constants

  public static final String LOGIN_SUCCESS = "login_success";
  public static final String JOIN_SUCCESS = "join_success";
  public static final String ADD_PLAYER = "player_add";
  /**
   * The constant name differs from its value, and matching uses the value.
   */
  public static final String ADD_CARDCONTAINER = "cardcontainer_transfer";
  public static final String TRANSFER_CARDIMAGES = "cardimage_transfer";
  public static final String TRANSFER_PLAYERIMAGE = "playerimage_transfer";
  public static final String RENE_EVENT = "rene";

  /**
   * Same string as SystemCommand.MOVE_CARDS, so both message kinds share one command name.
   */
  public static final String MOVE_CARDS = "move_cards";
  
  //------------------------------------------------------------------  
  // methods
  
  public GameMessage(String command, Serializable[] args)
  {
    super(command, args);
  }

  public GameMessage(String command, Serializable arg)
  {
    super(command, arg);
  }

  public GameMessage(String command, Serializable arg1, Serializable arg2)
  {
    super(command, arg1, arg2);
  }

}
