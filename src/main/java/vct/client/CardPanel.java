/*
 * Draws the cards of one card container as a fan running in one of four directions, and switches
 * to mini images with half the spacing when the panel is too small. The user can drag cards out of
 * the panel and drop cards onto it. Each paint records every card's top-left corner in
 * cardPosition, and getCardAt reads those corners to map a drag origin back to a card, so hit
 * testing follows the last paint. A drag wraps a CardMove in DNDCardMove. A drop fills in this
 * container's index and sends a MOVE_CARDS command over the Connection instead of changing any
 * container locally.
 */
package vct.client;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JPanel;

import vct.common.Card;
import vct.common.CardContainer;
import vct.common.CardMove;
import vct.common.Debug;
import vct.common.SystemCommand;

/**
 * A CardPanel displays the content of a CardContainer.
 *
 */

public class CardPanel extends JPanel implements DragSourceListener,
                                                 DropTargetListener,
                                                 DragGestureListener {

  /**
   * Spacing between neighbouring cards in pixels. Mini cards use half of it.
   */
  public static final int DEFAULT_OFFSET_X = 40;
  public static final int DEFAULT_OFFSET_Y = 40;
  public static final int DEFAULT_CARDINSET = 0;
  /**
   * Orientation codes. setOrientation relies on them forming the contiguous range 0..3.
   */
  public static final int EAST = 0;
  public static final int WEST = 1;
  public static final int NORTH = 2;
  public static final int SOUTH = 3;

  private Connection connection;
  private CardContainer cardContainer;
  private CardImageContainer cardImages;
  private Image backgroundImage;
  /**
   * Number of cards getPreferredSize makes room for.
   */
  private int preferredCardCount;
  /**
   * alwaysMiniCards is set only through setMiniCards. useMiniCards is recomputed on every paint
   * and also read by getCardAt.
   */
  private boolean alwaysMiniCards;
  private boolean useMiniCards;
  private int cardInset;
  /**
   * Top-left corner of each card as last painted, one entry per container card in container order.
   */
  private LinkedList cardPosition;
  private int orientation;
  private int offsetX;
  private int offsetY;
  private DragSource dragSource;
  private DropTarget dropTarget;


  /**
   * Leaves container and images null, so paintComponent draws only the background until both are
   * set. The panel itself is the drop target and the listener of its own drag gesture recognizer.
   */
  public CardPanel(Connection connection, int orientation) {
    super();

    this.connection = connection;
    cardContainer = null;
    cardImages = null;
    backgroundImage = null;
    setOrientation(orientation);
    offsetX = DEFAULT_OFFSET_X;
    offsetY = DEFAULT_OFFSET_Y;
    preferredCardCount = 1;
    alwaysMiniCards = false;
    cardInset = DEFAULT_CARDINSET;
    cardPosition = new LinkedList();

    setFont(new Font("Monospaced", Font.BOLD, 16));
    setForeground(Color.yellow);

    // Non-opaque, so the parent shows through wherever no image is drawn.
    setOpaque(false);

    dropTarget = new DropTarget(this, this);
    dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(
        this,
        DnDConstants.ACTION_COPY_OR_MOVE,
        this);

  }

  public CardPanel(Connection connection,
                   CardContainer cardContainer,
                   CardImageContainer cardImages) {
    // Defaults to EAST, a fan growing to the right.
    this(connection, cardContainer, cardImages, EAST);
  }

  public CardPanel(Connection connection,
                   CardContainer cardContainer,
                   CardImageContainer cardImages,
                   int orientation) {
    this(connection, orientation);
    this.cardContainer = cardContainer;
    this.cardImages = cardImages;
  }


//**********************************************************************
// overwrite methods for painting
//**********************************************************************
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    int x,y;

    if (backgroundImage != null) {
      int w = backgroundImage.getWidth(this);
      int h = backgroundImage.getHeight(this);
      // Stretches the background to the panel width and keeps its aspect ratio. For example, a 400
      // x 300 image on a 200-wide panel is drawn 200 x 150.
      g.drawImage(backgroundImage, 0, 0, this.getWidth(),
                  this.getWidth()*h/w, this);
    }

    if ((cardContainer == null) ||
        (cardImages == null)) {
      return;
    }

    // check if we are using small or normal cards
    useMiniCards = false;
    // Mini cards are chosen when the full-size fan does not fit. On this branch alwaysMiniCards is
    // false, so calcWidth and calcHeight measure full size. Example: EAST with 5 cards needs
    // 4*40+120 = 280 pixels of width, so a 250-wide panel switches to mini.
    if (alwaysMiniCards) {
      useMiniCards = true;
    } else {
      switch (orientation) {
        case EAST:
        case WEST:
          useMiniCards = ((this.getWidth() < calcWidth(cardContainer.getCardCount())) ||
                         (this.getHeight() < calcHeight(1)));
          break;
        case NORTH:
        case SOUTH:
          useMiniCards = ((this.getWidth() < calcWidth(1)) ||
                          (this.getHeight() < calcHeight(cardContainer.getCardCount())));
          break;
      }
    }

    // calculate starting position
    Insets i = this.getInsets();
    x=0;
    y=0;
    // EAST starts at the left edge, WEST near the right, NORTH near the bottom and SOUTH at the
    // top. Each is roughly centred on the other axis, and the fan grows away from its starting
    // edge.
    switch (orientation) {
      case EAST:
        x = i.left + cardInset;
        y = (i.top + cardInset + this.getHeight()-i.bottom-cardImages.getMaxHeight(useMiniCards))/2;
        break;
      case WEST:
        x = i.left + cardInset + this.getWidth() - cardImages.getMaxWidth();
        y = (i.top + cardInset + this.getHeight()-i.bottom-cardImages.getMaxHeight(useMiniCards))/2;
        break;
      case NORTH:
        x = (i.left + cardInset + this.getWidth()-i.right-cardImages.getMaxWidth(useMiniCards))/2;
        y = i.top + cardInset + this.getHeight() - cardImages.getMaxHeight();
        break;
      case SOUTH:
        x = (i.left + cardInset + this.getWidth()-i.right-cardImages.getMaxWidth(useMiniCards))/2;
        y = i.top + cardInset;
        break;
    }

    // calculate offset depending on orientation
    // and card size
    int offsetX=0;
    int offsetY=0;
    // Steps are negative for WEST and NORTH so the fan grows left or up. Mini cards halve the
    // step, so 40 becomes 20.
    if (useMiniCards) {
      switch(orientation) {
        case EAST:
          offsetX = this.offsetX/2;
          offsetY = 0;
          break;
        case WEST:
          offsetX = -this.offsetX/2;
          offsetY = 0;
          break;
        case NORTH:
          offsetX = 0;
          offsetY = -this.offsetY/2;
          break;
        case SOUTH:
          offsetX = 0;
          offsetY = this.offsetY/2;
          break;
      }
    }
    else { //!useMiniCards
      switch(orientation) {
        case EAST:
          offsetX = this.offsetX;
          offsetY = 0;
          break;
        case WEST:
          offsetX = -this.offsetX;
          offsetY = 0;
          break;
        case NORTH:
          offsetX = 0;
          offsetY = -this.offsetY;
          break;
        case SOUTH:
          offsetX = 0;
          offsetY = this.offsetY;
          break;
      }
    }

    // and finally: do the actual painting
    this.cardPosition.clear();
    Card card;
    ListIterator li = cardContainer.listIterator();

    // Value 0 selects image 0, the card back. A run of such cards is stacked: only the first is
    // drawn and advances the position, and later ones just raise emptyCards. The run's length is
    // written on the stack once a non-zero card follows or the list ends.
    int cardVal = 0;
    int emptyCards = 0;
    // Places the count label inside the top-left corner of the card image.
    int strX = (useMiniCards) ? 4 : 14;
    int strY = (useMiniCards) ? 16 : 26;

    while (li.hasNext()) {
      card = (Card)li.next();
      cardVal = card.getValue();

      if (emptyCards > 0) {
        if (cardVal != 0) {
          // Trace for values 0, 0, 0, 7: one back is drawn, the next two only raise emptyCards to
          // 3, then "3" is written at the previous position and card 7 is drawn beside it.
          if (emptyCards > 1) {
            // draw already accumulated empty cards
            g.drawString(Integer.toString(emptyCards),
                         x-offsetX+strX, y-offsetY+strY);
          }

          g.drawImage(cardImages.getImage(cardVal, useMiniCards), x,y, this);

          x=x+offsetX;
          y=y+offsetY;
          emptyCards = 0;
        }
        else { // when card is empty
          emptyCards++;
        }
      }
      else { // if no empty cards already accumulated
        // The first card of a run is drawn and advances like any other card; only later members
        // are skipped.
        if (cardVal == 0) {
          emptyCards++;
        }
        g.drawImage(cardImages.getImage(cardVal, useMiniCards), x,y, this);

        x=x+offsetX;
        y=y+offsetY;
      }

      // A point is recorded even for skipped cards. Stacked cards therefore share the stack's
      // point, because x and y were not advanced for them.
      cardPosition.add(new Point(x-offsetX, y-offsetY));

    } // while (li.hasNext())

    // A run that reaches the end of the list still needs its label. A single trailing back gets
    // none.
    if ((emptyCards > 1) && (cardVal == 0)) {
      // draw already accumulated empty cards
      g.drawString(Integer.toString(emptyCards),
                   x-offsetX+strX, y-offsetY+strY);
    }

  }


