/*
 * Offer entity that, like Drink and Salad, passes false to Offer, where Pizza passes true.
 */
package Pizzaservice.model;

import javax.persistence.Entity;

/**
 * Ein Angebot der Art Cutlery.
 *
 */
@Entity
public class Cutlery extends Offer {

	@Deprecated
	protected Cutlery() {

	}

	public Cutlery(String name, String category) {
		super(name, false, category);
	}
}
