package com.ellarex.mtf;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * MTF represents a phone theme file, that is, a file
 * embedding one or more media files as a theme elements.
 * <p>
 * The MTF class is thread-safe: thread synchronization
 * is done when adding or removing items from the
 * theme element list.
 */

public abstract class MTF
{
   protected java.io.File file;
   int screenWidth;
   int screenHeight;

   /**
    * Supported image and audio file types; getSupportedFiletypes copies these into a new list on
    * every call.
    */
   FileType[] imgFt;
   FileType[] audFt;

   static final String WALLPAPER = "Wallpaper";
   static final String SCREENSAVER = "Screen Saver";
   static final String RINGTONE = "Ring Tone";

   /**
    * decompose rejects any file whose version byte differs from this one, and save always writes
    * this one.
    */
   static final byte CURRENT_MTF_VERSION = 16;
   static final byte[] MTF_MAGIC_NUMBER = new byte[] { 'M', 'T', 'F' };

   /**
	* Max file size in bytes supported by MTF
	*/
   public static final int MAX_FILE_SIZE = 30 * 1024;

   /**
	* Maximum media filename as supported by MTF
	*/
   public static final int MAX_FILENAME_LENGTH = 31;

	/**
	 * Keyed by element name, so each name holds at most one element. Keys keep the caller's exact
	 * spelling, while validation ignores case, so lookups must use the spelling that was added.
	 */
	private Hashtable themeElements = new Hashtable();

   /**
    * Fields are set before setFile because setFile may read the file at once and add its elements.
    */
   public MTF(java.io.File file, int aScreenWidth, int aScreenHeight, FileType [] aImgFt, FileType [] aAudFt) throws IOException
   {
	  this(aScreenWidth, aScreenHeight, aImgFt, aAudFt);
	  setFile(file);
   }

   public MTF(int aScreenWidth, int aScreenHeight, FileType [] aImgFt, FileType [] aAudFt)
   {
	  screenWidth = aScreenWidth;
	  screenHeight = aScreenHeight;
	  imgFt = aImgFt;
	  audFt = aAudFt;
   }

   /**
	* Sets the file referenced by this MTF object. If the
	* file exists, it will be read immediately to instantiate
	* all the theme elements it contains.
	*
	* @param f the new file this MTF is referencing
	* @exception IOException if the file exists but the
	* file loading failed.
	*/
   public void setFile(java.io.File f) throws IOException
   {
	  setFile(f, true);
   }

   /**
	* Sets the file referenced by this MTF object. If the file exists,
	* all the theme elements are instantiated, reading the file
	* if <code>open</code> is <code>true</code>.
	*
	* @param f the new MTF file this MTF object is referencing
	* @param open true if the file has to be opened, false if not
	*/
   public void setFile(java.io.File f, boolean open) throws IOException
   {
	  file = f;
	  // A missing file is not an error: the object stays empty, and save creates the file later.
	  if (file.exists())
	  {
		 if (open)
			decompose();
	  }
   }

   /**
	* Obtains the file that this MTF object is wrapping.
	*
	* @return the MTF file wrapped by this object
	*/
   public java.io.File getFile()
   {
	  return file;
   }


   /**
	* Obtains the phone's screen size, which depends on the
	* subclass.
	*
	* @return the screen size
	*/
   public java.awt.Dimension getScreenSize()
   {
	  return new java.awt.Dimension(screenWidth, screenHeight);
   }


	/**
	 * Tells an image's recommended file size.
	 */
	public int getRecommendedFileSize(ThemeElement te)
	{
		return 0;
	}

	/**
	 * Tells an image's maximum file size.
	 */
	public int getMaximumFileSize(ThemeElement te)
	{
		return 0;
	}

	/**
	 * Filters out unused colors from the image.
	 */
	public abstract Image filterImage(Image img);

