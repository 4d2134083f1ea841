package com.ellarex.mtf;

import java.io.File;
import java.io.IOException;

/**
 * An abstract representation of a generic media.
 */
public class Media
{
	private java.io.File file;
	private byte[] data;
	String name;

	/**
	 * Returns the current file for this media object.
	 * If a file was set with setFile(), it is returned. If
	 * a media was set with setData(), the file has to be
	 * initialized from the old media (as far as possible).
	 */
	public File getFile()
	{
		// Media set through setData has no file, so one is derived from the name as a path
		// relative to the working directory.
		if (file == null && name != null)
		{
			file = new java.io.File(name);
		}

		return file;
	}

	/**
	 * Sets a file to be used as content for this media
	 * object. Until the data corresponding to this file
	 * has to be used (for instance to save this media
	 * to a file) there is no need to read it.
	 */
	public void setFile(File f)
	{
		file = f;
		// Cleared so getData and getName re-derive their values from the new file.
		data = null; // clear the data
		name = null; // clear the name
	}

	/**
	 * Sets this media's data. The byte array is not
	 * checked in any way: it must be valid file data
	 * for this media object.
	 */
	public void setData(byte[] data)
	{
		this.data = data;
	}

	/**
	 * Returns this media's data or loads it from the
	 * media file if data was not initialized yet.
	 * Returns null if the media file cannot be read.
	 */
	public byte[] getData()
	{
		if (data == null)
		{
			data = loadData();
		}

		return data;
	}

	/**
	 * Sets the name of this media object. This name is more
	 * or less used as the 'filename' for this file. If a valid
	 * file extension is detected, it is truncated to 3 characters.
	 */
	public void setName(String s)
	{
		if (s != null && s.length() > 0)
		{
			int idx = s.lastIndexOf(".");
			// idx > 0 keeps a leading dot from counting as an extension. "tune.midi" becomes
			// "tune.mid", and "a.b" stays as it is.
			if (idx > 0)
			{
				String ext = s.substring(idx+1);
				if (ext.length() > 3)
				{
					s = s.substring(0, idx) + "." + ext.substring(0, 3);
				}
			}
		}

		name = s;
	}

	/**
	 * Obtains the name of this media object.
	 */
	public String getName()
	{
		if (name == null && file != null)
		{
			setName(file.getName());
		}

		return name;
	}

	public String toString()
	{
		return name;
	}

	private byte[] loadData()
	{
		if (file != null)
		{
			try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file)))
			{
				byte[] b = new byte[(int)file.length()];
				in.readFully(b);
				return b;
			}
			catch (IOException ex)
			{
				// Null is not cached, so the next getData reads the file again.
				return null;
			}
		}

		// Returns an empty array when there is no file, and null when its read fails.
		return new byte[0];
	}
}
