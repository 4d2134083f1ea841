/*
 * Draws each tree node as a label with an icon and the node's text, and fills a rounded highlight
 * behind selected rows. One instance serves every row. getTreeCellRendererComponent records the
 * selection and focus flags that paint later reads, so it must run before each paint, as JTree's
 * renderer protocol does. Icons are built once per node and cached in images.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.tools.mediamanager.util.PhoneData;
import com.ellarex.tools.mediamanager.util.ResourceManager;
import com.ellarex.tools.mediamanager.util.ThemeElementData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeCellRenderer;

public class MediaManagerTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    static final Font FONT = new Font("Arial", Font.PLAIN, 12);
    boolean selected;
    boolean hasFocus;

    
    public MediaManagerTreeCellRenderer() {
        setOpaque(false);
        setHorizontalAlignment(SwingConstants.LEFT);
    }
    
    /**
     * Every row gets this fixed size, whatever its text or icon.
     */
    public Dimension getPreferredSize() {
        return new Dimension(120, 40);
    }

    public void addNotify() {
        super.addNotify();
        setFont(FONT);
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        selected = sel;
        this.hasFocus = hasFocus;
        // Icons are cached by node, so lookups rely on the node's equals and hashCode. A null
        // value throws, because Hashtable rejects null keys.
        currentImage = (ImageIcon)images.get(value);
        if (currentImage == null) {
            String imgpath;
            if (value instanceof PhoneData) {
                PhoneData pd = (PhoneData)value;
                imgpath = pd.images + pd.icon;
            }
            else {
                // Any node that is not PhoneData is cast here, so other types throw
                // ClassCastException.
                ThemeElementData td = (ThemeElementData)value;
                // The path is a directory prefix plus a file name: images "/img/" and icon_on
                // "t.gif" give "/img/t.gif". Here the prefix comes from td.owner.
                imgpath = td.owner.images + td.icon_on;
            }
            currentImage = new ImageIcon(ResourceManager.getImage(imgpath));
            images.put(value, currentImage);
        }
        setIcon(currentImage);
        setText(value.toString());
        return this;
    }
    
    Hashtable images = new Hashtable();
    ImageIcon currentImage;
    Color backgroundSelectionColor = new Color(185, 221, 221);
    Color backgroundNonSelectionColor = Color.white;
    Color borderSelectionColor = backgroundSelectionColor;
    
    public void paint(Graphics g) {
        if (selected) {
            Color bColor = backgroundSelectionColor;
            int imageOffset = -1;
            if(bColor != null) {
                int h = getHeight();
                // The offset is 0 whenever a fill color exists, so both orientation branches fill
                // the same rectangle. Arcs equal to the height give round ends: a 120 by 40 row
                // yields fillRoundRect(0, 0, 119, 40, 40, 40).
                imageOffset = 0;
                g.setColor(bColor);
                if(getComponentOrientation().isLeftToRight()) {
                    g.fillRoundRect(imageOffset, 0, getWidth() - 1 - imageOffset, h, h, h);
                } else {
                    g.fillRoundRect(0, 0, getWidth() - 1 - imageOffset, h, h, h);
                }
            }
            if(hasFocus) {
                if(imageOffset == -1)
                    imageOffset = 0;
                Color bsColor = borderSelectionColor;
                if(bsColor != null) {
                    g.setColor(bsColor);
                    if(getComponentOrientation().isLeftToRight()) {
                        g.drawRoundRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight() - 1, getHeight(), getHeight());
                    } else {
                        g.drawRoundRect(0, 0, getWidth() - 1 - imageOffset, getHeight() - 1, getHeight(), getHeight());
                    }
                }
            }
        }
        // Painted last, so the icon and text sit over the highlight.
        super.paint(g);
    }
}
