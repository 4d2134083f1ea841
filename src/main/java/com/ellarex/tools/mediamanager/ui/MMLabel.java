/*
 * Shows a line of text in a left-aligned label, indented 10 pixels, over a rounded green
 * background that it paints itself.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.JLabel;

public class MMLabel extends MMPanel
{
    final Color bgcolor = new Color(199, 215, 179);
    JLabel text;
    
    public MMLabel(String text) {
        super(new FlowLayout(FlowLayout.LEFT, 10, 4)); // indent text
        this.text = new JLabel(text);
        this.text.setBackground(bgcolor);
        this.text.setOpaque(false);
        this.add(this.text);
    }
    
    public void paint(Graphics g) {
        Dimension d = getSize();
        int ar = d.height - 1;
        g.setColor(bgcolor);
        // Arc size equals the drawn height, which gives semicircular ends: height 25 gives ar 24,
        // an end radius of 12. The background is filled first so the label paints on top of it.
        g.fillRoundRect(0, 0, d.width-1, ar, ar, ar);
        super.paint(g);
    }

    public String getText() {
        return text.getText();
    }
    
    public void setText(String text) {
        this.text.setText(text);
    }
}
