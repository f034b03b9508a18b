package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;

import org.joda.time.DateTime;
import org.salespointframework.core.inventory.PersistentInventoryItem;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Metric;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.core.quantity.rounding.BasicRoundingStrategy;

/**
 * The class extends PersistentInventoryItem by storing the included transactions
 * 
 *
 */
@Entity
public class WareItem extends PersistentInventoryItem {

	// Fields

	@ElementCollection
	private List<Transaction> transactions;

	/**
	 * creates a default empty instance for JPA
	 */
	@Deprecated
	protected WareItem() {
		// Both constructors start with an empty list, so transactions can be appended at once.
		transactions = new LinkedList<Transaction>();
	}

	public WareItem(Ware ware, Quantity quantity) {
		super(ware, quantity);
		transactions = new LinkedList<Transaction>();
	}

	
	 /**
	  * sets quantity with a transaction
	  * @param money
	  * @param quantity
	  */
	public void setQuantity(Money money, Quantity quantity) {

		TimeManager timeManager = new TimeManager();
		DateTime dateTime = timeManager.getDateTime();
		
		// Records the difference between the requested and the current quantity. Example: current
		// 5 and requested 8 give a transaction of 3.
		Quantity difference = quantity.subtract(this.getQuantity());
		
		Transaction transaction = new Transaction(money, difference, dateTime);
		transactions.add(transaction);
		
		super.increaseQuantiy(difference);
	}
	
	/**
	 * sets quantity with a transaction of zero money
	 * @param quantity
	 */
	public void setQuantity(Quantity quantity) {
		Money zero = new Money(0L);
		// Both amounts must print as plain integers, or Integer.valueOf throws.
		int oldQu = Integer.valueOf(this.getQuantity().getAmount().toString());
		int newQu = Integer.valueOf(quantity.getAmount().toString());
		
		// Equal counts record nothing. A rise goes through increaseQuantiy and a fall through
		// decreaseQuantity, both with zero money. Example: 10 to 7 records -3.
		if ( oldQu<=newQu ){
			int diff = newQu-oldQu;
			if (diff != 0) {
				increaseQuantiy(zero, Units.of(diff));
			}
		} else {
			int diff = oldQu-newQu;
			decreaseQuantity(zero, Units.of(diff));
		}
	}

	/**
	 * increase the quantity with a transaction
	 * 
	 * @param money
	 * @param quantity
	 */
	public void increaseQuantiy(Money money, Quantity quantity) {

		TimeManager timeManager = new TimeManager();
		DateTime dateTime = timeManager.getDateTime();

		// Stock changes before logging, so if the inherited call throws, no transaction is
		// recorded.
		super.increaseQuantiy(quantity);

		Transaction transaction = new Transaction(money, quantity, dateTime);
		transactions.add(transaction);

	}

	/**
	 * decreases the quantity with a transaction
	 * 
	 * @param money
	 * @param quantity
	 */
	public void decreaseQuantity(Money money, Quantity quantity) {

		TimeManager timeManager = new TimeManager();
		DateTime dateTime = timeManager.getDateTime();
		Quantity zero = new Quantity(0, Metric.PIECES, BasicRoundingStrategy.ROUND_ONE);

		super.decreaseQuantity(quantity);

		// Stored negated so the subtraction filter finds it: removing 4 logs -4.
		Transaction transaction = new Transaction(money, zero.subtract(quantity), dateTime);
		transactions.add(transaction);

	}

	/**
	 * returns all transactions
	 * 
	 * @return
	 */
	public List<Transaction> getTransactions() {
		// Returns the live list, so changes made by callers alter the stored history.
		return transactions;
	}

	/**
	 * calculates the value of the quantity in a specified time intervall.
	 * 
	 * @param timeInterval
	 * @return
	 */
	public Quantity calcQuantityInTimeInterval(TimeInterval timeInterval) {
		return Transaction.calcQuantity(Transaction.filterIsInTimeInterval(transactions, timeInterval));
	}

