package com.ellarex.tools.mediamanager.util;

/**
 * One theme element of a phone. The name is one of ThemeElement's names, the key MTF stores it
 * under.
 */
public class ThemeElementData
{
    public String name;
    public String icon_on;
    public String props;
    public PhoneData owner;

    public String toString() {
        return name;
    }
}
