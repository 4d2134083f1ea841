/*
 * Models one theme slot (wallpaper, screen saver or incoming ring tone) plus the Media assigned to
 * it. The slot is identified by a type code that doubles as the index into THEME_NAMES. Either
 * constructor rejects an unknown code or name with ThemeElementNotSupportedException, so every
 * instance holds one of the three type codes and its canonical name.
 */
package com.ellarex.mtf;

/**
* This class represents a Theme Element in a
* theme.
*
*/
public class ThemeElement
{
   private Media media;
   private int   type;
   private String name;

   /**
    * Order matters: index i holds the name for type code i, and both constructors read it that
    * way.
    */
   static final String[] THEME_NAMES =
      new String[]    { "Wallpaper",
                        "Screen Saver",
                        "Ring Tone" };

   public static int TYPE_WALLPAPER = 0;
   public static int TYPE_SCREEN_SAVER = 1;
   public static int TYPE_RING_TONE_INCOMING = 2;

   public ThemeElement(int type) throws
      ThemeElementNotSupportedException
   {
      if (
          (type == TYPE_WALLPAPER) ||
          (type == TYPE_SCREEN_SAVER) ||
          (type == TYPE_RING_TONE_INCOMING)
         )
      {
         this.type = type;
         name = THEME_NAMES[type];
      }
      else
      {
         throw
            new ThemeElementNotSupportedException(
               "Unknown type: "+type);
      }
   }

   public ThemeElement(String name)
      throws ThemeElementNotSupportedException
   {
      int typeCode = -1;

      for ( int i = 0;
            i < THEME_NAMES.length;
            i++ )
      {
         // The match ignores case, so "ring tone" gives typeCode 2 and the stored name becomes
         // "Ring Tone"; a null name matches nothing and throws.
         if (THEME_NAMES[i].equalsIgnoreCase(name))
         {
            typeCode = i;
         }
      }
      if (typeCode < 0)
      {
         throw
            new ThemeElementNotSupportedException(
               "Unknown type: "+name);
      }
      else
      {
         this.type = typeCode;
         this.name = THEME_NAMES[typeCode];
      }
   }

   public Media getMedia()
   {
      return media;
   }

   public void setMedia(Media m)
      throws InvalidMediaException
   {
      media = m;
   }

   public String getName()
   {
      return name;
   }

   /**
    * Prints, for example, "Wallpaper(null)" before any media has been set.
    */
   public String toString()
   {
      return name+"("+media+")";
   }

   public int getType()
   {
      return type;
   }

}
