/*
 * Embedded JPA value that its owning entity stores inside its own table, with no identity of its
 * own. It pairs one ingredient's name, type, price and category with an amount.
 */
package Pizzaservice.model;

import javax.persistence.Embeddable;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Quantity;

/**
 * Eine Zutat eines Angebots mit Menge.
 *
 */
@Embeddable
public class OfferIngredient {

	private String name;
	private String type;
	private Money price;
	private String category;
	private Quantity quantity;

	@Deprecated
	protected OfferIngredient() {

	}

	public OfferIngredient(String name, String type, Money price, String category, Quantity quantity) {
		this.name = name;
		this.type = type;
		this.price = price;
		this.category = category;
		this.quantity = quantity;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Money getPrice() {
		return price;
	}

	public String getCategory() {
		return category;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	/**
	 * Quantity is the one field with a setter; the other four are fixed once constructed.
	 */
	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}
}
