/*
 * The base of the two programs in place of MIDlet. The suite creates a program and calls its
 * startApp, pauseApp and destroyApp itself; the notify calls hand the program's state on to the
 * suite.
 */
package calrarel;

public abstract class FakeMIDlet
{

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * The program has ended: the suite cleans the classes it loaded and shows its list again.
	 */
	public final void notifyDestroyed()
	{
		CalraRel.programDestroyed();
	}

	public final void notifyPaused()
	{
		CalraRel.suite.notifyPaused();
	}

}
