/*
 * Keeps raw image file bytes, plus optional per-index mask bytes, in a serializable object so
 * images can be sent over object streams and rebuilt as AWT images at the other end. A load method
 * reads files below the images directory into arrays indexed by image number. getImageData and
 * createImage then read those arrays by index, with index 0 as the default. Until a load method
 * runs, the count is zero and lookups return null.
 */
package vct.common;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

import vct.util.AlphaMaskFilter;

/**
 * A data container for image data.
 * The binary image data is kept in a serializable container so that it can be
 * transmitted via (Object)Streams.
 * It also loads images from files and provides a method to create a java.awt.Image.
 * In addition it can apply an optional alpha mask (AlphaMaskFilter) to the image.
 */
public class ImageDataContainer implements Serializable {

  //------------------------------------------------------------------  
  // members

  private String name;
  /**
   * Entries may be null when a file was missing or its path fell outside the allowed directory.
   */
  private byte[][] imagedata;
  /**
   * Parallel to imagedata by index; only loadCardImages assigns it.
   */
  private byte[][] imagemaskdata;
  
  //------------------------------------------------------------------  
  // methods

  public ImageDataContainer(String name)
  {
    this.name = name;
    this.imagedata = null;
    this.imagemaskdata = null;
  }

  private byte[] loadImageData(File imagefile)
  {
    FileInputStream freader = null;
    byte[] imagedata = null;
    
    Debug.println(2, "loading image `" + imagefile.getPath() + "'");
    try
    {
      freader = new FileInputStream(imagefile);
      // The buffer is sized from the file length and filled by one read call.
      imagedata = new byte[(int)imagefile.length()];
      freader.read(imagedata);
    }
    catch (FileNotFoundException e)
    {
      // A missing file leaves the result null, because the buffer has not been allocated yet.
      System.err.println("file not found: `"+imagefile.getAbsolutePath()+"'");
    }
    catch (IOException e)
    {
      System.err.println("error reading file: `"+imagefile.getAbsolutePath()+"'");
    }
    finally
    {
      if (freader != null)
      {
        try
        {
          freader.close();
        }
        catch (IOException e)
        {
        }
      }
    }

    return imagedata;
  }

  /**
   * Normalizes both absolute paths, so a name containing ".." segments that climb out of baseDir
   * fails the check.
   */
  private static boolean isInside(File baseDir, File file)
  {
    return file.getAbsoluteFile().toPath().normalize()
      .startsWith(baseDir.getAbsoluteFile().toPath().normalize());
  }
  
  public void loadCardImages(String gametype, int cardcount)
  {
    // Slots run from 0 to cardcount inclusive; for example, cardcount 32 gives 33 slots, 0.jpg
    // through 32.jpg.
    int num = cardcount + 1;
    File baseDir = new File("images/cards");
    this.imagedata = new byte[num][];
    this.imagemaskdata = new byte[num][];
    for (int i=0; i<this.imagedata.length; i++)
    {
      File imagefile = new File("images/cards/" + gametype + "/" + i + ".jpg");
      File maskfile = new File("images/cards/" + gametype + "/" + i + "_mask.png");
      // Image and mask are checked and loaded separately, so a card can have an image but no mask.
      this.imagedata[i] = isInside(baseDir, imagefile) ? this.loadImageData(imagefile) : null;
      this.imagemaskdata[i] = isInside(baseDir, maskfile) ? this.loadImageData(maskfile) : null;
    }
  }

  public void loadImage(String filename)
  {
    File imagefile = new File("images/" + filename + ".jpg");
    this.imagedata = new byte[1][];
    this.imagedata[0] = isInside(new File("images"), imagefile) ? this.loadImageData(imagefile) : null;
  }
  
  /**
   * Get the data of the first image.
   *
   * @return pointer to the byte array
   */
  public byte[] getImageData()
  {
    return this.getImageData(0);
  }

  public byte[] getImageData(int index)
  {
    // Returns null when nothing is loaded or when the index is past the end.
    if (this.imagedata == null || index >= this.imagedata.length)
      return null;
    return this.imagedata[index];
  }

  public Image createImage(ImageObserver observer)
  {
    return createImage(0, observer);
  }
  
  public Image createImage(int index, ImageObserver observer)
  {
    if (this.imagedata == null || index >= this.imagedata.length)
      return null;
    Toolkit tk = Toolkit.getDefaultToolkit();
    // Takes the masked path only when a mask was loaded for this index; otherwise it decodes the
    // plain image.
    if (this.imagemaskdata != null && index < this.imagemaskdata.length
        && this.imagemaskdata[index] != null)
    {
      Canvas c = new Canvas();
      MediaTracker tracker = new MediaTracker(c);
      Image maskImage = tk.createImage(this.imagemaskdata[index]);
      tracker.addImage(maskImage, 2);
      try
      {
	// Blocks until the mask is decoded, so the filter receives a complete mask image.
	tracker.waitForAll();
      }
      catch (InterruptedException e)
      {
	Debug.println("!!! Shit, ahrg, AlphaMask not loaded");
      }
      AlphaMaskFilter alphaMaskFilter = new AlphaMaskFilter(maskImage);
      Image image = tk.createImage(this.imagedata[index]);
      // Pixels are produced lazily by passing the image source through the alpha mask filter.
      return tk.createImage(new FilteredImageSource(image.getSource(), alphaMaskFilter));
    }
    else
      return tk.createImage(this.imagedata[index]);
  }

  public String getName()
  {
    return this.name;
  }

  public int getImageCount()
  {
    // For card images this count is cardcount + 1.
    if (this.imagedata != null)
      return this.imagedata.length;
    return 0;
  }
  
}
