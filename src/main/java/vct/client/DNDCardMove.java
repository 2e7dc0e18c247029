package vct.client;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import vct.common.CardMove;

/**
 * A Transferable that carries a CardMove from the CardPanel where a drag
 * starts to the CardPanel where it is dropped.
 */

public class DNDCardMove implements Transferable {

  private CardMove cardMove;

  public DNDCardMove(CardMove cardMove) {
    this.cardMove = cardMove;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { DataFlavor.stringFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DataFlavor.stringFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return cardMove;
  }

}
