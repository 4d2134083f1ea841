/*
 * Combo box with a fixed look: a set background colour, dark grey bold text and a white line
 * border, filled from a given array of items.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;

class MMComboBox extends JComboBox 
{
   final static Color BG = new Color(0xba,0xde,0xde);

   MMComboBox(Object [] os) {
      super(os);
      this.setBackground(BG);
      this.setForeground(Color.darkGray);
      this.setFont(new Font("Verdana",Font.BOLD,12));
      this.setBorder(
         BorderFactory.createLineBorder(Color.white));
   }
}
