package vct.client;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

import vct.common.Card;
import vct.common.CardContainer;
import vct.common.ImageDataContainer;

/**
 * A drag takes the card that is shown under the pointer, whichever way the
 * panel lays its cards out.
 */
public class CardPanelTest {

  /**
   * Builds a three-card hand in the given orientation and paints it once at 300x400 before the
   * lookup, so getCardAt works on the drawn layout.
   */
  private static int valueAt(int orientation, int x, int y) {
    ImageDataContainer idc = new ImageDataContainer("skat");
    idc.loadCardImages("skat", 32);
    CardContainer cards = new CardContainer(1, CardContainer.HAND);
    for (int i = 1; i <= 3; i++) {
      // Index and value are equal, so the returned value tells which card was hit.
      cards.addCard(new Card(i, i));
    }
    CardPanel panel = new CardPanel(null, cards, new CardImageContainer(idc, null), orientation);
    panel.setSize(300, 400);
    panel.paintComponent(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
    return panel.getCardAt(new Point(x, y)).getValue();
  }

  @Test
  public void westAndNorthPickTheCardUnderThePointer() {
    // cards laid out leftwards from x 180 and upwards from y 178, 40 apart
    assertEquals(1, valueAt(CardPanel.WEST, 280, 150));
    // With cards 40 apart the pointer sits over overlapping cards, so this checks that the card
    // drawn on top wins.
    assertEquals(2, valueAt(CardPanel.WEST, 240, 150));
    assertEquals(3, valueAt(CardPanel.WEST, 110, 150));
    assertEquals(1, valueAt(CardPanel.NORTH, 150, 390));
    assertEquals(2, valueAt(CardPanel.NORTH, 150, 340));
    assertEquals(3, valueAt(CardPanel.NORTH, 150, 110));
  }
}