	/**
	 * calculates the quantity added ( all transactions with the plus ) in a
	 * timeInterval
	 * 
	 * @param timeInterval
	 * @return
	 */
	public Quantity calcAddedQuantityInTimeInterval(TimeInterval timeInterval) {
		return Transaction.calcQuantity(
				Transaction.filterIsInTimeInterval(Transaction.filterIsAddition(transactions), timeInterval));
	}

	/**
	 * calculates the quantity subtracted (all transactions with the minus) in a
	 * timeInterval
	 * 
	 * @param timeInterval
	 * @return
	 */
	public Quantity calcSubtractedQuantityInTimeInterval(TimeInterval timeInterval) {
		Quantity zero = new Quantity(0, Metric.PIECES, BasicRoundingStrategy.ROUND_ONE);
		// The sum of removals is negative, so it is negated into a positive count: -3 and -2 give
		// 5.
		return zero.subtract(Transaction.calcQuantity(
				Transaction.filterIsInTimeInterval(Transaction.filterIsSubtraction(transactions), timeInterval)));

	}

	/**
	 * calculates the money manipulate by the quantity in a specified time intervall.
	 * 
	 * @param wareItem
	 * @param timeInterval
	 * @return
	 */
	public Money calcMoneyInTimeInterval(WareItem wareItem, TimeInterval timeInterval) {
		// Nets income against spending over every transaction in the interval.
		return Transaction.calcMoney(Transaction.filterIsInTimeInterval(transactions, timeInterval));
	}

	/**
	 * calculates the gained money of the quantity in a specified time intervall.
	 * 
	 * @param timeInterval
	 * @return
	 */
	public Money calcGainedMoneyInTimeInterval(TimeInterval timeInterval) {
		// calcMoney adds the money of removal transactions, so this result is positive.
		return Transaction
				.calcMoney(Transaction.filterIsInTimeInterval(Transaction.filterIsSubtraction(transactions), timeInterval));
	}

	/**
	 * calculates the spended money of the quantity in a specified time intervall.
	 * 
	 * @param timeInterval
	 * @return
	 */
	public Money calcSpendedMoneyInTimeInterval(TimeInterval timeInterval) {
		Money zero = new Money(0L);
		// calcMoney subtracts the money of additions, so the result is negated to report spending
		// as positive.
		return (Money) zero.subtract(Transaction
				.calcMoney(Transaction.filterIsInTimeInterval(Transaction.filterIsAddition(transactions), timeInterval)));
	}

	/**
	 * calculates the quantity sold of an offer
	 * 
	 * @param offer
	 * @param timeInterval
	 * @return
	 */
	public Quantity calcQuantityInTimeInterval(Offer offer, TimeInterval timeInterval) {

		OrderManager orderManager = new OrderManager();
		Iterable<Order> allOrders = orderManager.findAllOrders();

		// Sums over every order created inside the interval, whatever this item holds.
		Quantity quantity = new Quantity(0, Metric.PIECES, BasicRoundingStrategy.ROUND_ONE);

		for (Order order : allOrders) {

			if (timeInterval.contains(order.getDateCreated())) {

				for (Orderline orderLine : order.getIterOrderlines()) {

					if (orderLine.getOffer().equals(offer)) {
						quantity = quantity.add(orderLine.getOfferQuantity());
					}
				}
			}
		}

		return quantity;
	}

	/**
	 * calculates the gained Money of an offer
	 * 
	 * @param offer
	 * @param timeInterval
	 * @return
	 */
	public Money calcGainedMoneyInTimeInterval(Offer offer, TimeInterval timeInterval) {
		// Prices every unit at the offer's current price, not the price at the time of each order.
		return (Money) calcQuantityInTimeInterval(offer, timeInterval).multiply(offer.getOfferPrice());
	}

}
