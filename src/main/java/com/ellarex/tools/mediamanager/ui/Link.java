/*
 * Text label that acts as a hyperlink. On hover it turns black and bold and shows a hand cursor.
 * On mouse release it notifies its ActionListeners, with the label text as the command.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;

public class Link extends JLabel 
{
   final Font fnt = new Font("Tahoma",Font.PLAIN,14);
   final Font boldFnt = new Font("Tahoma",Font.BOLD,14);
   final Color color = new Color(133,133,123);

    public Link(String str,int flags) {
        super(str,flags);
        this.setFont(fnt);
	  	this.setForeground(color);
 		this.addMouseListener(new MouseAdapter() 
      {
            public void mouseEntered(MouseEvent e) {
				JLabel lbl = (JLabel)e.getSource();
				lbl.setForeground(Color.black);
				lbl.setFont(boldFnt);
				lbl.repaint();
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent e) {
				JLabel lbl = (JLabel)e.getSource();
				lbl.setForeground(color);
				lbl.setFont(fnt);
				lbl.repaint();
                setCursor(Cursor.getDefaultCursor());
            }
            // Swing delivers the release to the component where the press began, so a press on the
            // link fires even if the pointer is released elsewhere.
            public void mouseReleased(MouseEvent e) {
                fireActionPerformed((JLabel)e.getSource());
            }
        });            
    }

    public Link(String str) {
        this(str,JLabel.LEFT);
    }
    /**
     * Pads the label's size by 10 by 4 pixels, so a 60 by 17 label becomes 70 by 21.
     */
    public java.awt.Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        dim.width +=10;
        dim.height +=4;
        return dim;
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

    /**
     * The command is the text of src, which the mouse handler passes as this label. The event is
     * only built when listeners exist, which is the only case in which the loop runs.
     */
    public void fireActionPerformed(JLabel src)
    {
        ActionEvent evt = null;
        if(listeners.size() > 0) {           
            evt = new ActionEvent(this, 
				ActionEvent.ACTION_PERFORMED, src.getText());
        }
        Enumeration e = listeners.elements();
        while(e.hasMoreElements())
		{
            ((ActionListener)e.nextElement()).actionPerformed(evt);
        }
     }

}
