package com.dranetor.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * An ImageList is built from a single Image which is divided into several
 * equally sized image elements.
 * <BR>This class doesn't implement the <CODE>List</CODE> interface. Instead,
 * its <CODE>getImage( int anIndex )</CODE> method allows it to be used
 * like a list of Images.
 **/
public class ImageList
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example 5724-E46 (c) Copyright Example Corp. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  /**
   * Create a new ImageList object from an Image. The image is split
   * horizontally into square cells whose width equals the height of
   * the image.
   * @param anImage         a composed Image
   *****/
  public ImageList( Image anImage )
  {
		this( anImage, true );
	}

  /**
   * Create a new ImageList object from an Image. The image is divided
   * into square cells, either horizontally or vertically depending on
   * the isHorizontal parameter.
   * @param anImage         the composed Image
   * @param isHorizontal    if <CODE>true</CODE> then split the image
	 * into columns, if <CODE>false</CODE> then split it into rows
   **/
  public ImageList( Image anImage, boolean isHorizontal )
  {
		// With no cell size given, cells are square: a horizontal strip is cut into cells as wide
		// as the image is high.
		this( anImage, isHorizontal, isHorizontal
			? getImageHeight( anImage ) : getImageWidth( anImage ));
	}


  /**
   * Create a new ImageList object from an Image. The image is divided
   * into either horizontal or vertical slices depending on the
   * isHorizontal parameter.
   * @param anImage     the composed Image
   * @param isHorizontal if <CODE>true</CODE> then split the image
	 * into columns, if <CODE>false</CODE> then split it into rows
	 * @param aDim        the width of a column, or the height of a row
   **/
  public ImageList( Image anImage, boolean isHorizontal, int aDim )
  {
		// The integer division drops any partial cell at the right or bottom edge, e.g. a
		// 100-pixel-wide strip with aDim 30 gives 3 cells.
		if ( isHorizontal )
			init( anImage, aDim, getImageHeight( anImage ),
				getImageWidth(anImage)/aDim, 1, isHorizontal );
		else
			init( anImage, getImageWidth( anImage ), aDim, 1,
				getImageHeight(anImage)/aDim, isHorizontal );
	}

  /**
   * Create a new ImageList object from a single Image that is divided
   * into a grid of equally sized cells.
   * @param anImage         a composed Image
   * @param aCellSize       the size of a cell of the resulting (grid)
   *                        ListImages
   * @param isHorizontal    if <CODE>true</CODE> then number the cells
   *                        by rows, if <CODE>false</CODE> then number
   *                        them by columns
   **/
  public ImageList( Image anImage, Dimension aCellSize, boolean isHorizontal )
  {
		init( anImage, aCellSize.width, aCellSize.height,
			getImageWidth( anImage )/aCellSize.width,
			getImageHeight( anImage )/aCellSize.height, isHorizontal );
	}

  /**
   * Create a new ImageList object from an Image that is divided
   * into a grid with the given number of columns and rows.
   * @param anImage         a composed Image
   * @param anXCount        the number of columns
   * @param aYCount         the number of rows
   * @param isHorizontal    if <CODE>true</CODE> then number the cells
	 * by rows, if <CODE>false</CODE> then number them by columns
   **/
  public ImageList( Image anImage, int anXCount, int aYCount, boolean isHorizontal )
  {
		init( anImage, getImageWidth( anImage )/anXCount,
			getImageHeight( anImage )/aYCount, anXCount, aYCount, isHorizontal );
	}

//
// Public API
//
  /**
   * Return the number of images retrievable from this ImageList.
   */
  public int getCount()
  {
		return fXCount * fYCount;
	}

  /**
   * Return the ListImage's image of the given index
   * @exception java.lang.IndexOutOfBoundsException in case the given
   * index points to a cell outside the grid.
   */
  public Image getImage( int anIndex ) throws IndexOutOfBoundsException
  {
		return getImage( getXIndex( anIndex ), getYIndex( anIndex ));
	}

