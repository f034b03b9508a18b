/*
 * Stores and loads orders through the shared persistence factory. Each call opens and closes its
 * own EntityManager, so the orders it returns are detached. New orders go through add, and later
 * changes to a loaded order go through update.
 */
package Pizzaservice.model;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.salespointframework.core.database.Database;
import org.salespointframework.core.order.OrderIdentifier;

/**
 * Verwaltet die Bestellungen in der Persistenz.
 *
 */
public class OrderManager {

	private final EntityManagerFactory emf = Database.INSTANCE.getEntityManagerFactory();

	/**
	 * speichert eine neue Bestellung mit ihren Orderlines
	 * 
	 * @param order
	 */
	public void add(Order order) {
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		// persist expects a new order; an order that is already stored goes back through update
		// instead.
		em.persist(order);
		em.getTransaction().commit();
		em.close();
	}

	/**
	 * speichert die Aenderungen einer Bestellung
	 * 
	 * @param order
	 */
	public void update(Order order) {
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		// merge copies the detached order's state onto the stored row, so an order loaded by get
		// or a find method can be changed and then saved here.
		em.merge(order);
		em.getTransaction().commit();
		em.close();
	}

	public <T extends Order> T get(Class<T> type, OrderIdentifier orderIdentifier) {
		EntityManager em = emf.createEntityManager();
		// find returns null when no order of that type has the identifier.
		T order = em.find(type, orderIdentifier);
		em.close();
		return order;
	}

	public List<Order> findAllOrders() {
		EntityManager em = emf.createEntityManager();
		CriteriaQuery<Order> query = em.getCriteriaBuilder().createQuery(Order.class);
		List<Order> orders = em.createQuery(query.select(query.from(Order.class))).getResultList();
		em.close();
		return orders;
	}

	public List<Order> findOrdersByOrderState(OrderState orderState) {
		EntityManager em = emf.createEntityManager();
		CriteriaBuilder builder = em.getCriteriaBuilder();
		CriteriaQuery<Order> query = builder.createQuery(Order.class);
		Root<Order> order = query.from(Order.class);
		// The attribute name must match the persistent field in Order, or building the path fails.
		query.select(order).where(builder.equal(order.get("orderState"), orderState));
		List<Order> orders = em.createQuery(query).getResultList();
		em.close();
		return orders;
	}

	/**
	 * @return die fertig zubereiteten Bestellungen
	 */
	public List<Order> findOrdersToDeliver() {
		return findOrdersByOrderState(OrderState.PREPARINGFINISHED);
	}

	/**
	 * @return die laufende Nummer der naechsten Bestellung
	 */
	public int getCurrentLfdNr() {
		// The next number is one above the highest stored one: numbers 3, 7 and 5 give 8, and an
		// empty table gives 1.
		int lfdNr = 0;
		for (Order order : findAllOrders()) {
			lfdNr = Math.max(lfdNr, order.getLfdNr());
		}
		return lfdNr + 1;
	}
}
