package com.ellarex.tools.mediamanager.ui;

import com.ellarex.mtf.InvalidMediaException;
import com.ellarex.mtf.MTF;
import com.ellarex.mtf.Media;
import com.ellarex.mtf.ThemeElement;
import com.ellarex.mtf.ThemeElementNotSupportedException;
import com.ellarex.tools.mediamanager.util.ResourceManager;
import com.ellarex.tools.mediamanager.util.ThemeElementData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Base editor for one theme element's media. JComponent has no layout manager by default, so
 * children are placed with setBounds.
 */
public abstract class MediaEditor extends JComponent
{
    protected MTF mtf;
    protected ThemeElementData themeData;
    ExtensionFileFilter[] fileFilters;
    
    public MediaEditor()
    {
        this.setOpaque(false);
        ImagePane ip = new ImagePane("/images/rec_txt.gif");
        ip.setBounds(290, 80, 90, 18);
        this.add(ip);
        createFileChooserControl();
    }
    public ThemeElementData getThemeElementData() {
        return themeData;
    }
    

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    Vector listeners = new Vector();
    public void addMediaEditorListener(MediaEditorListener l) {
        listeners.addElement(l);
    }
    
    public void removeMediaEditorListener(MediaEditorListener l) {
        listeners.removeElement(l);
    }
    
    // let our listeners know that the media has changed:
    protected void fireMediaChanged() {
        MediaEditorEvent evt = new MediaEditorEvent(this);
        for (Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ((MediaEditorListener)e.nextElement()).mediaChanged(evt);
        }
    }

    public void setData(ThemeElementData data, MTF mtf)
    {
        themeData = data;
        this.mtf = mtf;
    }
    


    /***************************************
     * FILE CHOOSER STUFF
     ***************************************/
    FileFilter defaultFileFilter = null;
    JLabel filename;
    protected JFileChooser fchooser = new JFileChooser(new File(System.getProperty("user.dir")));
    
    /**
     * The filters are reset first, so that repeated browsing does not pile up duplicate filters.
     * fileFilters must be set before the first browse.
     */
    protected void addFileFilters() {
        fchooser.resetChoosableFileFilters();
        
        // make sure the option to accept all files is removed
        fchooser.removeChoosableFileFilter(fchooser.getAcceptAllFileFilter());
        
        // need to add the filters to the file chooser:
        FileFilter ff = null;
        for (int i=0; i < fileFilters.length; i++) {
            if (fileFilters[i].getDescription().indexOf("midi") >= 0) {
                ff = fileFilters[i];
            }
            fchooser.addChoosableFileFilter(fileFilters[i]);
        }
        // The MIDI filter, where there is one, is the default. Each addChoosableFileFilter makes
        // that filter current, so without a default the last one added stays selected.
        if (ff != null) {
            defaultFileFilter = ff;
        }
        if (defaultFileFilter != null) {
            fchooser.setFileFilter(defaultFileFilter);
        }
    }
    
    /**
     * themeData must be set before this is called. An element absent from the MTF clears the
     * editor through setMedia(null).
     */
    public void setData(MTF mtf)
    {
        this.mtf = mtf;
        ThemeElement e = mtf.getThemeElement(themeData.name);
        if (e != null) {
            setMedia(e.getMedia());
        }
        else {
            setMedia(null);
        }
    }
    
    // the chosen media, and its file
    Media currentMedia;
    File currentFile;

