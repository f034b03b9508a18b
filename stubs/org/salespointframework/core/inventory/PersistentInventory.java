// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.inventory;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaQuery;

import org.salespointframework.core.database.Database;

/**
 * Stores inventory items through JPA.
 */
public class PersistentInventory {

	private EntityManager entityManager() {
		return Database.INSTANCE.getEntityManagerFactory().createEntityManager();
	}

	public void add(PersistentInventoryItem item) {
		EntityManager em = entityManager();
		em.getTransaction().begin();
		em.persist(item);
		em.getTransaction().commit();
		em.close();
	}

	public void update(PersistentInventoryItem item) {
		EntityManager em = entityManager();
		em.getTransaction().begin();
		em.merge(item);
		em.getTransaction().commit();
		em.close();
	}

	public <T extends PersistentInventoryItem> T get(Class<T> type, InventoryItemIdentifier identifier) {
		EntityManager em = entityManager();
		T item = em.find(type, identifier);
		em.close();
		return item;
	}

	public <T extends PersistentInventoryItem> Iterable<T> find(Class<T> type) {
		EntityManager em = entityManager();
		CriteriaQuery<T> query = em.getCriteriaBuilder().createQuery(type);
		List<T> items = em.createQuery(query.select(query.from(type))).getResultList();
		em.close();
		return items;
	}
}
