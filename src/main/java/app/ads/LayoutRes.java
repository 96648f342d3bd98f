package app.ads;

/**
 * Non-final static ints: not usable as switch case labels, and they can be reassigned at runtime.
 */
public abstract class LayoutRes {

	public static int layoutA = 2130903044;

	public static int layoutB = 2130903045;
}
