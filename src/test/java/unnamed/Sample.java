/*
 * Input for the class-string editor's tests: a small class whose constant pool holds every tag the
 * editor knows, with long and double entries ahead of the strings it lists.
 */
package unnamed;

public class Sample implements Runnable {
	static long big;
	static double ratio;
	static int large;
	static float part;

	public void run() {
		big += 1234567890123L;
		ratio *= 2.5;
		large += 1234567;
		part *= 1.5f;
	}

	public static String greeting() {
		Runnable sample = new Sample();
		sample.run();
		return "Hello";
	}

	public static void main(String[] args) {
		System.out.println(greeting() + ", " + "world");
	}
}
