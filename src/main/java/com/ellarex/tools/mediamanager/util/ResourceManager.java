package com.ellarex.tools.mediamanager.util;

import java.awt.Image;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * The program's strings (/mediamanager.properties), pictures and phone list, all from the class
 * path.
 */
public class ResourceManager
{
    private static Properties strings;

    public static synchronized String getString(String key)
    {
        if (strings == null) {
            strings = new Properties();
            try {
                InputStream is = ResourceManager.class.getResourceAsStream("/mediamanager.properties");
                strings.load(is);
                is.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
        return strings.getProperty(key);
    }

    /**
     * The picture is loaded fully before it is returned, so its width and height are known.
     */
    public static Image getImage(String path)
    {
        return new ImageIcon(ResourceManager.class.getResource(path)).getImage();
    }

    public static List getSupportedPhones()
    {
        try {
            InputStream is = ResourceManager.class.getResourceAsStream("/mmphs.xml");
            try {
                return XMLReader.xmlFileToPhoneList(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read the phone list: " + e, e);
        }
    }
}
