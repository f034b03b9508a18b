// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.quantity;

import java.io.Serializable;
import java.math.BigDecimal;

import org.salespointframework.core.quantity.rounding.BasicRoundingStrategy;

/**
 * An amount of a metric. Whole units keep scale 0, so their text is a plain integer.
 */
public class Quantity implements Serializable {

	private static final long serialVersionUID = 1L;

	private final BigDecimal amount;
	private final Metric metric;
	private final BasicRoundingStrategy roundingStrategy;

	public Quantity(Number amount, Metric metric, BasicRoundingStrategy roundingStrategy) {
		BigDecimal value = new BigDecimal(amount.toString());
		this.amount = roundingStrategy == null ? value : roundingStrategy.round(value);
		this.metric = metric;
		this.roundingStrategy = roundingStrategy;
	}

	/**
	 * Makes a quantity of the same kind as this one with another amount.
	 */
	protected Quantity newInstance(BigDecimal amount) {
		return new Quantity(amount, metric, roundingStrategy);
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public Quantity add(Quantity other) {
		return newInstance(amount.add(other.amount));
	}

	public Quantity subtract(Quantity other) {
		return newInstance(amount.subtract(other.amount));
	}

	/**
	 * A quantity times a price is money; otherwise the result is of this quantity's kind.
	 */
	public Quantity multiply(Quantity other) {
		return (other.metric == Metric.EURO ? other : this).newInstance(amount.multiply(other.amount));
	}

	public boolean greaterThan(Quantity other) {
		return amount.compareTo(other.amount) > 0;
	}

	public boolean lessThan(Quantity other) {
		return amount.compareTo(other.amount) < 0;
	}

	public boolean isNegative() {
		return amount.signum() < 0;
	}

	@Override
	public String toString() {
		return amount.toPlainString();
	}
}
