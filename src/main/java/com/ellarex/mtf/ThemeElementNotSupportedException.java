package com.ellarex.mtf;

/**
* This class represents an exception that indicates
* an unsupported theme element.
*
*/
public class ThemeElementNotSupportedException
   extends Exception
{
   public ThemeElementNotSupportedException(
      String description)
   {
      super(description);
   }

   public ThemeElementNotSupportedException(
      ThemeElement element)
   {
      // The message is the element's name followed by its media in parentheses.
      super(element.toString());
   }
}
