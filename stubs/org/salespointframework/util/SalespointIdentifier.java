// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.util;

import java.io.Serializable;
import java.util.UUID;

/**
 * A unique identifier, compared by its text.
 */
public class SalespointIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public SalespointIdentifier() {
		this(UUID.randomUUID().toString());
	}

	public SalespointIdentifier(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SalespointIdentifier && id.equals(((SalespointIdentifier) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
