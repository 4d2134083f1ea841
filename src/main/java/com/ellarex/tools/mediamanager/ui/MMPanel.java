/*
 * Base panel for these widgets. It is non-opaque, so the rounded shapes that subclasses paint show
 * behind their children.
 */
package com.ellarex.tools.mediamanager.ui;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class MMPanel extends JPanel
{
    public MMPanel() {
        super();
        this.setOpaque(false);
        this.setBackground(Color.white);
    }
    
    public MMPanel(LayoutManager mgr) {
        super(mgr);
        this.setOpaque(false);
    }
}
