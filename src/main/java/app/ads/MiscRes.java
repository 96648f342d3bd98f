/*
 * Holds a single fixed literal resource id, miscA, as a non-final static int.
 */
package app.ads;

public abstract class MiscRes {

	public static int miscA = 2131034117;
}
