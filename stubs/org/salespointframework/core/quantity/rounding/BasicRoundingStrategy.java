// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.quantity.rounding;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds amounts half up to a fixed number of decimal places.
 */
public class BasicRoundingStrategy implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Whole units. */
	public static final BasicRoundingStrategy ROUND_ONE = new BasicRoundingStrategy(0);

	private final int decimalPlaces;

	public BasicRoundingStrategy(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public BigDecimal round(BigDecimal amount) {
		return amount.setScale(decimalPlaces, RoundingMode.HALF_UP);
	}
}
