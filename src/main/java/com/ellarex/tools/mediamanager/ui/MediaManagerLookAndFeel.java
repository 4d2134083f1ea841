/*
 * Metal look and feel under the name "MediaManager", which also serves as its ID. Everything else
 * is inherited from Metal unchanged.
 */
package com.ellarex.tools.mediamanager.ui;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class MediaManagerLookAndFeel extends MetalLookAndFeel
{
    public String getName() {
        return "MediaManager";
    }

    public String getID() {
        return getName();
    }

    public String getDescription() {
        return "The Media Manager Look and Feel";
    }
}
