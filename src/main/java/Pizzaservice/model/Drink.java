package Pizzaservice.model;

import javax.persistence.Entity;

/**
 * Ein Angebot der Art Drink.
 *
 */
@Entity
public class Drink extends Offer {

	@Deprecated
	protected Drink() {

	}

	public Drink(String name, String category) {
		super(name, false, category);
	}
}