//**********************************************************************
// methods for changing card panel layout
//**********************************************************************
  public int calcWidth(int numberCards) {
    // Length of a fan of numberCards along x. It follows alwaysMiniCards, not useMiniCards.
    // Example: 3 mini cards give 2*20+60 = 100. Returns 0 before images are set.
    if (cardImages == null) {
      return 0;
    }

    int offsetX;
    if (alwaysMiniCards) {
      offsetX = this.offsetX/2;
    } else {
      offsetX = this.offsetX;
    }

    return (numberCards-1) * offsetX + cardImages.getMaxWidth(alwaysMiniCards);
  }

  /**
   * Same as calcWidth along y. Example: 3 full cards give 2*40+222 = 302.
   */
  public int calcHeight(int numberCards) {
    if (cardImages == null) {
      return 0;
    }

    int offsetY;
    if (alwaysMiniCards) {
      offsetY = this.offsetY/2;
    } else {
      offsetY = this.offsetY;
    }

    return (numberCards-1) * offsetY + cardImages.getMaxHeight(alwaysMiniCards);
  }

  public void setPreferredCardCount(int n) {
    preferredCardCount = n;
  }


  public void setMiniCards(boolean value) {
    alwaysMiniCards = value;
  }

  /**
   * Along the fan, leaves room for preferredCardCount cards; across it, for one card. Both
   * directions add insets plus cardInset on each side. Returns an empty Dimension until both
   * container and images are set.
   */
  public Dimension getPreferredSize() {
    Dimension d = null;

    if ((cardContainer != null) &&
        (cardImages != null)) {
      Insets i = this.getInsets();
      switch (orientation) {
        case EAST:
        case WEST:
          d = new Dimension(2*cardInset + i.left + i.right +
                            calcWidth(preferredCardCount),
                            2*cardInset + i.top + i.bottom +
                            cardImages.getMaxHeight(alwaysMiniCards));
          break;
  
        case NORTH:
        case SOUTH:
          d = new Dimension(2*cardInset + i.left + i.right +
                            cardImages.getMaxWidth(alwaysMiniCards),
                            2*cardInset + i.top + i.bottom +
                            calcHeight(preferredCardCount));
          break;
      }
    } else {
      d = new Dimension();
    }

    return d;
  }

  /**
   * A zero minimum lets layouts shrink the panel freely, and paintComponent responds by switching
   * to mini cards.
   */
  public Dimension getMinimumSize() {
    Debug.println("!!!getMimimumSize()");
    return new Dimension();
  }

  public Dimension getMaximumSize() {
    Debug.println("!!!getMaximumSize()");
    return this.getPreferredSize();
  }

  /**
   * Values outside 0..3 fall back to EAST instead of being rejected.
   */
  public void setOrientation(int orientation) {
    if ((orientation > SOUTH) || (orientation < EAST)) {
      this.orientation = EAST;
    } else {
      this.orientation = orientation;
    }
  }

  /**
   * Counts the recorded corners before p along the fan, stopping at the first that is not before
   * it, then steps back one to get the last card starting before p. Example: EAST with corners at
   * x 0, 40, 80 and p.x 50 gives idx 1. For corners 0, 0, 0, 40 and p.x 20, idx is 2, the last
   * card of the stack.
   */
  public Card getCardAt(Point p) {
    ListIterator li;
    int idx = 0;
    switch (orientation) {
      case NORTH:
        li = cardPosition.listIterator(0);
        // NORTH and WEST fans grow up or left, so they compare the far edge of each card instead
        // of its corner.
        while (li.hasNext() && (((Point)li.next()).y + cardImages.getMaxHeight(useMiniCards) > p.y)) {
          idx++;
        }
        idx--;
        break;
      case SOUTH:
        li = cardPosition.listIterator(0);
        while (li.hasNext() && (((Point)li.next()).y < p.y)) {
          idx++;
        }
        idx--;
        break;
      case EAST:
        li = cardPosition.listIterator(0);
        while (li.hasNext() && (((Point)li.next()).x < p.x)) {
          idx++;
        }
        idx--;
        break;
      case WEST:
        li = cardPosition.listIterator(0);
        while (li.hasNext() && (((Point)li.next()).x + cardImages.getMaxWidth(useMiniCards) > p.x)) {
          idx++;
        }
        idx--;
        break;
    }
    return cardContainer.getCard(idx);
  }


