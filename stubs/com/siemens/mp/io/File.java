/*
 * Stand-in for the Siemens phones' file class, a device API that is not rebuilt here: only the
 * members that unnamed.Midlet calls, so that it compiles. It is not in the suite JAR; on a phone
 * without this API Midlet never reaches it. Every call fails as on a phone with no such drive.
 */
package com.siemens.mp.io;

import java.io.IOException;

public class File
{

	public static String[] list(String path) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

	public static boolean isDirectory(String path) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

	/**
	 * 1 when the file exists.
	 */
	public static int exists(String path)
	{
		return 0;
	}

	public static int delete(String path) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

	/**
	 * Opens a file and gives its descriptor.
	 */
	public int open(String path) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

	public int length(int fileDescriptor) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

	public void close(int fileDescriptor) throws IOException
	{
		throw new IOException("no Siemens file system");
	}

}
