/*
 * A single line of an order: it links one offer to a quantity and points back to its order, and
 * both references are loaded lazily. The line price is worked out on demand from the offer price
 * and the quantity, and is not stored.
 */
package Pizzaservice.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.util.SalespointIdentifier;

/**
 * Class for managing Orderlines.
 */

@Entity
public class Orderline {

	@Id
	@GeneratedValue
	private SalespointIdentifier  orderLineId;
	
	@ManyToOne(fetch=FetchType.LAZY)
		private Offer offer;
		
		private Quantity quantity;
		
		@ManyToOne (fetch=FetchType.LAZY)
		private Order order;
	
	
	@Deprecated
	public Orderline(){}

	
	public Orderline(Offer offer, Quantity quantity) {
		orderLineId = new SalespointIdentifier();
		this.setOffer(offer);
		this.setOfferQuantity(quantity);
	}

	public boolean quantityBiggerOne(){
		// Strictly greater than one: an amount of 1 gives false, while 1.5 or 2 give true.
		if(quantity.getAmount().doubleValue()>1.0){
			return true;
		}
		else
		return false;
	}
	
	/**@return returns the orderlineprice*/
	public Money getOrderLinePrice() {
		// Multiplies the two amounts as doubles, so an offer price of 7.5 and a quantity of 2 give
		// Money 15.0. Offer and quantity must both be set, or this throws a NullPointerException.
		return new Money(offer.getOfferPrice().getAmount().doubleValue()*quantity.getAmount().doubleValue());
	}
	
	public void setOffer(Offer offer){
		this.offer=offer;
		
	}
	 public void setOfferQuantity(Quantity quantity){
		this.quantity=quantity;
	}
	 
	public Offer getOffer(){
		return this.offer;
	}

	public Quantity getOfferQuantity() {
		return quantity;
	}
	
	public SalespointIdentifier getOrderLineId() {
		return orderLineId;
	}
	public String getOrderLineIdString() {
		
		return String.valueOf(orderLineId);
	}

	
	
}
