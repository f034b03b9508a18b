// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.inventory;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import org.eclipse.persistence.annotations.Convert;
import org.salespointframework.core.product.PersistentProduct;
import org.salespointframework.core.quantity.Quantity;

/**
 * A product in stock with its quantity.
 */
@Entity
public class PersistentInventoryItem {

	@Id
	@Convert("identifier")
	private InventoryItemIdentifier inventoryItemIdentifier = new InventoryItemIdentifier();

	@OneToOne(cascade = CascadeType.ALL)
	private PersistentProduct product;

	private Quantity quantity;

	@Deprecated
	protected PersistentInventoryItem() {
	}

	public PersistentInventoryItem(PersistentProduct product, Quantity quantity) {
		this.product = product;
		this.quantity = quantity;
	}

	public PersistentProduct getProduct() {
		return product;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	public void increaseQuantiy(Quantity quantity) {
		this.quantity = this.quantity.add(quantity);
	}

	public void decreaseQuantity(Quantity quantity) {
		this.quantity = this.quantity.subtract(quantity);
	}
}