// Set once drawing of a cell image has finished; volatile, as the observer sets it from the image
// loading thread.
volatile boolean flgFinished = true;
  /**
   * Return the ListImage's image at the given position (x,y)
   */
  public synchronized Image getImage( int anXIndex, int aYIndex ) throws IndexOutOfBoundsException
  {
  	if ( anXIndex < 0 || anXIndex >= fXCount )
  		throw new IndexOutOfBoundsException();
  	if ( aYIndex < 0 || aYIndex >= fYCount )
  		throw new IndexOutOfBoundsException();

  	// A fresh off-screen image is made per call from a shared peer-backed Frame, which createImage
  	// needs in order to return a non-null image.
  	Image anImage = getFrame().createImage( fCellWidth, fCellHeight );
  	if (anImage == null)
		return null;

	Graphics g = anImage.getGraphics();
// drawImage returns false while the source is still loading; the observer then sets flgFinished
// once ALLBITS, ERROR or ABORT arrives, which may be before drawImage returns. Calls on one list
// take turns, so no other call resets the flag meanwhile.
flgFinished = false;
if (g.drawImage( fImage, 0, 0, fCellWidth, fCellHeight,
		fCellWidth*anXIndex, fCellHeight*aYIndex, fCellWidth*(anXIndex+1), fCellHeight*(aYIndex+1),
		Color.lightGray, new ImageObserver(){
		public boolean imageUpdate( Image img, int infoflags, int x, int y, int width, int height ){
			// ABORT, ALLBITS or ERROR
			if ((( infoflags & ImageObserver.ABORT ) | ( infoflags & ImageObserver.ALLBITS ) | ( infoflags & ImageObserver.ERROR )) != 0)
				flgFinished = true;
			return !flgFinished;
		}
  	}))
	flgFinished = true;
// This busy-waits until the observer reports completion, occupying the calling thread in the
// meantime.
while (!flgFinished) {}
	g.dispose();

	return anImage;
	}

  public Icon getIcon( int anIndex ) throws IndexOutOfBoundsException
  {
		return getIcon( getXIndex( anIndex ), getYIndex( anIndex ));
	}

  /**
   * Return the ListImage's image at the given position (x,y)
   * @param anXIndex The x position of the image in this image list, beginning from left
   * @param anYIndex The y position of the image in this image list, beginning from top
   * @exception java.lang.IndexOutOfBoundsException in case the given
   * arguments point to a cell outside the grid.
   */
  public Icon getIcon( final int anXIndex, final int anYIndex ) throws IndexOutOfBoundsException
  {
  	if ( anXIndex < 0 || anXIndex >= fXCount )
  		throw new IndexOutOfBoundsException();
  	if ( anYIndex < 0 || anYIndex >= fYCount )
  		throw new IndexOutOfBoundsException();

  	// The Icon draws straight from the source image on each paint, so no per-cell image is
  	// created.
  	return new Icon()
  	{
  		public int getIconWidth(){ return fCellWidth; }
	  	public int getIconHeight(){ return fCellHeight; }
      public void paintIcon( Component c, Graphics g, int x, int y )
      {
		g.drawImage( fImage, x, y, x+fCellWidth, y+fCellHeight,
			fCellWidth*anXIndex, fCellHeight*anYIndex, fCellWidth*(anXIndex+1), fCellHeight*(anYIndex+1),
			Color.lightGray, null);
      }
  	};
  }
  
  /**
   * Returns true if the ImageList is horizontal, false if vertical.
   */
public boolean isHorizontal() {
	return fIsHorizontal;
}

