package Pizzaservice.model;

import javax.persistence.Entity;

/**
 * Ein Angebot der Art Pizza, das gebacken wird.
 *
 */
@Entity
public class Pizza extends Offer {

	@Deprecated
	protected Pizza() {

	}

	public Pizza(String name, String category) {
		super(name, true, category);
	}
}
