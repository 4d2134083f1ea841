/*
 * Checked exception whose message is the given Media's toString.
 */
package com.ellarex.mtf;

public class InvalidMediaException extends Exception
{
	public InvalidMediaException(Media m)
	{
		super(m.toString());
	}
}
