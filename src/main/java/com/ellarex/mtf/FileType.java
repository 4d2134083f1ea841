package com.ellarex.mtf;

/**
 * A file format: its extensions and a description. 
 */
public class FileType
{
	public String 	extension;		// For example ".mp3, .wav"
	public String 	description;	// For example "MP3 (*.mp3)"
	
	/**
	 * Stores both strings as given. Nothing is split, parsed or checked here.
	 */
	public FileType(String ext, String desc)
	{
		this.extension = ext;
		this.description = desc;
	}
}
