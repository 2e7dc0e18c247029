package vct.util;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.awt.image.RGBImageFilter;

/** An AlphaMaskFilter masks the alpha of each pixel of a source image with the red
 * component of the corresponding pixel in an alpha mask image.
 * The source alpha is bitwise ANDed with the mask's red component; the color
 * components of the source pixel are kept unchanged.
 */
public class AlphaMaskFilter extends RGBImageFilter {
        int[] alphaArray = null;
        int w,h;

        public AlphaMaskFilter(Image mask) {
                grab(mask);
        }
        public AlphaMaskFilter()
        { }
        public void setAlphaMask(Image mask)
        {
                grab(mask);
        }
        
        private void grab(Image mask)
        {
                PixelGrabber pg = new PixelGrabber
                (mask, 0, 0, -1, -1, true);
                try {
                        pg.grabPixels();
                        w=pg.getWidth();
                        alphaArray = (int[]) pg.getPixels();
                } catch (InterruptedException e) {
                        System.err.println("Interrupted fetching pixels");
                }       
        }

        public int filterRGB(int x, int y, int rgb) {
                return (rgb & (0x00ffffff | (alphaArray[x+y*w] & 0x00ff0000)<<8));
        }
}
