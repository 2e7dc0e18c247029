package vct.client;

import java.awt.image.RGBImageFilter;

/**
 * A RGBImageFilter that filters black pixels from an image.
 * @see java.awt.image.RGBImageFilter
 *
 */

class BlackFilter extends RGBImageFilter {

  public BlackFilter() {
  }

  public int filterRGB(int x, int y, int rgb) {

    // check the the pixel is pretty much black
    if (((rgb&0xff0000) < 5*1024*1024) &&
        ((rgb&0x00ff00) < 5*256) &&
        ((rgb&0x0000ff) < 5)) {

      // if so filter it
      return ((rgb&0xffffff));

    }
    else {
      return (rgb);

    }

  }

}
