package com.mobile.li.mobilelog.core.net;

import java.util.Vector;

/**
 * Registry for the requests
 * 
 * 
 */
public class RequestRegistry {

	/**
	 * Ids start at 1 and only increase, so they are never reused.
	 */
	private static int counter = 0;
	/**
	 * Holds ids of requests neither delivered nor cancelled.
	 */
	private static Vector<Integer> ids = new Vector<Integer>();

	/**
	 * Adds request to registry.
	 * 
	 * @return added request id
	 */
	public static Integer nextId() {
		counter++;
		Integer newId = new Integer(counter);
		ids.add(newId);
		return newId;
	}

	/**
	 * Removes the request from registry.
	 * 
	 * @param id
	 */
	public static void release(Integer id) {
		// With an Integer argument this calls remove(Object), so it removes by value, not by
		// index.
		if (ids.contains(id))
			ids.remove(id);
	}

	/**
	 * Number of pending requests.
	 * 
	 * @return number of active requests in registry
	 */
	public static int activeCount() {
		return ids.size();
	}

	/**
	 * Removes the request from registry.
	 * 
	 * @param id
	 * @return true on success
	 */
	public static boolean tryRelease(Integer id) {
		// True only on the first release of an id; ResultHandler relies on this to deliver once.
		if (ids.contains(id)) {
			ids.remove(id);
			return true;
		}

		return false;
	}

}
