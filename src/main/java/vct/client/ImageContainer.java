/*
 * Builds an array of AWT images from an ImageDataContainer, one per index, and hands them out by
 * index together with fixed maximum card dimensions.
 */
package vct.client;

import java.awt.Image;
import java.awt.image.ImageObserver;

import vct.common.ImageDataContainer;

/**
 * @see ImageDataContainer
 */

public class ImageContainer {
    
    protected Image[] images;
    protected int maxWidth;
    protected int maxHeight;

    public ImageContainer() {
    }
    
    public ImageContainer(ImageDataContainer idc, ImageObserver component) {

        int count = idc.getImageCount();
        maxWidth = 0;
        maxHeight = 0;

        images = new Image[count];

        for (int i=0; i<count; i++) {
            images[i] = idc.createImage(i, component);
        }
        // fixed maximum card size
        maxWidth = 120;
        maxHeight = 222;
    }
    

    /**
     * Uses the given array as is; maxWidth and maxHeight keep their default of zero.
     */
    public ImageContainer(Image[] imgs) {
        this.images = imgs;
    }
  
    public Image getImage(int key) {
	
        // A key at or past the array length returns null, but a negative key still throws
        // ArrayIndexOutOfBoundsException.
        if (key < images.length) return images[key];
        else return null;
    }

    public int getMaxWidth() {
	return maxWidth;
    }

    public int getMaxHeight() {
	return maxHeight;
    }
}