	/**
	 * Indicates the scaling algorithm the MTF file should use to scale
	 * images which are larger than the screen. No scaling will be done
	 * if this method returns value less than 0. It is otherwise
	 * highly recommended to scale large images to avoid the problem
	 * of the content not matching the perceived thumbnail.
	 * <p>
	 * This method should return a constant from <code>ScaleFilter</code>.
	 * By default it returns -1, no scaling.
	 *
	 * @return -1 for no scaling, or a constant from <code>ScaleFilter</code>.
	 */
	public int getImageScalingAlgorithm()
	{
		return -1;
	}

	public abstract int getMaxMTFFileSize();
	public String getRecommendedMaxMTFFileSizeAsString()
	{
		// Whole kilobytes, rounded down: 55296 bytes gives "54".
		return Integer.toString(getMaxMTFFileSize() / 1024);
	}


   /**
	* Adds a theme element to this MTF file.
	* If another theme element with the same type exists,
	* the new one will replace it.
	*
	* @param elem the theme element to add
	* @exception ThemeElementNotSupportedException if this MTF
	* does not support the type of theme element being added
	* (for instance, a ringtone element for a wallpaper-only MTF)
	*/
   public void addThemeElement(ThemeElement elem) throws ThemeElementNotSupportedException, InvalidMediaException
   {
	  validateThemeElement(elem);
	  // Replaces any earlier element stored under the same name.
	  themeElements.put(elem.getName(), elem);
   }

   /**
	* Removes a theme element from this MTF file.
	*
	* @param elem the theme element to remove
	*/
   public void removeThemeElement(ThemeElement elem)
   {
	  themeElements.remove(elem.getName());
   }

   /**
	* Validates that the theme element is supported and
	* checks its media as an image or as audio.
	*
	* @param elem the theme element to validate
	* @exception ThemeElementNotSupportedException if the theme
	* element itself is not supported by the MTF
	* @exception InvalidMediaException if the theme element
	* is supported but the media it contains is not valid
	*/
   protected void validateThemeElement(ThemeElement elem) throws ThemeElementNotSupportedException, InvalidMediaException
   {
	  if (WALLPAPER.equalsIgnoreCase(elem.getName()) || SCREENSAVER.equalsIgnoreCase(elem.getName()))
	  {
		 checkImageFormat(elem.getMedia());
	  }
	  else if (RINGTONE.equalsIgnoreCase(elem.getName()))
	  {
		 checkAudioFormat(elem.getMedia());
	  }
	  else
	  {
		 throw new ThemeElementNotSupportedException(elem);
	  }
   }

   private void checkImageFormat(Media m) throws InvalidMediaException
   {
   }

   private void checkAudioFormat(Media m) throws InvalidMediaException
   {
   }

   /**
	* Obtains a theme element from this MTF file based on its name.
	*
	* @param name the name of theme element to get
	* @return the theme element whose name was requested, or null
	* if no theme element matches the requested name
	*/
   public ThemeElement getThemeElement(String name)
   {
	  return (ThemeElement)themeElements.get(name);
   }

