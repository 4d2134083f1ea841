/*
 * Restricts a Swing file chooser to files whose extension matches one FileType. Directories are
 * still listed so the user can navigate. The chooser shows the type's description as the filter
 * label.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.mtf.FileType;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{
    FileType type;

   public ExtensionFileFilter(FileType type)
   {
      this.type = type;
   }

   public boolean accept(File f) 
   {
      if(f.isDirectory()) 
      {
          return true;
      }

      String s = f.getName();
      String e = s;
      // The extension is everything from the last dot, so "photo.v2.gif" yields ".gif"; a name
      // with no dot is compared whole.
      int i = s.lastIndexOf(".");
      if(i >=0) 
         e = s.substring(i);
      
      // A comma after the first character marks a list such as ".gif, .png". Each token, split on
      // commas or spaces, is then compared case-insensitively.
      if(type.extension.indexOf(",") > 0) 
      {
         StringTokenizer st 
             = new StringTokenizer(type.extension,", ");
          while(st.hasMoreTokens()) 
          {
             if(e.equalsIgnoreCase(st.nextToken()))
                return true;
          }
      }
      else if(e.equalsIgnoreCase(type.extension))
         return true;
      return false;
   }

   public String getDescription() 
   {
      return type.description;
   }

}
