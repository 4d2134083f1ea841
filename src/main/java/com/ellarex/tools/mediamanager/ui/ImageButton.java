/*
 * Paints one of two images as a clickable Swing component and notifies ActionListeners on mouse
 * release. In normal mode the "on" image shows while the pointer hovers. In toggle mode each
 * release flips between the two images, and the image shown doubles as the selected state. The
 * enabled field, not the component's own enabled state, gates all three mouse handlers.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public class ImageButton extends JComponent 
{
   Image currentImage, imgOn, imgOff;
   boolean toggleButton;
   boolean  enabled;

   public ImageButton(Image img) {
      this(img,img);
   }

   ImageButton(Image on, Image off) {
      this(on,off,false);
   }

   /**
    * The off image is shown first, so a toggle button begins unselected.
    */
   ImageButton(Image on, Image off, boolean toggle) {
      setOpaque(false);
      enabled = true;
      imgOn = on;
      imgOff = off;
      currentImage = imgOff;
      this.toggleButton = toggle;

      this.addMouseListener(new MouseAdapter() 
      {
              public void mouseEntered(MouseEvent e) 
              {
                if(!enabled) return;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                if(!toggleButton) {
                   currentImage = imgOn;
                   repaint();
                }
              }
              public void mouseExited(MouseEvent e) 
              {
                if(!enabled) return;
                setCursor(Cursor.getDefaultCursor());
                if(!toggleButton) {
                   currentImage = imgOff;
                   repaint();
                }
              }
              public void mouseReleased(MouseEvent e) 
              {
                if(!enabled) return;
                // The image flips before listeners run, so a listener that calls getSelected sees
                // the new state.
                if(toggleButton) 
                {
                   if(currentImage == imgOn)
                      currentImage = imgOff;
                   else
                      currentImage = imgOn;
                   repaint();
                }
                fireActionPerformed((ImageButton)e.getSource());
              }
      });
   }

   public void setSelected(boolean selected) 
   {
       currentImage = selected ? imgOn : imgOff;
       if(isVisible())
          repaint();
   }

   public boolean getSelected() 
   {
       return currentImage == imgOn;
   }

   /**
    * Only updates the flag the mouse handlers check; the image shown and the registered listeners
    * stay as they are.
    */
   public void setEnabled(boolean enabled) 
   {
      this.enabled = enabled;
   }

   /**
    * Sized to the current image. While that image is still loading, Image.getWidth and getHeight
    * return -1.
    */
   public Dimension getPreferredSize()
   {
        return new Dimension(
              currentImage.getWidth(this), 
              currentImage.getHeight(this));
   }

   public void paint(Graphics g) 
   {
      g.drawImage(currentImage, 0 ,0,this);
   }    

   Vector listeners = new Vector();
   public void addActionListener(ActionListener listener)
   {
       listeners.addElement(listener);
   }

   public void removeActionListener(ActionListener listener)
   {
       listeners.removeElement(listener);
   }

   public void setCommandString(String str)
   {
      cmdString = str;
   }

   public String getCommandString()
   {
      return cmdString;
   }

   private String cmdString="";

   /**
    * The event's command is cmdString and its source is this button; the src argument is not read.
    * The event is only built when at least one listener exists, which is the only case in which
    * the loop runs.
    */
   public void fireActionPerformed(ImageButton src)
   {
       ActionEvent evt = null;
       if(listeners.size() > 0) {
            evt = new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED,cmdString);
       }
       Enumeration e = listeners.elements();
       while(e.hasMoreElements())
       {
           ((ActionListener)e.nextElement()).actionPerformed(evt);
       }

   }
}