   /**
	* Splits an MTF file into its components and creates
	* the corresponding theme elements.
	*/
   private void decompose() throws IOException
   {
	  // Open the file and get two streams from it:
	  // a ByteSum stream to sum the bytes while
	  // reading, and a Data stream to wrap it and make it
	  // easy to read bytes according to the MTF specs
	  ByteSumInputStream fis = new ByteSumInputStream(file);
	  DataInputStream is = new DataInputStream(fis);

	  try
	  {
		 byte[] hdr = new byte[3];
		 // Layout read here: 3-byte magic, version byte, count byte, one 4-byte size per element,
		 // then per element a type byte and a zero-terminated UCS-2 name, then a 2-byte checksum,
		 // then the media bodies in the same order.
		 is.readFully(hdr);
		 if (hdr[0] != MTF_MAGIC_NUMBER[0] ||
			 hdr[1] != MTF_MAGIC_NUMBER[1] ||
			 hdr[2] != MTF_MAGIC_NUMBER[2])
		 {
			throw new IOException("Invalid MTF file.");
		 }

		 byte b = is.readByte();
		 if (b != CURRENT_MTF_VERSION)
		 {
			throw new IOException("MTF file version not supported (expected " + (CURRENT_MTF_VERSION) + ", found " + b);
		 }

		 // The element count is one byte; save stores the low 8 bits of the list length.
		 int count = is.readByte();
		 int[] filesizes = new int[count];
		 String[] filenames = new String[count];
		 for (int i = 0; i < count; i++)
		 {
			filesizes[i] = is.readInt();
		 }

		 StringBuffer sb = new StringBuffer();
		 byte[] ftypes = new byte[count];
		 for (int i = 0; i < count; i++)
		 {
			ftypes[i] = is.readByte();
			readUCS2(is, sb);
			filenames[i] = sb.toString();
			// Re-use the same StringBuffer for each file
			sb.setLength(0);
		 }

		 // Taken before the checksum is read, so the checksum's own bytes are not in the sum.
		 // Only the low 16 bits are compared.
		 long sum = fis.byteSum;
		 short checksum = is.readShort();
		 if (checksum != (short)(sum & 0xFFFF))
		 {
			throw new IOException("MTF file is corrupt: checksum is invalid.");
		 }

		 for (int i = 0; i < count; i++)
		 {
			try
			{
			   ThemeElement te = new ThemeElement(ftypes[i]);
				Media m = new Media();
				// Rejects sizes larger than the whole file before allocating, so a corrupt size
				// field cannot request a huge array.
				if (filesizes[i] < 0 || filesizes[i] > file.length())
				{
				   throw new IOException("MTF file is corrupt: invalid media size.");
				}
				byte[] fdata = new byte[filesizes[i]];
				is.readFully(fdata);
				m.setData(fdata);
				m.setName(filenames[i]);
			   te.setMedia(m);
			   // Added only after its body was read fully, so a rejected element still leaves the
			   // stream at the start of the next body.
			   addThemeElement(te);
			}
			catch (Exception ex)
			{
			   // Skip theme elements that cannot be loaded
			}
		 }
	  }
	  finally
	  {
		 // Closing the data stream also closes the file stream, on success or failure.
		 is.close();
	  }
   }

   /**
    * Appends big-endian 2-byte chars to sb until a zero char, which is consumed but not appended.
    * Returns the bytes appended, for example 4 for "ab". End of file before the zero throws
    * EOFException.
    */
   private int readUCS2(DataInputStream is, StringBuffer sb) throws IOException
   {
	  int count = 0;

	  char readChar;
	  while ((readChar = is.readChar()) > 0)
	  {
		 sb.append(readChar);
		 count += 2;
	  }

	  return count;
   }

