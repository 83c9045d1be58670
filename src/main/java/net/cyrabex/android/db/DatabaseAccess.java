/*
 * Empty common base type that DAOs pass to DatabaseHelper as its owner.
 */
package net.cyrabex.android.db;

public class DatabaseAccess {
	
	public DatabaseAccess() {
	}
	
}
