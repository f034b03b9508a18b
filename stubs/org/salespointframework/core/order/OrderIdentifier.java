// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.order;

import org.salespointframework.util.SalespointIdentifier;

public class OrderIdentifier extends SalespointIdentifier {

	private static final long serialVersionUID = 1L;

	public OrderIdentifier() {
		super();
	}

	public OrderIdentifier(String id) {
		super(id);
	}
}
