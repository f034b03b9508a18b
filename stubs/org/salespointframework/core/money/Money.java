// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.money;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.salespointframework.core.quantity.Metric;
import org.salespointframework.core.quantity.Quantity;

/**
 * An amount of euros, kept unrounded; its text shows two places.
 */
public class Money extends Quantity {

	private static final long serialVersionUID = 1L;

	public Money(double amount) {
		this(BigDecimal.valueOf(amount));
	}

	public Money(long amount) {
		this(BigDecimal.valueOf(amount));
	}

	private Money(BigDecimal amount) {
		super(amount, Metric.EURO, null);
	}

	@Override
	protected Quantity newInstance(BigDecimal amount) {
		return new Money(amount);
	}

	@Override
	public String toString() {
		return getAmount().setScale(2, RoundingMode.HALF_UP).toPlainString() + " \u20ac";
	}
}
