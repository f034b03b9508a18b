// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.quantity;

/**
 * The unit a quantity is counted in.
 */
public enum Metric {
	PIECES, EURO
}
