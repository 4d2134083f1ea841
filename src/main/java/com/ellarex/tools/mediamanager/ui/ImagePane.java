/*
 * Non-opaque component that paints one image loaded through ResourceManager and takes that image's
 * size as its preferred size.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.tools.mediamanager.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

class ImagePane extends JComponent 
{
   Image image;

   ImagePane(String image) 
   {
      this.image = ResourceManager.getImage(image);
      setOpaque(false);
   }

   public Dimension getPreferredSize() 
   {
      return new Dimension(image.getWidth(this),
              			   image.getHeight(this));
   }

   protected void paintComponent(Graphics g) 
   {
      Dimension dim = getSize();
      int imgwidth = image.getWidth(this);
      int imgheight = image.getHeight(this);

     // Center the image when it is smaller than the pane
     if(imgwidth<dim.width||imgheight<dim.height)
     {	  
	  int xpos = (dim.width - imgwidth)/2;
	  int ypos = (dim.height - imgheight)/2;

	      g.drawImage(image, xpos, ypos,imgwidth,imgheight,this);
	  }
      else
          g.drawImage(image, 0, 0, this);
	  
      super.paintComponent(g);
   }
}
