/*
 * Stand-in for the Siemens phones' FileSystemRegistry, a device API that is not rebuilt here: only
 * the member that unnamed.Midlet calls, so that it compiles. It is not in the suite JAR, and it
 * knows no roots.
 */
package com.siemens.mp.io.file;

import java.util.Enumeration;
import java.util.Vector;

public class FileSystemRegistry
{

	public static Enumeration listRoots()
	{
		return new Vector().elements();
	}

}
