/*
 * Wraps a text field, centered with 4-pixel gaps, in a panel that paints a rounded green
 * background behind it.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class MMTextField extends MMPanel
{
    JTextField text;
    final Color bgcolor = new Color(199, 215, 179);
    
    public MMTextField(String text, int columns) {
        super(new FlowLayout(FlowLayout.CENTER, 4, 4));
        this.text = new JTextField(text, columns);
        this.add(this.text);
        this.text.setBackground(bgcolor);
        // Replaces the field's look-and-feel delegate with the basic one, after the green
        // background has been set.
        this.text.setUI(new BasicTextFieldUI());
    }
    
    public void paint(Graphics g) {
        Dimension d = getSize();
        // Half-height arcs round the corners less than MMLabel's pill shape: height 30 gives an
        // arc of 15.
        int ar = d.height / 2;
        g.setColor(bgcolor);
        g.fillRoundRect(0, 0, d.width, d.height, ar, ar);
        super.paint(g);
    }

    public String getText() {
        return text.getText();
    }
    
    public void setText(String text) {
        this.text.setText(text);
    }
}
