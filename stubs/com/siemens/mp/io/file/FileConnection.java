/*
 * Stand-in for the Siemens phones' FileConnection, a device API that is not rebuilt here: only the
 * members that unnamed.Midlet calls, so that it compiles. It is not in the suite JAR.
 */
package com.siemens.mp.io.file;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connection;

public interface FileConnection extends Connection
{

	Enumeration list() throws IOException;

	boolean isDirectory();

	boolean exists();

	long fileSize() throws IOException;

	void create() throws IOException;

	void delete() throws IOException;

}
