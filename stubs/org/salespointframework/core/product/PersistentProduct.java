// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.product;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

import org.eclipse.persistence.annotations.Convert;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Metric;
import org.salespointframework.util.SalespointIdentifier;

/**
 * A product with a name, a price, the metric it is sold in and categories.
 */
@Entity
public class PersistentProduct {

	@Id
	@Convert("identifier")
	private SalespointIdentifier productIdentifier = new SalespointIdentifier();

	private String name;
	private Money price;
	private Metric metric;

	@ElementCollection(fetch = FetchType.EAGER)
	private Set<String> categories = new HashSet<String>();

	@Deprecated
	protected PersistentProduct() {
	}

	public PersistentProduct(String name, Money price, Metric metric) {
		this.name = name;
		this.price = price;
		this.metric = metric;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Money getPrice() {
		return price;
	}

	public void setPrice(Money price) {
		this.price = price;
	}

	public void addCategory(String category) {
		categories.add(category);
	}

	public void removeCategory(String category) {
		categories.remove(category);
	}

	public Iterable<String> getCategories() {
		return categories;
	}

	@Override
	public String toString() {
		return name;
	}
}
