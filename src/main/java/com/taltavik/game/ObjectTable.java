/*
 * A thin wrapper over a public Hashtable whose get and put pass straight through.
 */
package com.taltavik.game;

import java.util.Hashtable;

public final class ObjectTable {
	public Hashtable entries=new Hashtable();
	
	public final Object get(Object key) {
		return entries.get(key);
	}
	
	public final void put(Object key, Object value) {
		entries.put(key, value);
	}
}
