// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.inventory;

import org.salespointframework.util.SalespointIdentifier;

public class InventoryItemIdentifier extends SalespointIdentifier {

	private static final long serialVersionUID = 1L;

	public InventoryItemIdentifier() {
		super();
	}

	public InventoryItemIdentifier(String id) {
		super(id);
	}
}
