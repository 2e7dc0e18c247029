/*
 * Checks that DNDCardMove returns the very CardMove it was built with for stringFlavor, and throws
 * UnsupportedFlavorException for another flavor, here imageFlavor.
 */
package vct.client;

import static org.junit.Assert.assertSame;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import org.junit.Test;

import vct.common.Card;
import vct.common.CardMove;

/**
 * The drag's Transferable answers the flavor that CardPanel.drop asks for.
 */
public class DNDCardMoveTest {

  @Test
  public void givesTheMoveForStringFlavorOnly() throws Exception {
    CardMove move = new CardMove(new Card[] { new Card(1, 1) }, 0, CardMove.DROP_OPEN);
    DNDCardMove t = new DNDCardMove(move);
    assertSame(move, t.getTransferData(DataFlavor.stringFlavor));
    try {
      t.getTransferData(DataFlavor.imageFlavor);
      // Reached only if no exception was thrown.
      throw new AssertionError("imageFlavor accepted");
    } catch (UnsupportedFlavorException expected) {
    }
  }
}
