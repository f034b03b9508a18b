package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.Embeddable;

import org.joda.time.DateTime;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Metric;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.core.quantity.rounding.BasicRoundingStrategy;

/**
 * Stored inside WareItem's transaction list. The sign of the quantity gives the direction:
 * positive adds stock and negative removes it. Money is read as an amount without a sign, and
 * calcMoney applies the direction.
 */
@Embeddable
public class Transaction {

	private Money money;
	private Quantity quantity;
	private DateTime dateTime;

	/**
	 * creates a default empty instance for JPA
	 */
	@Deprecated
	protected Transaction() {

	}

	public Transaction(Money money, Quantity quantity, DateTime dateTime) {
		this.money = money;
		this.quantity = quantity;
		this.dateTime = dateTime;
	}

	public Money getMoney() {
		return money;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	public DateTime getDateTime() {
		return dateTime;
	}

	/**
	 * calculates the added or substracted quantity
	 * 
	 * @param transactions
	 * @return = can be a positive number (purchase), zero (no transactions), negative number
	 *         (sell)
	 */
	public static Quantity calcQuantity(Iterable<Transaction> transactions) {
		int overallQuantity = 0;
		for (Transaction transaction : transactions) {
			// Each amount must print as a plain whole number, or parseInt throws
			// NumberFormatException. An empty input returns zero units.
			overallQuantity += Integer.parseInt(transaction.getQuantity().getAmount().toString());
		}
		return Units.of(overallQuantity);
	}

	/**
	 * Calculates the added or substracted money
	 * 
	 * @param transactions
	 * @return the added money (sell), negative value (purchase)
	 */
	public static Money calcMoney(Iterable<Transaction> transactions) {
		double overallMoney = 0;
		for (Transaction transaction : transactions) {
			// Removals (negative quantity) count as income and additions as spending. A zero
			// quantity falls into the spending branch. Example: a sale of -2 for 10 and a purchase
			// of 5 for 4 give 6.
			if (transaction.getQuantity().isNegative()) {
				overallMoney = overallMoney + transaction.getMoney().getAmount().doubleValue();
			} else {
				overallMoney = overallMoney - transaction.getMoney().getAmount().doubleValue();
			}
		}
		return new Money(overallMoney);
	}

	/**
	 * filters for all transaction with addition
	 * 
	 * @param transactions
	 * @return
	 */
	public static List<Transaction> filterIsAddition(Iterable<Transaction> transactions) {
		List<Transaction> filteredTransactions = new LinkedList<Transaction>();
		// A zero quantity passes neither this filter nor the subtraction filter, so it is left out
		// of both sums.
		Quantity zero = new Quantity(0, Metric.PIECES, BasicRoundingStrategy.ROUND_ONE);
		for (Transaction transaction : transactions) {
			if (transaction.getQuantity().greaterThan(zero)) {
				filteredTransactions.add(transaction);
			}
		}
		return filteredTransactions;
	}

	/**
	 * filters for all transaction with subtraction
	 * 
	 * @param transactions
	 * @return
	 */
	public static List<Transaction> filterIsSubtraction(Iterable<Transaction> transactions) {
		List<Transaction> filteredTransactions = new LinkedList<Transaction>();
		Quantity zero = new Quantity(0, Metric.PIECES, BasicRoundingStrategy.ROUND_ONE);
		for (Transaction transaction : transactions) {
			if (transaction.getQuantity().lessThan(zero)) {
				filteredTransactions.add(transaction);
			}
		}
		return filteredTransactions;
	}

	/**
	 * filters for all transaction in a timeInterval
	 * 
	 * @param transactions
	 * @param timeInterval
	 * @return
	 */
	public static List<Transaction> filterIsInTimeInterval(Iterable<Transaction> transactions, TimeInterval timeInterval) {
		List<Transaction> filteredTransactions = new LinkedList<Transaction>();
		for (Transaction transaction : transactions) {
			if (timeInterval.contains(transaction.getDateTime())) {
				filteredTransactions.add(transaction);
			}
		}
		return filteredTransactions;
	}

}
