package Pizzaservice.model;

/**
 * Die Zustaende eines Angebots in der Kueche.
 *
 */
public enum OfferState {
		OPEN, BAKING, READY
}
