// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.user;

import org.salespointframework.util.SalespointIdentifier;

public class UserIdentifier extends SalespointIdentifier {

	private static final long serialVersionUID = 1L;

	public UserIdentifier() {
		super();
	}

	public UserIdentifier(String id) {
		super(id);
	}
}
