/*
 * Opening screen. It draws the background image named by the "bitmap.opening" resource and places
 * a sorted phone list and two image buttons at fixed positions. Only the open button reports
 * actions, with the command "Open"; the select button starts disabled.
 */
package com.ellarex.tools.mediamanager.ui;

import com.ellarex.tools.mediamanager.util.PhoneData;
import com.ellarex.tools.mediamanager.util.ResourceManager;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Arrays;

class IntroPanel extends ImagePane 
{
   MMComboBox phoneList;
   ImageButton select,open;

   IntroPanel() 
   {
      super(ResourceManager.getString("bitmap.opening"));
	  // With a null layout, the setBounds calls below are the only positioning.
	  setLayout(null);
   
	  Object [] os = ResourceManager.getSupportedPhones().toArray();
      // Arrays.sort uses the natural order of the phone entries, so they must be Comparable.
      Arrays.sort(os);
      phoneList =	new MMComboBox(os);
      phoneList.setBounds(282, 112,214,24);
      add(phoneList);

      select = new ImageButton(
                 ResourceManager.getImage("/images/sel_off.gif"));      
      select.setEnabled(false);
	  select.addMouseListener(focusProblemMouseAdapter);
      select.setBounds(77,95,87,62);
      add(select);   
  
      open = new ImageButton(ResourceManager.getImage(
                               "/images/open_on.gif"),
							   ResourceManager.getImage(
                               "/images/open_off.gif"));
	  open.setBounds(77,165,87,62);
	  open.addMouseListener(focusProblemMouseAdapter);
	  open.setCommandString("Open");
      add(open);
   }

   String getSelectedPhoneClass() 
   {
      PhoneData p = (PhoneData)phoneList.getSelectedItem();
	  // Returns an empty string when nothing is selected.
	  return p!=null ? p.mtfClassName : "";
   }

   public void addActionListener(ActionListener listener) 
   {
      open.addActionListener(listener);
   }
   
   public void removeActionListener(ActionListener listener) 
   {
      open.removeActionListener(listener);
   }

   /**
    * Field initializers run before the constructor body, so this adapter already exists when the
    * constructor registers it.
    */
   MouseAdapter focusProblemMouseAdapter = new MouseAdapter() {};
}
