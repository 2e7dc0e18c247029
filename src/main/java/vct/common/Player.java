package vct.common;

import java.io.Serializable;

/**
 * A player who is logged in at the server.
 */
public class Player implements Serializable {

  //------------------------------------------------------------------  
  // members

  private String name;

  //------------------------------------------------------------------  
  // methods

  public Player(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

}
