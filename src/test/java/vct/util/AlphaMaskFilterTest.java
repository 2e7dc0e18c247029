/*
 * Builds a 2×2 mask and checks that filterRGB keeps a pixel's colour and takes its alpha from the
 * red of the mask pixel at the same place: red ff, 00 and 80 give alpha ff, 00 and 80.
 */
package vct.util;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A pixel takes the alpha of its mask's red; its colour stays.
 */
public class AlphaMaskFilterTest {

  @Test
  public void alphaComesFromTheMasksRed() {
    BufferedImage mask = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
    mask.setRGB(0, 0, 0xffffff);
    mask.setRGB(1, 0, 0x000000);
    mask.setRGB(0, 1, 0x80ffff);
    AlphaMaskFilter filter = new AlphaMaskFilter(mask);
    assertEquals(0xff123456, filter.filterRGB(0, 0, 0xff123456));
    assertEquals(0x00123456, filter.filterRGB(1, 0, 0xff123456));
    assertEquals(0x80123456, filter.filterRGB(0, 1, 0xff123456));
  }
}
