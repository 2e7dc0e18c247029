/*
 * Builds a 60 x 111 scaled copy of every full-size card image the superclass holds, and answers
 * image lookups and size bounds for either size. Index i means the same card in both arrays.
 */
package vct.client;

import java.awt.Image;
import java.awt.image.ImageObserver;

import vct.common.ImageDataContainer;

/**
 * A container for a Image[] array containing card images
 *
 */

public class CardImageContainer extends ImageContainer {

  /**
   * Mini card size in pixels. The full-size bounds below are derived from it.
   */
  public static final int DEFAULT_MINICARD_WIDTH = 60;
  public static final int DEFAULT_MINICARD_HEIGHT = 111;

  // images[0] is always the back of a card.
  protected Image[] miniImages;
  protected int maxWidthMini;
  protected int maxHeightMini;

  public CardImageContainer(ImageDataContainer idc, ImageObserver observer) {
    super(idc, observer);

    int len = images.length;
    miniImages = new Image[len];

    for (int i=0; i<len; i++) {
      // getScaledInstance returns a new image, so both sizes stay available side by side.
      miniImages[i] = images[i].getScaledInstance(DEFAULT_MINICARD_WIDTH,
                                                  DEFAULT_MINICARD_HEIGHT,
                                                  Image.SCALE_DEFAULT);
    }

    // The full-size bounds are fixed at twice the mini size (120 x 222), not measured from the
    // loaded images.
    maxWidth = 2*DEFAULT_MINICARD_WIDTH;
    maxWidthMini = DEFAULT_MINICARD_WIDTH;
    maxHeight = 2*DEFAULT_MINICARD_HEIGHT;
    maxHeightMini = DEFAULT_MINICARD_HEIGHT;

  }

  /**
   * Returns the mini image when asked for and in range, otherwise the full-size one, otherwise
   * null. A negative i throws ArrayIndexOutOfBoundsException.
   */
  public Image getImage(int i, boolean mini) {
      if (mini && (i < miniImages.length)) {
        return miniImages[i];
      }
      else if (i < images.length) {
        return images[i];
      }
      else {
        return null;
      }
  }

  public int getMaxWidth(boolean mini) {
    return (mini) ? maxWidthMini : maxWidth;
  }

  public int getMaxHeight(boolean mini) {
    return (mini) ? maxHeightMini : maxHeight;
  }



}
