// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.quantity;

import org.salespointframework.core.quantity.rounding.BasicRoundingStrategy;

/**
 * Whole pieces.
 */
public final class Units {

	public static final Metric METRIC = Metric.PIECES;

	private Units() {
	}

	public static Quantity of(long amount) {
		return new Quantity(amount, METRIC, BasicRoundingStrategy.ROUND_ONE);
	}
}