    /**
     * Adds the current media to the MTF, creating the theme element if absent, only when a file
     * has been chosen. Always returns true.
     */
    public boolean addMedia(MTF mtf) throws InvalidMediaException, ThemeElementNotSupportedException
    {
        if (currentFile != null) {
            ThemeElement te = mtf.getThemeElement(themeData.name);
            if (te == null) {
                te = new ThemeElement(themeData.name);
                mtf.addThemeElement(te);
            }
            te.setMedia(currentMedia);
        }
        return true;
    }

    
    private void createFileChooserControl() {
        ImageButton button = new ImageButton(ResourceManager.getImage("/images/browse_on.gif"),
                ResourceManager.getImage("/images/browse_off.gif"));
        button.setBounds(310, 4, 92, 29);
        this.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectFile();
            }
        });
        filename = new JLabel("");
        filename.setOpaque(false);
        filename.setBounds(85, 8, 180, 20);
        this.add(filename);
    }
    
    /**
     * The label changes only when the subclass accepts the file. Cancelling the dialog leaves the
     * label unchanged.
     */
    protected void selectFile() {
        addFileFilters();
        if (fchooser.showOpenDialog(MediaEditor.this) == JFileChooser.APPROVE_OPTION) {
            File f = fchooser.getSelectedFile();
            if (handleFileSelected(f)) {
                filename.setText(f.getName());
            }
        }
    }
    
    // to be overridden by subclasses:
    public void term() {}
    public abstract void setMedia(Media m);
    public Media getMedia() {
        return currentMedia;
    }
    
    // returns if file was successfully handled or not:
    protected abstract boolean handleFileSelected(File f);

    /**
     * Checks run in order: exists, not a directory, accepted extension, maximum size, recommended
     * size. Every rejection returns false before the editor's media is touched, so the previous
     * choice stays in place. kind names the media in the size messages.
     */
    protected boolean acceptFile(File file, String kind)
    {
	  boolean validMediaExtension = false;
      // Do some error Checking here.
	  if(!file.exists()) {
            JOptionPane.showMessageDialog(this,
                    "The file "+file.getName()+" doesn't exist!", 
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
	  }

  	  if(file.isDirectory()) {
		return false;
	  }
      else 
      {
         for(int i = 0;i<fileFilters.length;i++) 
         {
   	   		if(fileFilters[i].accept(file))
			{
   				validMediaExtension = true;
   				break;
			}
		 }

		 if(!validMediaExtension) {
       		filename.setText("");
            JOptionPane.showMessageDialog(this,
                    "The file "+file.getName()+
				    " is not valid for this Theme Element.", 
                    "Error", JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }
		
   	  // Test the chosen file's length against the maximum and recommended
      // filesize...
      long len = file.length();

      // When the element is not yet in the MTF, a new one is built only to look up size limits; it
      // is not added. If construction throws, null is passed on.
      ThemeElement te = mtf.getThemeElement(themeData.name);
      if(te == null)
      	try 
        {
           	te = new ThemeElement(themeData.name);
        } 
        catch(Exception e) {}
	  if(len > 
	  	mtf.getMaximumFileSize(te)) 
	  {
        reportError("The "+kind+" file size exceeds the maximum file size "+
					"for this theme.");
        return false;
      } 
	
	  // Exceeding the recommended size only warns; the file is still accepted.
	  if(len > 
   		 mtf.getRecommendedFileSize(te)) 
   	  {
	    reportWarning("The "+kind+" file size exceeds the recommended file "+
	 					"size for this theme.");
      }
      return true;
    }

    /**
     * The shown type is the last accepting filter other than "All supported types.", or "n/a".
     */
    protected String fileTypeOf(File f)
    {
        String type = "n/a";
		for(int i = 0; i<fileFilters.length;i++) 
		{
	    	if(fileFilters[i].accept(f) 
				&& !"All supported types.".equals(
					fileFilters[i].getDescription())) 
			{
		    	type = fileFilters[i].getDescription();
                // Drops a trailing parenthesis and the character before it: "GIF image (*.gif)"
                // becomes "GIF image". A description starting with "(" is kept whole.
                if(type.indexOf("(")>0)
                   type = type.substring(0,type.indexOf("(")-1);
			}
		}
        return type;
    }

    /**
     * Units switch only above 1024, so 1024 gives "1024 bytes". Decimals are cut off, not rounded:
     * 1536 gives "1.5 kB" and 1500000 gives "1.43 MB".
     */
    protected String formatfilesize(long length) {
        String units = " bytes";
        double d = length;
        if (d > 1024.0) {
            d /= 1024.0;
            units = " kB";
            if (d > 1024.0) {
                d /= 1024.0;
                units = " MB";
            }
        }
        String s = "" + d;
        // truncate to 2 decimal places:
        int idx = s.indexOf(".");
        if (idx > 0) {
            String tmp = s.substring(idx);
            if (tmp.length() > 2) {
                s = s.substring(0, idx+3);
            }
            else if (tmp.equals(".0")) {
                s = s.substring(0, idx);
            }
        }
        return s + units;
    }
    
    /**
     * Returns null when the file cannot be opened or read.
     */
    public static byte[] loadMedia(File f) {
        byte[] result = null;
        final int BUF = 1024;
        
        try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(f))) {
            byte[] buffer = new byte[BUF];
            result = new byte[0];
            
            int count = 0;
            // Each pass allocates a new array one chunk larger and copies the old contents into
            // it.
            while ((count = is.read(buffer)) >= 0) {                    
                byte[] temp = result;
                result = new byte[temp.length + count];
                System.arraycopy(temp, 0, result, 0, temp.length);
                System.arraycopy(buffer, 0, result, temp.length, count);
            }
        } catch (Exception err) {
            result = null;
        }
        return result;
    }

    /**
     * Modal dialog centred on this editor. It blocks until the user dismisses it.
     */
    void reportError(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    void reportWarning(String msg) {
        JOptionPane.showMessageDialog(this, msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }
}