//**********************************************************************
// set / get methods
//**********************************************************************
  public void setOffset(int offsetX, int offsetY) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public void setCardInset(int cardInset) {
    this.cardInset = cardInset;
  }

  public void setCardImages(CardImageContainer c) {
    this.cardImages = c;
  }

  public void setCardContainer(CardContainer c) {
    this.cardContainer = c;
  }

  public CardContainer getCardContainer() {
    return this.cardContainer;
  }

  public void setBackgroundImage(Image image) {
    backgroundImage = image;
  }

  /**
   * Moves the cards in the container model, then repaints both panels so the change shows at once.
   */
  public void moveCards(Card[] cards, CardPanel targetPanel) {
    cardContainer.moveCards(cards, targetPanel.getCardContainer());
    repaint();
    targetPanel.repaint();
  }


//**********************************************************************
// DropTargetListener Implementation
//**********************************************************************

  /**
   * when the cursor enters our drophandler, this function
   * in invoked
   */

  public void dragEnter(DropTargetDragEvent dtde) {
    // Every incoming drag is accepted as a move, whatever it carries.
    dtde.acceptDrag( DnDConstants.ACTION_MOVE );
  }

  public void dragExit(DropTargetEvent dte) {
  }

  /**
   * this method is called, when the user moves the cursor over
   * the drophandlers area.
   */

  public void dragOver(DropTargetDragEvent dtde) {
  }

  /**
   * this methods is invoked if the system notices a drop of
   * an object onto a registered target.
   */

  public void drop(DropTargetDropEvent dtde) {
    Debug.println("drop");

    try {
      // get transferable
      Transferable transfer = dtde.getTransferable();

      // accept move
      dtde.acceptDrop( DnDConstants.ACTION_MOVE );

      // get the dragged card move
      CardMove cardMove = (CardMove)transfer.getTransferData(DataFlavor.stringFlavor);

      // The source index was set when the drag started; here only the target, this panel's
      // container, is added.
      cardMove.setTarget(cardContainer.getIndex());

      // notify Dragsource that we are done
      dtde.getDropTargetContext().dropComplete(true);
      // No card moves locally here; only the command goes out over the connection.
      connection.sendMessage(new SystemCommand(SystemCommand.MOVE_CARDS, cardMove));

    }
    catch (IOException io) {
      io.printStackTrace();
      System.err.println("Exception"+io.getMessage());
      // Reached after acceptDrop, so the drop is first accepted and then rejected.
      dtde.rejectDrop();
    }
    catch (UnsupportedFlavorException ufe) {
      ufe.printStackTrace();
      System.err.println("Exception"+ufe.getMessage());
      dtde.rejectDrop();
    }
  }

  /**
   * if the user changes the dragaction, this method
   * is invoked.
   * @param dtde DropTargetDragEvent
   */
  public void dropActionChanged( DropTargetDragEvent dtde ) {
  }


