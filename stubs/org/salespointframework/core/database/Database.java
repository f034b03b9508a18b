// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.database;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Holds the one EntityManagerFactory of the persistence unit "Pizzaservice".
 */
public enum Database {
	INSTANCE;

	private EntityManagerFactory entityManagerFactory;

	public synchronized EntityManagerFactory getEntityManagerFactory() {
		if (entityManagerFactory == null) {
			entityManagerFactory = Persistence.createEntityManagerFactory("Pizzaservice");
		}
		return entityManagerFactory;
	}
}
