// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.user;

import java.io.Serializable;

/**
 * A right of a user, known by its name.
 */
public class Capability implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public Capability(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Capability && name.equals(((Capability) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