//
// Private Helper Methods
//
  /**
   * Initialize the ImageList's data fields
   */
  private void init( Image anImage, int aCellWidth, int aCellHeight, int anXCount, int aYCount, boolean isHorizontal )
  {
  	fImage = anImage;
	fCellWidth = aCellWidth;
	fCellHeight = aCellHeight;
	fXCount = anXCount;
	fYCount = aYCount;
	fIsHorizontal = isHorizontal;
  }

  private static int getImageHeight( Image anImage )
  {
  	loadImage( anImage );
  	return anImage.getHeight( null );
  }

  private static int getImageWidth( Image anImage )
  {
  	loadImage( anImage );
  	return anImage.getWidth( null );
  }

  private static Dimension getImageSize( Image anImage )
  {
  	loadImage( anImage );
  	int aWidth = anImage.getWidth( null );
  	int aHeight = anImage.getHeight( null );
  	return new Dimension( aWidth, aHeight );
  }

  /**
   * Make sure that the a new Image is loaded and ready for use.
   * Waits at most 5 seconds for the image to load.
   */
  private static void loadImage( Image anImage )
  {
		// The table keeps each Image from being waited on more than once.
		if ( getLoadedImages().get( anImage ) != null )
  		return;

  	// One MediaTracker with ID 0 is shared, so loads are serialized; otherwise the waits would see
  	// other threads' images.
  	synchronized( cTracker )
		{
			cTracker.addImage( anImage, 0 );

			try
			{
				// After 5 s the method gives up silently, so width and height may still be -1 and
				// the later division would give no cells.
				cTracker.waitForID( 0, 5000 );
			}
			catch( InterruptedException anExc )
			{
				System.out.println( "INTERRUPTED while loading Image" );
				Thread.currentThread().interrupt();
			}
			// Reading the status with load=false and then removing the image leaves the tracker
			// empty for the next call.
			cTracker.statusID( 0, false );
			cTracker.removeImage( anImage, 0 );
		}

		// An interrupted wait leaves the image unmarked, so the next use waits for it again.
		if ( !Thread.currentThread().isInterrupted() )
			getLoadedImages().put( anImage, Boolean.TRUE );
	}

  /**
	 * Return the x index that corresponds to the index in the virtual
	 * one-dimensional ImageList. Note that the ImageList may be construct
	 * from left to right and then from top to bottom or from top to bottom
	 * and then left to right depending on <CODE>fIsHorizontal</CODE>.
	 */
	private int getXIndex( int anIndex )
	{
		// Horizontal lists number cells row by row: with fXCount 4, index 6 is x 2, y 1. Vertical
		// lists number them column by column, dividing by fYCount.
		if ( isHorizontal() ) return anIndex % fXCount;
		else return anIndex / fYCount;
	}

  /**
	 * Return the y index that corresponds to the index in the virtual
	 * one-dimensional ImageList. Note that the ImageList may be construct
	 * from left to right and then from top to bottom or from top to bottom
	 * and then left to right depending on <CODE>fIsHorizontal</CODE>.
	 */
	private int getYIndex( int anIndex )
	{
		if ( isHorizontal() ) return anIndex / fXCount;
		else return anIndex % fYCount;
	}

  /**
   * Remove loaded image from the hash that keeps track of
   * which images have been loaded
   * @overrides: java.lang.Object#finalize
   */
  protected void finalize()
  {
  	// Other ImageLists sharing the same Image lose the loaded mark too and will wait again.
  	getLoadedImages().remove( fImage );
  }

  /**
   * Returns the ListImage's private utility Frame. The utility frame
   * is lazily created, and once created, it is saved in a static
   * variable.
   */
	private Frame getFrame()
  {
  	if ( cFrame == null )
  	{
	  	cFrame = new Frame();
      cFrame.addNotify();
  	}
  	return cFrame;
  }

  /**
   * Returns the Hashtable that keeps track of which images have been
   * loaded.
   */
	private static Hashtable getLoadedImages()
  {
  	if ( cLoadedImages == null )
  		cLoadedImages = new Hashtable();
    return cLoadedImages;
  }

//
// Instance Data
//
	private Image fImage = null;
	private int fCellWidth;
	private int fCellHeight;
	private int fXCount;
	private int fYCount;
	private boolean fIsHorizontal = true;

  private static Frame cFrame = null;
  private static Hashtable cLoadedImages = null;
  private static MediaTracker cTracker = new MediaTracker( new Component(){} );
}
