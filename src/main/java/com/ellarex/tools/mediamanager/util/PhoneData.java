package com.ellarex.tools.mediamanager.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * One handset of the phone list (/mmphs.xml): its MTF class, its pictures and its theme elements.
 */
public class PhoneData implements Comparable
{
    public String id;
    public String mtfClassName;
    /** folder prefix of the phone's pictures, e.g. "/images/" */
    public String images;
    public String icon;
    /** the screen picture; empty means none */
    public String screen = "";
    /** the screen area inside the screen picture */
    public Rectangle screenBounds;
    /** where the image editor places the screen */
    public Point screenPos;
    /** the phone's ThemeElementData, in display order */
    public Vector elements = new Vector();

    public String toString() {
        return id;
    }

    public int compareTo(Object o) {
        return toString().compareToIgnoreCase(o.toString());
    }
}
