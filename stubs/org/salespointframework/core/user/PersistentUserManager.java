// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.user;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaQuery;
import javax.servlet.http.HttpSession;

import org.salespointframework.core.database.Database;

/**
 * Stores users through JPA and keeps the logged-in user's identifier in the HTTP session, so that
 * every manager sees the same log-in.
 */
public class PersistentUserManager {

	private static final String SESSION_KEY = PersistentUserManager.class.getName();

	private EntityManager entityManager() {
		return Database.INSTANCE.getEntityManagerFactory().createEntityManager();
	}

	public void add(PersistentUser user) {
		EntityManager em = entityManager();
		em.getTransaction().begin();
		em.persist(user);
		em.getTransaction().commit();
		em.close();
	}

	public void update(PersistentUser user) {
		EntityManager em = entityManager();
		em.getTransaction().begin();
		em.merge(user);
		em.getTransaction().commit();
		em.close();
	}

	public boolean contains(UserIdentifier userIdentifier) {
		EntityManager em = entityManager();
		boolean found = em.find(PersistentUser.class, userIdentifier) != null;
		em.close();
		return found;
	}

	public void remove(UserIdentifier userIdentifier) {
		EntityManager em = entityManager();
		em.getTransaction().begin();
		em.remove(em.find(PersistentUser.class, userIdentifier));
		em.getTransaction().commit();
		em.close();
	}

	public <T extends PersistentUser> T get(Class<T> type, UserIdentifier userIdentifier) {
		EntityManager em = entityManager();
		T user = em.find(type, userIdentifier);
		em.close();
		return user;
	}

	public <T extends PersistentUser> Iterable<T> find(Class<T> type) {
		EntityManager em = entityManager();
		CriteriaQuery<T> query = em.getCriteriaBuilder().createQuery(type);
		List<T> users = em.createQuery(query.select(query.from(type))).getResultList();
		em.close();
		return users;
	}

	public void login(PersistentUser user, HttpSession session) {
		session.setAttribute(SESSION_KEY, user.getIdentifier());
	}

	public void logout(HttpSession session) {
		session.removeAttribute(SESSION_KEY);
	}

	public <T extends PersistentUser> T getUserByToken(Class<T> type, HttpSession session) {
		UserIdentifier userIdentifier = (UserIdentifier) session.getAttribute(SESSION_KEY);
		return userIdentifier == null ? null : get(type, userIdentifier);
	}
}
