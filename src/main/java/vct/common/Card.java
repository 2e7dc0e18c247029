package vct.common;

import java.io.Serializable;

/**
 * A card: its index is its identity in the deck, its value the number of
 * its image (0 is the back of a card, i.e. the card is face down).
 */
public class Card implements Serializable {

  //------------------------------------------------------------------  
  // members

  private int index;
  private int value;

  //------------------------------------------------------------------  
  // methods

  public Card(int index, int value)
  {
    this.index = index;
    this.value = value;
  }

  public int getIndex()
  {
    return index;
  }

  public int getValue()
  {
    return value;
  }

}
