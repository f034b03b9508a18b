package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.criteria.CriteriaQuery;

import org.salespointframework.core.database.Database;

/**
 * Der Angebotskatalog: speichert die Angebote und findet die sichtbaren.
 *
 */
public class OfferCatalog {

	private final EntityManagerFactory emf = Database.INSTANCE.getEntityManagerFactory();

	/**
	 * fuegt ein Angebot zum Katalog hinzu
	 * 
	 * @param offer
	 */
	public void add(Offer offer) {
		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();
		em.persist(offer);
		em.getTransaction().commit();
		em.close();
	}

	/**
	 * @param name
	 * @return das sichtbare Angebot mit dem Namen, sonst null
	 */
	public Offer getOfferByName(String name) {
		for (Offer offer : findAllOffers()) {
			if (offer.isVisible() && offer.getName().equals(name)) {
				return offer;
			}
		}
		return null;
	}

	/**
	 * @param category
	 * @return die sichtbaren Angebote der Kategorie
	 */
	public List<Offer> findVisibleOffersByCategory(String category) {
		List<Offer> offers = new LinkedList<Offer>();
		for (Offer offer : findAllOffers()) {
			if (offer.isVisible() && offer.getCategory().equals(category)) {
				offers.add(offer);
			}
		}
		return offers;
	}

	private List<Offer> findAllOffers() {
		EntityManager em = emf.createEntityManager();
		CriteriaQuery<Offer> query = em.getCriteriaBuilder().createQuery(Offer.class);
		List<Offer> offers = em.createQuery(query.select(query.from(Offer.class))).getResultList();
		em.close();
		return offers;
	}
}
