package Pizzaservice.model;

/**
 * Die Klasse OrderState enthält alle verfügbaren Bestellungszustaende.
 *
 */
public enum OrderState {
		/**
		 * Order persists this by ordinal, so new constants belong only at the end.
		 */
		OPEN, ORDERINGFINISHED, PREPARING, PREPARINGFINISHED, DELIVERING, PAID, CANCELED, COMPLETED, FAILED
}
