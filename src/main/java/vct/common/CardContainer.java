/*
 * Keeps an ordered list of cards for one container, tagged with a container index and one of the
 * type constants. removeCard and findCard locate a card by the card's own getIndex value, while
 * getCard uses its list position. moveCards pairs a removal here with an add to the target
 * container. shuffleCards reorders the list in place.
 */
package vct.common;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

public class CardContainer implements Serializable {

  //------------------------------------------------------------------  
  // member constants
  
  public static final int TALON = 0;
  public static final int HAND = 1;
  public static final int TRICKS = 2;
  public static final int TABLE = 3;
  /**
   * UNKNOWN has the same value as TABLE, so getType cannot tell the two apart.
   */
  public static final int UNKNOWN = TABLE;
  public static final int DEFAULT_SHUFFLE_SWAP_CYCLES = 100;

  //------------------------------------------------------------------  
  // members

  private int index;
  private int type;
  private List cards;
  private Player owner;
  
  //------------------------------------------------------------------  
  // methods

  public CardContainer(int index, int type)
  {
    this.index = index;
    this.type = type;

    cards = new LinkedList();
  }

  public CardContainer(int index)
  {
    this(index, UNKNOWN);
  }

  public void addCard(Card card)
  {
    cards.add(card);
  }

  public void moveCards(Card[] cards, CardContainer targetContainer)
  {
    for (int i=0; i<cards.length; i++)
      {
	// The card is still added to the target even when removeCard finds no match here and returns
	// null.
	removeCard(cards[i].getIndex());
	targetContainer.addCard(cards[i]);
      }
  }

  /**
   * Linear scan that removes only the first card whose index matches, so a duplicate index leaves
   * later copies in place; returns null when nothing matches.
   */
  public Card removeCard(int index)
  {
    ListIterator it = cards.listIterator();
    boolean found = false;
    Card card = null;

    while (!found && it.hasNext())
      {
	card = (Card)it.next();
	if (card.getIndex() == index)
	  found = true;
      }
    if (found)
      {
	it.remove();
	return card;
      }
    else
      return null;
  }

  public Card findCard(int index)
  {
    ListIterator it = cards.listIterator();
    boolean found = false;
    Card card = null;
    
    while (!found && it.hasNext())
      {
	card = (Card)it.next();
	if (card.getIndex() == index)
	  found = true;
      }
    if (found)
      return card;
    else
      return null;
  }
    
  /**
   * The iterator runs over the live list, so removing or adding through it changes this container.
   */
  public ListIterator listIterator()
  {
    return cards.listIterator();
  }

  /**
   * Here index is a list position, not a card index; an out-of-range position gives null instead
   * of an exception.
   */
  public Card getCard(int index)
  {
    try
      {
	return (Card)(cards.get(index));
      }
    catch (IndexOutOfBoundsException e)
      {
	return null;
      }
  }

  public int getType()
  {
    return type;
  }

  public int getIndex()
  {
    return index;
  }
  
  public int getCardCount()
  {
    return cards.size();
  }
  
  public void shuffleCards(int[] vector)
  {
    Random random = new Random();
    // random positions are drawn from 1..max, so the first card stays in place
    int max = getCardCount() - 1;

    // only shuffle, if there is something to do (2+ cards)
    if (max > 0)
      {
	// Example with 3 cards: max is 2, so nextInt(2)+1 picks position 1 or 2 and that card moves to
	// the end, repeated 100 times.
	Debug.println(2, "shuffle: start");
	// repeatedly move a randomly chosen card to the end
	for (int i=0; i<DEFAULT_SHUFFLE_SWAP_CYCLES; i++)
	  cards.add(cards.remove(random.nextInt(max) + 1));
      }
    // This line prints even when fewer than two cards skipped the shuffle.
    Debug.println(2, "shuffle: done");
  }
  
}
