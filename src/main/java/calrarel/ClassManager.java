/*
 * Routes a class name string to that class's static reinit or cleanup hook, so callers can re-run
 * or reset per-class static state by name. Each method compares the name against six fixed simple
 * names in turn and calls the matching static method. A name that matches none of them falls
 * through and does nothing.
 */
package calrarel;

import unnamed.Main;
import unnamed.Menu;
import unnamed.Midlet;
import unnamed.Parser;
import unnamed.Translator;
import unnamed.URICoder;

public abstract class ClassManager
{

	/**
	 * Matching is exact and case-sensitive, and a null name throws NullPointerException at the
	 * first equals.
	 */
	public static void reinitClass(String className)
	{
		if (className.equals("Midlet"))
		{
			Midlet.staticClinitSuperClone();
			return;
		}
		if (className.equals("Main"))
		{
			Main.staticClinitSuperClone();
			return;
		}
		if (className.equals("Parser"))
		{
			Parser.staticClinitSuperClone();
			return;
		}
		if (className.equals("URICoder"))
		{
			URICoder.staticClinitSuperClone();
			return;
		}
		if (className.equals("Menu"))
		{
			Menu.staticClinitSuperClone();
			return;
		}
		if (className.equals("Translator"))
		{
			Translator.staticClinitSuperClone();
			return;
		}
	}

	public static void cleanClass(String className)
	{
		if (className.equals("Midlet"))
		{
			Midlet.staticSuperCleaningRoutine();
			return;
		}
		if (className.equals("Main"))
		{
			Main.staticSuperCleaningRoutine();
			return;
		}
		if (className.equals("Parser"))
		{
			Parser.staticSuperCleaningRoutine();
			return;
		}
		if (className.equals("URICoder"))
		{
			URICoder.staticSuperCleaningRoutine();
			return;
		}
		if (className.equals("Menu"))
		{
			Menu.staticSuperCleaningRoutine();
			return;
		}
		if (className.equals("Translator"))
		{
			Translator.staticSuperCleaningRoutine();
			return;
		}
	}

}
