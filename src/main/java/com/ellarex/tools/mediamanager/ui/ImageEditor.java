/*
 * Editor panel for choosing a theme image, with a props graphic, a phone-screen preview and an
 * info panel. It limits the inherited file chooser to the file types the MTF supports for the
 * element. A picture arrives either from a file on disk, through handleFileSelected and loadImage,
 * or from bytes held in a Media, decoded in setMedia. Both paths end in imageSelected, which
 * filters through the MTF, repaints and warns about oversize images. ImageScreen draws the result
 * and refreshes the labels through updateImageInfo on every paint.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.mtf.FileType;
import com.ellarex.mtf.MTF;
import com.ellarex.mtf.Media;
import com.ellarex.mtf.ThemeElement;
import com.ellarex.tools.mediamanager.util.ResourceManager;
import com.ellarex.tools.mediamanager.util.ThemeElementData;
import com.ellarex.tools.mediamanager.util.WBMPFile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImageEditor extends MediaEditor 
{
   ImageScreen imgScreen;

   public ImageEditor() 
   {
   }

   /**
    * Must be called before setMedia or any file selection, because it creates imgScreen and the
    * file filters and stores the mtf those paths read.
    */
   public void setData(ThemeElementData data, MTF mtf) 
   {
       themeData = data;
       this.mtf = mtf;
       ImagePane propsPane = new ImagePane(data.owner.images+data.props);
       propsPane.setBounds(295, 100, 75, 51);
       add(propsPane);

       Point p = data.owner.screenPos;
       imgScreen = new ImageScreen(this,
           				   data.owner.screen,
                           data.owner.screenBounds);
       Dimension dim = imgScreen.getPreferredSize();
       // The preview gets at least 120 by 120 pixels: a 96 by 65 preferred size becomes 120 by
       // 120, while 176 by 208 is kept.
       imgScreen.setBounds(p.x, p.y, Math.max(120,dim.width), Math.max(120,dim.height));
       add(imgScreen);

       JPanel imgControls = createImageScreenControls();
       imgControls.setBounds(150, 95, 200, 100);
       add(imgControls);

       fchooser.removeChoosableFileFilter(
               fchooser.getAcceptAllFileFilter());

       // Now, add in functionality to only allow for the proper images.
       List lst =  mtf.getSupportedFiletypes(data.name);
       fileFilters = new ExtensionFileFilter[lst.size()];
       defaultFileFilter = null;
       for(int i = 0;i<lst.size();i++) 
       {
           FileType ft = (FileType)lst.get(i);
           fileFilters[i] = 
               new ExtensionFileFilter(ft);
           // A description containing "gif" picks the filter shown first. If several match, the
           // last one wins; if none match, the chooser keeps its own choice.
           if(ft.description.indexOf("gif")>=0) 
           {
              defaultFileFilter = fileFilters[i];
           }
           fchooser.addChoosableFileFilter(fileFilters[i]);
       }

       if(defaultFileFilter != null) 
          fchooser.setFileFilter(defaultFileFilter);

       // Forcably select the image if we have one already; a file on disk is checked against
       // the filters above.
       ThemeElement te = mtf.getThemeElement(data.name);
       if(te != null) 
       	   setMedia(te.getMedia());
   }

   /**
    * An existing file is loaded from disk as if the user had chosen it. Otherwise the Media's
    * bytes are decoded, and the file name, if any, decides between WBMP and a format Toolkit
    * reads. Null clears the preview and the labels. Listeners are notified in every case.
    */
   public void setMedia(Media m) 
   {
      currentMedia = m;
      if(m != null) 
      {
         File f = m.getFile();
		 if(f != null && f.exists())  {
            handleFileSelected(f);
         }
         else if(m.getData() != null) {
             Image img = null;
             // With no file the name is empty, so in-memory data without a file is never treated
             // as WBMP.
             String s = f == null ? "" : f.getName();
             s = s.toLowerCase();
             if(s.endsWith(".wbmp") || s.endsWith(".wbm")) 
             {
                try 
                {
                   WBMPFile wbmp = 
                      new WBMPFile(m.getData());
                      // A 32-bit model with red, green and blue masks and no alpha mask, so
                      // WBMPFile's pixel ints are read as opaque RGB. The scanline width equals
                      // the image width.
                      DirectColorModel cm = new DirectColorModel(32,
                             0xff0000, 0x00ff00, 0x0000ff);
                      MemoryImageSource source = new MemoryImageSource(
                                wbmp.getWidth(), 
                                wbmp.getHeight(),
                                cm,
                                wbmp.getImageData(), 
                                0, wbmp.getWidth());
                      img = createImage(source);
                } catch (IOException ioe) {
                   reportError("The image "+m.getName()+" cannot be read: "+ioe.getMessage());
                }
             }
             else 
                 img = 
  		   	 	 Toolkit.getDefaultToolkit().createImage(m.getData());

			// A failed WBMP decode leaves img null, so the preview keeps its previous picture
			// after the error is reported.
			if(img != null)
            	imageSelected(img, m.getFile());
         }
      }
      else 
      {
         currentFile = null;
         imgScreen.selectedImage = null;
         imgScreen.repaint();
         updateImageInfo();
      }
   	  fireMediaChanged();
   }

   /**
    * The preview holds the MTF-filtered image, not the raw one, so the size check and the labels
    * describe the filtered result. repaint only schedules a paint, which runs later on the event
    * thread after currentFile is set.
    */
   void imageSelected(Image img, File f)
   {
       imgScreen.selectedImage = mtf.filterImage(img);
       imgScreen.repaint();
       currentFile = f;
	   if(img != null)
           checkImage();
   }

   /**
    * Compares the filtered image with the MTF screen size; a 200 by 100 image on a 176 by 208
    * screen warns because its width exceeds the screen. Oversize images are only warned about,
    * never rejected. An image still loading reports -1 sizes and gives no warning.
    */
   void checkImage() 
   {
      Dimension actualSize = new Dimension(
                  imgScreen.selectedImage.getWidth(this),
                  imgScreen.selectedImage.getHeight(this));
      Dimension screenSize = mtf.getScreenSize();
      if(actualSize.width > screenSize.width
         || actualSize.height>screenSize.height)
         reportWarning(
            "The image is larger than the phone's screen size.");
   }

   /**
    * Checks run in order: exists, not a directory, accepted extension, maximum size, recommended
    * size, readable image. Every rejection returns before currentMedia is touched, so the previous
    * choice stays in place.
    */
   protected boolean handleFileSelected(File file)
   {
      if(!acceptFile(file, "image"))
         return false;
      Image img = loadImage(file);
      if(img == null) {
         reportError("The file "+file.getName()+" is not a valid image.");
         return false;
      }

	  // An existing Media object is reused, so only its file changes and any other fields it
	  // carries are kept.
	  if(currentMedia == null) 
		currentMedia = new Media();

	  currentMedia.setFile(file);
      imageSelected(img, file);
	  fireMediaChanged();
	  return true;
   }

	/**
	 * Returns null when the bytes cannot be read or a WBMP cannot be decoded; WBMP is chosen by a
	 * case-insensitive ".wbmp" or ".wbm" suffix.
	 */
	private Image loadImage(File f) 
    {
	  byte [] buffer = MediaEditor.loadMedia(f);
      Image img = null;
	  if(buffer != null) 
      {
         String s = f.getName();
         s = s.toLowerCase();

      if(s.endsWith(".wbmp") || s.endsWith(".wbm")) {
         try 
         {
            WBMPFile wbmp = new WBMPFile(buffer);
            DirectColorModel cm = new DirectColorModel(32,
                   0xff0000, 0x00ff00, 0x0000ff);
            MemoryImageSource source = new MemoryImageSource(
                      wbmp.getWidth(), wbmp.getHeight(),
                      cm,
                      wbmp.getImageData(), 
                      0, wbmp.getWidth());
            img = createImage(source);
         } catch (IOException ioe) {}
      }
      else 
      {
		img = 
		 	 Toolkit.getDefaultToolkit().createImage(buffer);
	  }
      return img;
      }
	return null;
   }

    /**
     * Value labels for the info panel, indexed by the constants below. They read "n/a" and "0
     * bytes" until updateImageInfo fills them.
     */
    JLabel [] infoLabels = 
    { 
        new JLabel("n/a"),
        new JLabel("n/a"),
        new JLabel("n/a"),
        new JLabel("n/a"),
		new JLabel("0 bytes")
	};

	final int FTYPE = 0;
    final int FRAMES = 1;
 	final int HEIGHT = 2;
    final int WIDTH = 3;
 	final int SIZE = 4;

    /**
     * Builds five rows, each a caption and a value label, in the order of the index constants. The
     * loop then gives the value labels the same font.
     */
    JPanel createImageScreenControls() 
    {
      MMPanel imgControl = new MMPanel(
                new GridLayout(5,1,2,2));

      Font fnt = new Font("Helvetica",Font.PLAIN,12);

      MMPanel p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
      JLabel l = new JLabel("file type:");
      l.setOpaque(false);
	  l.setFont(fnt);
      p.add(l);
      p.add(infoLabels[FTYPE]);
      imgControl.add(p);

      p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
      l = new JLabel("frames:");
      l.setOpaque(false);
	  l.setFont(fnt);
      p.add(l);
      p.add(infoLabels[FRAMES]);
      imgControl.add(p);

      p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
      l = new JLabel("height:");
      l.setOpaque(false);
	  l.setFont(fnt);
      p.add(l);
      p.add(infoLabels[HEIGHT]);
      imgControl.add(p);

      p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
      l = new JLabel("width:");
      l.setOpaque(false);
	  l.setFont(fnt);
      p.add(l);
      p.add(infoLabels[WIDTH]);
      imgControl.add(p);

      p = new MMPanel(new FlowLayout(FlowLayout.LEFT,2,1));
      l = new JLabel("size:");
      l.setOpaque(false);
	  l.setFont(fnt);
      p.add(l);
      p.add(infoLabels[SIZE]);
      imgControl.add(p);

    	for(int i = 0;i<infoLabels.length;i++) 
      {
			infoLabels[i].setFont(fnt);
      }
	  return imgControl;
   }

   /**
    * Called from ImageScreen.paint, so it runs on every repaint of the preview. The frames label
    * always shows "n/a".
    */
   void updateImageInfo() 
   {
	  String type = "n/a";
      long len = 0l;	  
	  filename.setText("");
		
      if(currentFile != null) {
	    filename.setText(currentFile.getName());
        len = currentFile.length();
		type = fileTypeOf(currentFile);
      }
	  infoLabels[FTYPE].setText(type);
	  infoLabels[FRAMES].setText("n/a");
	  // File.length gives 0 for a missing file, so media known only by its bytes shows the byte
	  // count instead: a 1,024-byte array with a missing file reports 1,024.
	  if(len == 0 && currentMedia != null && currentMedia.getData() != null) 
		 len = currentMedia.getData().length;

      infoLabels[SIZE].setText(formatfilesize(len));
      if(imgScreen.selectedImage != null)
      {
  	      infoLabels[HEIGHT].setText(""+imgScreen.selectedImage.getHeight(this));
  	      infoLabels[WIDTH].setText(""+imgScreen.selectedImage.getWidth(this));
      }
      else
      {
  	      infoLabels[HEIGHT].setText("n/a");
  	      infoLabels[WIDTH].setText("n/a");
	  }
   }

   /**
    * Phone preview: the backdrop image or a grey fill, with the chosen image drawn inside
    * screenBounds. The image is scaled down to the phone screen when the MTF names a scaling
    * algorithm.
    */
   static class ImageScreen extends MMPanel 
   {	
   	   Image screen,selectedImage;
	   Rectangle screenBounds;
       private final ImageEditor editor;

	   /**
	    * Reads editor.themeData, so the editor's data must be set first. A null or empty name
	    * leaves no backdrop.
	    */
	   ImageScreen(ImageEditor editor, String screenName, Rectangle screenBounds) 
       {
           this.editor = editor;
           if(screenName != null && screenName.length() > 0)
              screen = ResourceManager.getImage(editor.themeData.owner.images + screenName);
           this.screenBounds = screenBounds;
	   }
	   public Dimension getPreferredSize() 
	   {
	   	 if(screen != null)
			return new Dimension(screen.getWidth(this),screen.getHeight(this));

         return editor.mtf.getScreenSize();
       }
	   public void paint(Graphics g) 
	   {
	   	  int x,y,w,h;
	   	  Dimension dim = getSize();
	   	  if(screen != null)
      		 g.drawImage(screen,0,0,this);
		  else 
		  {
      		g.setColor(Color.lightGray);
        	g.fillRect(0,0,dim.width-1,dim.height-1);
		  }
		  if(selectedImage != null) 
		  {
		    Dimension mtfDim = editor.mtf.getScreenSize();
            w = selectedImage.getWidth(this);
		  	h = selectedImage.getHeight(this);
	    	// Scaling replaces selectedImage with the scaled copy, so later paints find it within
	    	// the screen size and skip this step. An algorithm of -1 leaves oversize images
	    	// unscaled.
	    	if(w > mtfDim.width || h > mtfDim.height)
	        {
               if(editor.mtf.getImageScalingAlgorithm() != -1) 
		       {
                 w = Math.min(w,mtfDim.width);
                 h = Math.min(h,mtfDim.height);
  		         selectedImage = selectedImage.getScaledInstance(w, h, 
                     		editor.mtf.getImageScalingAlgorithm());
                }
	        }

	        // The clip keeps an oversize image inside the screen area of the backdrop.
	        g.setClip(screenBounds.x, 
                   screenBounds.y, 
                   screenBounds.width, 
                   screenBounds.height);
            int imgW = w,imgH=h;
            x = screenBounds.x;
            y = screenBounds.y;
            
            // A narrower image is centred: 100 wide inside bounds 128 wide gives x += 14. A wider
            // image is drawn squeezed to the smaller of the phone width and the bounds width.
            if(imgW<screenBounds.width)
                x+= (screenBounds.width-imgW)/2;
            else if(imgW>screenBounds.width)
                imgW = Math.min(mtfDim.width,screenBounds.width);

            if(imgH<screenBounds.height)
                y+= (screenBounds.height-imgH)/2;
            else if(imgH>screenBounds.height)
                imgH = Math.min(mtfDim.height,screenBounds.height);


            g.drawImage(selectedImage,x,y,imgW,imgH,this);

            editor.updateImageInfo();
		  }
	   }
	}

}
