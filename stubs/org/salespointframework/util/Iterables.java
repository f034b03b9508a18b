// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.util;

import java.util.List;

public final class Iterables {

	private Iterables() {
	}

	/**
	 * Hands the list on as it is, so that views can still walk it as a collection.
	 */
	public static <T> Iterable<T> of(List<T> list) {
		return list;
	}

	public static boolean isEmpty(Iterable<?> iterable) {
		return !iterable.iterator().hasNext();
	}
}