//**********************************************************************
// DragGestureListener Implementation
//**********************************************************************
  public void dragGestureRecognized(DragGestureEvent event) {

    // With shift held and at least three cards, the last three cards are dragged, last card first.
    // With 5 cards that picks indices 4, 3, 2. Otherwise the card under the drag origin is
    // dragged.
    Card[] cards;
    if (event.getTriggerEvent().isShiftDown() &&
        (cardContainer.getCardCount() >= 3)) {
      cards = new Card[3];
      int cardCount = cardContainer.getCardCount();
      for (int i=0; i<3; i++) {
        cards[i] = cardContainer.getCard(cardCount-i-1);
      }
    }
    else {
      cards = new Card[1];
      cards[0] = getCardAt(event.getDragOrigin());
    }

    // No drag starts when the first card is null.
    if (cards[0] != null) {

      CardMove cardMove;
      Cursor cursor;
      int type;
      // Control makes the move hidden. The cursor reflects both hidden versus open and one card
      // versus several.
      if (event.getTriggerEvent().isControlDown()) {
        // hidden move
        type = CardMove.DROP_HIDDEN;
        if (cards.length > 1) {
          cursor = Table.hiddenMultiDNDcursor;
        }
        else {
          cursor = Table.hiddenDNDcursor;
        }
      }
      else { //!event.getTriggerEvent().isControlDown()
        // open move
        type = CardMove.DROP_OPEN;
        if (cards.length > 1) {
          cursor = Table.openMultiDNDcursor;
        }
        else {
          cursor = Table.openDNDcursor;
        }
      }

      // Records this container as the source. The target is filled in by the receiving panel's
      // drop.
      cardMove = new CardMove(cards, cardContainer.getIndex(), type);

      DNDCardMove dndCardMove = new DNDCardMove(cardMove);

      dragSource.startDrag(event, cursor, dndCardMove, this);
    }
    else {
      System.out.println("nothing was selected");
    }

  }


//**********************************************************************
// DragSourceListener Implementation
//**********************************************************************
  public void dragDropEnd(DragSourceDropEvent event) {
    System.out.println("dragDropEnd");
  }

  public void dragEnter(DragSourceDragEvent event) {
  }

  public void dragExit(DragSourceEvent event) {
  }

  public void dragOver(DragSourceDragEvent event) {
  }

  public void dropActionChanged(DragSourceDragEvent event) {
  }


}
