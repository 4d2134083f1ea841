/*
 * Parses the phone list with a DOM parser, producing one PhoneData per phone element in document
 * order and one ThemeElementData per nested element, each linked back to its phone through owner.
 * Attributes are copied as strings, except bounds and pos, which numbers splits into ints.
 */
package com.ellarex.tools.mediamanager.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the phone list: phone elements holding element children, as in /mmphs.xml.
 */
public class XMLReader
{
    public static Vector xmlFileToPhoneList(InputStream is) throws Exception
    {
        Vector list = new Vector();
        // getElementsByTagName searches all descendants in document order, so phones keep the
        // file's order.
        NodeList phones = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(is).getElementsByTagName("phone");
        for (int i = 0; i < phones.getLength(); i++) {
            Element e = (Element)phones.item(i);
            PhoneData p = new PhoneData();
            p.id = e.getAttribute("id");
            p.mtfClassName = e.getAttribute("class");
            p.images = e.getAttribute("images");
            p.icon = e.getAttribute("icon");
            // An absent attribute yields an empty string, which PhoneData treats as no screen
            // picture.
            p.screen = e.getAttribute("screen");
            int[] b = numbers(e.getAttribute("bounds"));
            // bounds needs at least four numbers and pos at least two; fewer throws an index
            // exception and a non-number throws NumberFormatException, and both propagate to the
            // caller.
            p.screenBounds = new Rectangle(b[0], b[1], b[2], b[3]);
            int[] pos = numbers(e.getAttribute("pos"));
            p.screenPos = new Point(pos[0], pos[1]);
            NodeList elems = e.getElementsByTagName("element");
            for (int j = 0; j < elems.getLength(); j++) {
                Element el = (Element)elems.item(j);
                ThemeElementData t = new ThemeElementData();
                t.name = el.getAttribute("name");
                t.icon_on = el.getAttribute("icon_on");
                t.props = el.getAttribute("props");
                t.owner = p;
                p.elements.addElement(t);
            }
            list.addElement(p);
        }
        return list;
    }

    // "0,0,96,65" gives {0, 0, 96, 65}
    private static int[] numbers(String s)
    {
        // Commas and spaces both act as delimiters and empty tokens are skipped, so "0, 0, 96, 65"
        // parses the same as "0,0,96,65".
        StringTokenizer st = new StringTokenizer(s, ", ");
        int[] n = new int[st.countTokens()];
        for (int i = 0; i < n.length; i++)
            n[i] = Integer.parseInt(st.nextToken());
        return n;
    }
}
