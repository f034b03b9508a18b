package Pizzaservice.model;

import javax.persistence.Entity;

/**
 * Ein Angebot der Art Salad.
 *
 */
@Entity
public class Salad extends Offer {

	@Deprecated
	protected Salad() {

	}

	public Salad(String name, String category) {
		super(name, false, category);
	}
}
