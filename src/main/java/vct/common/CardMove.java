/*
 * Describes moving a set of cards from a source container to a target container, both given as
 * integer indexes, with a modifier saying whether the cards land open or hidden. The constructors
 * chain so the modifier defaults to DROP_OPEN. Only the three-argument constructor sets the
 * source, and the target is set only through setTarget. Unset indexes stay 0.
 */
package vct.common;

import java.io.Serializable;

public class CardMove implements Serializable {

  //------------------------------------------------------------------  
  // constants
  
  public static final int DROP_HIDDEN = 0;
  public static final int DROP_OPEN = 1;
  
  //------------------------------------------------------------------  
  // members
  
  private Card[] cards;
  private int modifier;
  private int sourceCardContainer, targetCardContainer;
  
  //------------------------------------------------------------------  
  // methods
  
  public CardMove(Card[] cards)
  {
    // The array is stored by reference, so getCards returns this same array and changes to it show
    // through.
    this.cards = cards;
    this.modifier = DROP_OPEN;
  }

  public CardMove(Card[] cards, int modifier)
  {
    this(cards);
    // Overrides the DROP_OPEN default that the chained constructor just set.
    this.modifier = modifier;
  }

  public CardMove(Card[] cards, int cardContainerIndex, int modifier)
  {
    this(cards, modifier);
    this.sourceCardContainer = cardContainerIndex;
  }

  public void setSource(int cardContainerIndex)
  {
    this.sourceCardContainer = cardContainerIndex;
  }

  public int getSource()
  {
    return sourceCardContainer;
  }

  public void setTarget(int cardContainerIndex)
  {
    this.targetCardContainer = cardContainerIndex;
  }

  public int getTarget()
  {
    return targetCardContainer;
  }

  public Card[] getCards()
  {
    return cards;
  }

  public void setModifier(int modifier)
  {
    this.modifier = modifier;
  }
  
  public int getModifier()
  {
    return modifier;
  }
  
}