   /**
	* Creates the file referenced by this MTF to contain
	* the MTF files it contains. If the file already exists,
	* it is replaced by the contents of this MTF.
	*
	* @return the number of bytes written.
	* @exception IOException some error occurred while writing
	* to the MTF file
	*/
   public long save() throws IOException
   {
	  // An empty theme is refused before anything is written, so an existing file is left
	  // untouched.
	  if (themeElements.size() == 0)
		 throw new IOException("MTF file must have at least one theme element.");

		ThemeElement[] list;
		int i = 0;
	  // The size table, name table and bodies are all written in this one list order, which keeps
	  // them aligned with each other. Holding the table's lock keeps other threads from adding or
	  // removing elements while the list is taken.
	  synchronized (themeElements)
	  {
		list = new ThemeElement[themeElements.size()];
		Enumeration e = themeElements.elements();
		while (e.hasMoreElements())
			list[i++] = (ThemeElement)e.nextElement();
	  }

	  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	  DataOutputStream out = new DataOutputStream(bytes);
	  out.write(MTF_MAGIC_NUMBER, 0, MTF_MAGIC_NUMBER.length);
	  out.writeByte(CURRENT_MTF_VERSION);
	  // Only the low 8 bits of the element count are stored.
	  out.writeByte((byte)(list.length & 0xff));

	  for (i = 0; i < list.length; i++)
	  {
			if (list[i].getMedia().getData() == null)
				throw new IOException("Cannot read " + list[i].getMedia().getFile());
			out.writeInt(list[i].getMedia().getData().length);
	  }
	  for (i = 0; i < list.length; i++)
	  {
			out.writeByte((byte)list[i].getType());
			out.writeChars(fixName(list[i].getMedia().getName()));
			// The zero char ends each name, as readUCS2 expects.
			out.writeShort(0);
	  }
	  out.flush();
	  // The sum covers every byte written so far, from the magic through the name table. Each byte
	  // is taken as 0..255, and the low 16 bits are kept.
	  byte[] data = bytes.toByteArray();
		long checksum = 0;
	  for(i = 0 ; i < data.length ; i++)
	  {
			checksum += (data[i] & 0xFF);
	  }
	  // Written after the sum is taken, so the checksum covers neither itself nor the media
	  // bodies.
	  out.writeShort((short)(checksum & 0xffff));
	  for (i = 0; i < list.length; i++)
	  {
			byte[] mdata = list[i].getMedia().getData();
			out.write(mdata, 0, mdata.length);
	  }
	  out.flush();
	  data = bytes.toByteArray();
	  // The whole file is built in memory first. FileOutputStream truncates any existing file only
	  // at this point.
	  FileOutputStream fos = new FileOutputStream(file);
	  try
	  {
		 fos.write(data, 0, data.length);
	  }
	  finally
	  {
		 fos.close();
	  }
	  return data.length;
   }

   /**
    * Shortens a name to at most 31 characters, cutting before the last dot so the extension
    * survives. Example: a 35-char name with ".mid" at index 31 gives i = 4 and becomes its first
    * 27 chars plus ".mid", 31 in all.
    */
   String fixName(String s)
   {
	  if (s.length() < MAX_FILENAME_LENGTH)
		 return s;

	  int i = s.length() - MAX_FILENAME_LENGTH;

	  int idx = s.lastIndexOf(".");
	  // No extension that can be kept: plain truncation
	  if (idx < i)
		 return s.substring(0, MAX_FILENAME_LENGTH);
	  return s.substring(0, idx - i) + s.substring(idx);
   }

   /**
	* Returns the list of filetypes supported by the given theme element,
	*
	* @return the filetype or null if the theme element is not
	* supported at all by the phone.
	*/
   public java.util.List getSupportedFiletypes(String theme)
   {
	  // Exact, case-sensitive match, unlike validateThemeElement; returns a fresh list on each
	  // call.
	  if (WALLPAPER.equals(theme) || SCREENSAVER.equals(theme))
	  {
		 ArrayList l = new ArrayList();
		 for (int i=0; i < imgFt.length; i++)
		 {
			l.add(imgFt[i]);
		 }
		 return l;
	  }
	  else if (RINGTONE.equals(theme))
	  {
		 ArrayList l = new ArrayList();
		 for (int i=0; i < audFt.length; i++)
		 {
			l.add(audFt[i]);
		 }
		 return l;
	  }

	  return null;
   }

	/**
	 * An input stream that sums the bytes read. Useful during
	 * an MTF file decompose operation.
	 */
	static class ByteSumInputStream extends FileInputStream
	{
		/**
		 * A running sum of the values read. decompose compares its low 16 bits with the stored
		 * checksum.
		 */
		long byteSum;

		ByteSumInputStream(File f) throws FileNotFoundException
		{
			super(f);
		}

		public int read() throws IOException
		{
			int i = super.read();
			byteSum += i;
			return i;
		}

		public int read(byte[] b) throws IOException
		{
			int c = super.read(b);
			for (int i = 0; i < c; i++)
				byteSum += b[i] & 0xFF;
			return c;
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			int c = super.read(b, off, len);
			for (int i = off; i < off + c; i++)
				byteSum += b[i] & 0xFF;
			return c;
		}

		long getByteSum()
		{
			return byteSum;
		}
	}
}
