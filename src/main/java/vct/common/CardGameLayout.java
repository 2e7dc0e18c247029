/*
 * Holds the fixed description of a game type: name, type, player limit, card count and container
 * limit. All values are set once in the constructor and are only read afterwards.
 */
package vct.common;

import java.io.Serializable;

public class CardGameLayout implements Serializable {

  //------------------------------------------------------------------  
  // members

  private String name;
  private String type;
  private int maxPlayers;
  private int maxCardContainers;
  private int numCards;
  
  //------------------------------------------------------------------  
  // methods

  public CardGameLayout(String name, String type, int maxPlayers, int numCards, int maxCardContainers)
  {
    this.name = name;
    this.type = type;
    this.maxPlayers = maxPlayers;
    this.numCards = numCards;
    // The constructor takes numCards before maxCardContainers, unlike the field order, so callers
    // must pass arguments in constructor order.
    this.maxCardContainers = maxCardContainers;
  }

  public String getName()
  {
    return name;
  }
  
  public String getType()
  {
    return type;
  }
  
  public int getMaxPlayers()
  {
    return maxPlayers;
  }
  
  public int getNumCards()
  {
    return numCards;
  }
  
  public int getMaxCardContainers()
  {
    return maxCardContainers;
  }
  
}
