/*
 * Runs the media manager: with no arguments it opens MediaManagerWindow, otherwise it builds an
 * MTF file from the command line. Arguments beginning with "-c", plus an optional @file, fill
 * phtype, outfile and the items table; the phone list is then read from the bundled mmphs.xml.
 * processMTF maps phone aliases to a listed id, creates that phone's MTF subclass by reflection,
 * adds one theme element per given key and saves to an output name that does not exist yet. Errors
 * end the process through fatal() or usage(), which both exit with status 1.
 */
package com.ellarex.tools.mediamanager;

import com.ellarex.mtf.InvalidMediaException;
import com.ellarex.mtf.MTF;
import com.ellarex.mtf.Media;
import com.ellarex.mtf.ThemeElement;
import com.ellarex.mtf.ThemeElementNotSupportedException;
import com.ellarex.tools.mediamanager.ui.MediaManagerWindow;
import com.ellarex.tools.mediamanager.util.PhoneData;
import com.ellarex.tools.mediamanager.util.ResourceManager;
import com.ellarex.tools.mediamanager.util.XMLReader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Main
{

    /**
     * Set in processMTF before addTheme is called; addTheme relies on it being non-null.
     */
    MTF mtf;

    public static void main(String[] args) {
    	if (args.length == 0) {
    		new MediaManagerWindow();
    	} else {
    		new Main(args);
    	}
    }
    
    /**
     * Maps a theme key to a media path; a repeated key keeps the last value seen, and the args
     * file is read after the command line, so its entries win.
     */
    Hashtable    items = new Hashtable();
    String    phtype = "A630";
    String    outfile = "Theme.mtf";

    private boolean parseArgs(String[] args)
    {
        // check for the '-c' parameter
        if (!"-c".equals(args[0]))
            return false;

        File argsfile = null;
        for (int i = 1; i < args.length; i++)
        {
            if ("-ph".equals(args[i]))
            {
                // fatal() exits the process, so args[i+1] is never read past the end.
                if (i + 1 >= args.length)
                    fatal("-ph requires an argument.");
                phtype = args[i+1];
                i++;
            }
            else if ("-o".equals(args[i]))
            {
                if (i + 1 >= args.length)
                    fatal("-o requires an argument.");
                outfile = args[i+1];
                i++;
            }
            else if (args[i].startsWith("@"))
            {
                argsfile = new File(args[i].substring(1));
            }
            else
            {
                // theme item?
                int idx = args[i].indexOf("=");
                // idx > 0 requires a non-empty key: "ringtone=a.mid" gives key "ringtone" and
                // value "a.mid", while "=a.mid" or "foo" ends in usage().
                if (idx > 0)
                {
                    String key = args[i].substring(0, idx);
                    String val = args[i].substring(idx + 1);
                    if (!isValidKey(key))
                        fatal("Unsupported theme: " + args[i]);
                    items.put(key, val);
                }
                else
                {
                    usage();
                }
            }
        }
        if (argsfile != null) {
            return parseArgsFile(argsfile);
        }
        else
            return true;
    }

    /**
     * Reads one option per trimmed line in the same forms as the command line, without the leading
     * "-c". A line with none of these forms, a blank one included, ends in usage(). Any
     * IOException returns false, so the constructor prints usage.
     */
    private boolean parseArgsFile(File file)
    {
        BufferedReader in = null;
        String s;
        try
        {
            in = new BufferedReader(new FileReader(file));
            while ((s = in.readLine()) != null)
            {
                String line = s.trim();

                // ignore comment lines
                if (line.startsWith("#"))
                    continue;

                // The value is the rest of the line, so "-ph C650" sets phtype to "C650".
                if (line.startsWith("-ph"))
                {
                    phtype = line.substring(3).trim();
                    if (phtype.length() == 0)
                        fatal("-ph requires an argument.");
                }
                else if (line.startsWith("-o"))
                {
                    outfile = line.substring(2).trim();
                    if (outfile.length() == 0)
                        fatal("-o requires an argument.");                
                }
                else
                {
                    int idx = line.indexOf("=");
                    if (idx > 0)
                    {
                        // Key and value are trimmed here, unlike on the command line, so "ringtone
                        // = a.mid" is accepted.
                        String key = line.substring(0, idx).trim();
                        String val = line.substring(idx + 1).trim();
                        if (!isValidKey(key))
                            fatal("Unsupported theme: " + key);
                        items.put(key, val);
                    }
                    else
                    {
                        usage();
                    }
                }
            }
            in.close();
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Never returns normally, so callers can treat a call as the end of that branch.
     */
    private static void fatal(String reason)
    {
        System.err.println("Fatal error: " + reason);
        System.exit(1);
    }
        
    private boolean isValidKey(String s)
    {
        // Linear, case-sensitive match, so "Wallpaper" is rejected.
        for (int i=0; i<KEYS.length; i++)
            if (KEYS[i].equals(s))
                return true;
        return false;
    }

    /**
     * The array index is the theme number given to ThemeElement in processMTF (wallpaper 0,
     * screensaver 1, ringtone 2), so reordering changes which element each key becomes.
     */
    private static final String[] KEYS =
        {
            "wallpaper", "screensaver", "ringtone"
        };

    private Vector phoneList;

    Main(String[] args)
    {
        // Order matters: arguments must be parsed before processMTF reads phtype, outfile and
        // items, and phoneList must be loaded first.
        if (!parseArgs(args))
            usage();
            
        try {
            BufferedInputStream is = new BufferedInputStream(getClass().getResourceAsStream("/mmphs.xml"));
	        phoneList =  XMLReader.xmlFileToPhoneList(is);
        } catch (Exception e) {
        	System.out.println (e);
        }        
        processMTF();
    }

    private void processMTF()     

    {

    	// Aliases are rewritten to ids that appear in the phone list. The tests run in sequence,
    	// so an earlier rewrite is not seen again: "V545" becomes "V550" and stays so, because the
    	// "triplets" test above has already run.
    	if ( phtype.equalsIgnoreCase("V300") || phtype.equalsIgnoreCase("V500")
			   || phtype.equalsIgnoreCase("V600") || phtype.equalsIgnoreCase("V350")
			   || phtype.equalsIgnoreCase("V550") || phtype.equalsIgnoreCase("V650")){
			phtype="triplets";
		}


		if ( phtype.equalsIgnoreCase("C450") || phtype.equalsIgnoreCase("C550")){
			phtype="C370";
		}

		if ( phtype.equalsIgnoreCase("C386") || phtype.equalsIgnoreCase("C390") || phtype.equalsIgnoreCase("C391")){
			phtype="C381";
		}

		if ( phtype.equalsIgnoreCase("V185") ){
			phtype="V180";
		}

	       	if ( phtype.equalsIgnoreCase("V186") ){
			phtype="V188";
		}

		if ( phtype.equalsIgnoreCase("V220i") ){
			phtype="V226";
		}

		if ( phtype.equalsIgnoreCase("V230")) {
			phtype="V235";
		}

	 	if ( phtype.equalsIgnoreCase("V303p") ){
			phtype="V400p";
		}
		if ( phtype.equalsIgnoreCase("V361") ){
			phtype="V360";
		}
		if ( phtype.equalsIgnoreCase("V535") ){
			phtype="E550";
		}
		if ( phtype.equalsIgnoreCase("V545") ){
			phtype="V550";
		}
		if ( phtype.equalsIgnoreCase("V555") ){
			phtype="V551";
		}
		if ( phtype.equalsIgnoreCase("V557") || phtype.equalsIgnoreCase("V540")) {
			phtype="V557p";
		}
		if ( phtype.equalsIgnoreCase("V600i") ){
			phtype="V620";
		}
		if ( phtype.equalsIgnoreCase("V191") ){
			phtype="V190";
		}
		if ( phtype.equalsIgnoreCase("L2") ){
			phtype="L6";
		}
		if ( phtype.equalsIgnoreCase("E770v") ){
			phtype="E770";
		}

		// The first PhoneData whose id matches phtype, ignoring case, is used.
		PhoneData p = null;
        for (Enumeration e = phoneList.elements(); e.hasMoreElements();) {
        	PhoneData temp = (PhoneData)e.nextElement();
        	if (temp.id.equalsIgnoreCase(phtype)) {
        		p = temp;
        		break;
        	}
        }

        if (p == null) {
            fatal("unsupported phone type: " + phtype);
        }

        try {
	        File f = getUniqueFileName(outfile);
	
	        // mtfClassName must name an MTF subclass with a public no-argument constructor, such
	        // as V980MTF.
	        Class cl = Class.forName(p.mtfClassName);
	        mtf = (MTF)cl.newInstance();
	        mtf.setFile(f);
	        // Elements are added in KEYS order, whatever order they were given in.
	        for (int i = 0; i < KEYS.length; i++) {
	            if (items.get(KEYS[i]) != null) {
	        	    addTheme(i, (String)items.get(KEYS[i]) );
	            }
	        }
	        mtf.save();
        } catch (Exception e) {
        	fatal (e.getMessage());
        }
    }
    
    
    /**
     * Appends a counter before the last dot until the name is free: if "Theme.mtf" and
     * "Theme1.mtf" exist, the result is "Theme2.mtf". A name without a dot gets the counter at its
     * end.
     */
    public static File getUniqueFileName(String fn) {
    	File f = new File(fn);
    
    	if (f.exists()) {
    		int c = 1;
    		int idx = fn.lastIndexOf(".");
    		if (idx < 0)
    			idx = fn.length();

    		String n = fn.substring(0, idx);
    		String ext = fn.substring(idx);
    		while (f.exists())  {
	    		f = new File(n + c + ext);
	    		c++;
    		}
			
			return f;
    	}
    	return f;
    }
    
    
    /**
     * A missing or oversized file is reported and skipped without throwing, so the remaining theme
     * items are still added.
     */
    private void addTheme(int theme, String mediafile) throws ThemeElementNotSupportedException, 
    								       InvalidMediaException
    {
    
        File f = new File(mediafile);
	    
	    ThemeElement elem = new ThemeElement(theme);
	   
	    // doesn't exist
	    if (!f.exists()) {
	        System.err.println("Error for file " + mediafile + ", (" + elem.getName() + ")");
	        System.err.println("    File not found: " + mediafile);
	        System.err.println("    The theme will not be added.");
	        System.err.println();
	        return;
	    }
	    
	    // size is not correct
	    long len = f.length();
	    // The maximum is checked first; a length between the recommended and maximum sizes is
	    // still added, only with a warning.
	    if (len > mtf.getMaximumFileSize(elem)) {
	        System.err.println("Error for file " + mediafile + ", (" + elem.getName() + ")");
	        System.err.println("    The file size exceeds the maximum file size for this theme.");
	        System.err.println("    The theme will not be added.");
	        System.err.println();
	        return;
	    }
	        
	    if (len > mtf.getRecommendedFileSize(elem)) {
	        System.err.println("Warning for file " + mediafile + ", (" + elem.getName() + ")");
	        System.out.println("    The file size exceeds the recommended file size for this theme.");
	        System.err.println();
	    }
	    
	    Media m = new Media();
	    m.setFile(f);
	    
	    elem.setMedia(m);		

		mtf.addThemeElement(elem);
	}
	
	/**
	 * Prints the help text and exits with status 1, so it never returns to the caller.
	 */
	private static void usage()
	{
		System.out.println("MediaManager " + ResourceManager.getString("version") + " (c) 2002-2005 Example Vendor");

        System.out.println("Usage:");
        System.out.println("\nmediamanager -c [-ph phonetype] [-o < file>] <opt 1>=< file 1>...<opt n>=< file n>");
        System.out.println("    or");
        System.out.println("mediamanager -c @< file>");
        System.out.println("\nwhere");
        System.out.println("    -c               = create a new .MTF file");
        System.out.println("    -ph phonetype    = type of handset to create the file for. Supported "); 
        System.out.println("                       handsets are: 'A630', 'C350', 'C370', 'C381', 'C381p',");
        System.out.println("                       'C386', 'C390', 'C391', 'C450', 'C550', 'C650', 'C698p', 'C975', 'C980',"); 
        System.out.println("                       'E1000', 'E1070', 'E375', 'E378i', 'E380', 'E398', 'E550', 'E770', 'E770v',"); 
        System.out.println("                       'L2', 'L6', 'PEBL', 'RAZRV3b', 'RAZRV3i', 'RAZRV3x', 'ROKRE1',"); 
        System.out.println("                       'SLVRV8', 'T725', 'V180', 'V185', 'V186', 'V188', 'V190', 'V191', 'V220', 'V220i',");
        System.out.println("                       'V226', 'V230', 'V235', 'V3', 'V300', 'V303p', 'V360', 'V361', 'V400p',");
        System.out.println("                       'V500', 'V501', 'V535', 'V540', 'V545', 'V550', 'V551', 'V555', 'V557',"); 
        System.out.println("                       'V557p', 'V560', 'V600', 'V600i', 'V620', 'V635', 'V80', 'V975', 'V980', 'V1050'.");
        System.out.println("                       Default is 'C330'");
        System.out.println("    -o <filename>    = name of the resulting file in MTF format.");
        System.out.println("    <opt n>=< file n> = a key value pair indicating the theme element and its");
        System.out.println("                       media file (can be a full path or URL). Supported theme");
        System.out.println("                       elements are 'wallpaper', 'ringtone', and 'screensaver'.");
        System.out.println("    @< file>          = read options from specified file.");

        System.exit(1);
	}
}
