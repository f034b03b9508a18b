package Pizzaservice.model;

/**
 * Die Zustaende eines Ofens.
 *
 */
public enum OvenState {
		AVAILABLE, BAKING, DEACTIVATED
}
