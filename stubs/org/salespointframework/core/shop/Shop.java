// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.shop;

import org.joda.time.DateTime;
import org.salespointframework.core.database.Database;

/**
 * The shop: its persistence and its clock.
 */
public enum Shop {
	INSTANCE;

	private final Clock time = new Clock();

	/**
	 * Opens the database, so that everything stored afterwards has its place.
	 */
	public void initializePersistent() {
		Database.INSTANCE.getEntityManagerFactory();
	}

	public Clock getTime() {
		return time;
	}

	/**
	 * The system clock.
	 */
	public static class Clock {
		public DateTime getDateTime() {
			return new DateTime();
		}
	}
}
