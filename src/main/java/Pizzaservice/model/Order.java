package Pizzaservice.model;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.joda.time.DateTime;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.order.PersistentOrder;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.core.user.UserIdentifier;
import org.salespointframework.util.Iterables;
import org.salespointframework.util.SalespointIdentifier;

/**
 * Die Klasse Order stellt eine complette Bestellung da
 *
 */
@Entity
public class Order extends PersistentOrder{
	
	private boolean deliveryRequired;
	private String deliveryAddress;
	private Customer customer;
	private String bakerUserName;
	private String deliveryboyUserName;
	private DateTime orderingDate;
	private OrderState orderState;
	private int lfdNr;
	/**
	 * With cascade ALL, persisting or removing the order does the same to its lines.
	 */
	@OneToMany(cascade={CascadeType.ALL}, mappedBy="order")
	public List<Orderline> orderlines = new LinkedList<Orderline>();

	/**
	 * leerer Konstruktor fuer Order
	 */
	@Deprecated
	public Order() {
		// do nothing here
	}

	/**
	 * Konstruktor fuer Order
	 * 
	 * @param userIdentifier
	 * @param customer der Kunde
	 * @param orderingDate das BestellDatum
	 * @param lfdNr
	 */
	public Order(UserIdentifier userIdentifier, Customer customer, DateTime orderingDate, int lfdNr) {
		super(userIdentifier);
		this.setLfdNr(lfdNr);
		this.setCustomer(customer);
		this.setOrderingDate(orderingDate);
		this.setOrderState(OrderState.OPEN);
		// The address is copied once at creation. Later changes to the customer's address leave
		// this order unchanged.
		this.setDeliveryAddress(customer.getAddress());
		// Delivery is the default. Turning it off gives the 10% discount in getOrderPrice.
		this.setDeliveryRequired(true);
	}
	
	public String getOrderStateString(){
		// OPEN, and any state not listed, falls through to "offen".
		if(orderState.equals(OrderState.PREPARINGFINISHED)){
			return "fertig zubereitet";
		}
		else if(orderState.equals(OrderState.ORDERINGFINISHED)){
			return "fertig bestellt";
		}
		else if(orderState.equals(OrderState.CANCELED)){
			return "storniert";
		}
		else if(orderState.equals(OrderState.COMPLETED)){
			return "abgeschlossen";
			}
		else if(orderState.equals(OrderState.DELIVERING)) {
			return "wird ausgeliefert"; 
			}
		else if(orderState.equals(OrderState.PAID)) {
			return "bezahlt";}
		else if(orderState.equals(OrderState.PREPARING)){ 
			return "wird zubereitet";}
		else if (orderState.equals(OrderState.FAILED)){
			return "fehlgeschlagen";
		}
		else{ return "offen";}
	}
	

	public void registerCutleries(){
		UserManager userManager = new UserManager();
		// The customer is looked up by the order's user identifier, not by the customer field. It
		// is written back with update so that the new dates persist.
		Customer customer = userManager.get(Customer.class, this.getUserIdentifier());
		List<DateTime> rentingDates = customer.getRentingDatesList();
		// Adds one date per cutlery line whatever its quantity, and uses the ordering date rather
		// than the current time.
		for (Orderline orderLine:this.orderlines){
			if(orderLine.getOffer().getCategory().equals("Besteckset")){
				rentingDates.add(this.orderingDate);
			}
		}
		userManager.update(customer);
	}

	/**
	 * Eine Methode um die gesamte Preis von den Orders zu erfragen
	 * 
	 * @return gesamte Preis der Bestellung
	 */
	public Money getOrderPrice(){
		BigDecimal sum = BigDecimal.ZERO;

		for (Orderline orderLine:orderlines){
			if(!orderLine.getOffer().getCategory().equals("Besteckset")){
				sum = sum.add(orderLine.getOrderLinePrice().getAmount());
			}
		}
		// 10% Rabatt ohne Lieferung, Besteck ausgenommen
		if (!this.isDeliveryRequired()){
			sum = sum.multiply(new BigDecimal("0.9"));
		}
		
		// Cutlery is added after the discount, so it is always charged in full. For example, 20.00
		// of food and a 5.00 cutlery set without delivery give 20.00 x 0.9 + 5.00 = 23.00.
		for (Orderline orderLine:orderlines){
			if(orderLine.getOffer().getCategory().equals("Besteckset")){
				sum = sum.add(orderLine.getOrderLinePrice().getAmount());
			}
		}


		return new Money(sum.doubleValue());
	}
	public Money getOrderPriceWithoutCutlery(){
		// No delivery discount is applied here, whatever deliveryRequired says.
		BigDecimal sum = BigDecimal.ZERO;

		for (Orderline orderLine:orderlines){
			if(!orderLine.getOffer().getCategory().equals("Besteckset")){
				sum = sum.add(orderLine.getOrderLinePrice().getAmount());
			}
		}
		return new Money(sum.doubleValue());
	}

	public String getPriceString(){	
		// ROUND_UP rounds away from zero to two places, so 12.341 becomes 12.35 and is shown as
		// "12.35 €".
		BigDecimal price = this.getOrderPrice().getAmount().setScale(2, BigDecimal.ROUND_UP);
		
		return String.valueOf(price)+" \u20ac";
	}
	
	/**
	 * Eine Methode um zu fragen, ob es einen freien Getraenk gibt
	 * 
	 * @return TRUE, wenn es freie Getraenk existiert, wenn nicht false
	 */
	public boolean existFreeDrink(){
		for(Orderline orderline: this.orderlines){
			// The category must match exactly, including case and umlaut.
			if(orderline.getOffer().getCategory().equals("GratisGetr\u00e4nk")){
				return true;
			}
		}
		return false;
	}

	public void splitOrderlines(){
		if(!this.orderlines.isEmpty()){
			List<Orderline> newOrderlines = new LinkedList<Orderline>();
			// A line with quantity 3 keeps quantity 1, and two new one-piece lines are added.
			for(Orderline orderline:this.orderlines){
				if(orderline.quantityBiggerOne()){
					for(int i = 1; i < orderline.getOfferQuantity().getAmount().doubleValue(); i++){
						Offer oldOffer = orderline.getOffer();
						// Each copy starts as OPEN with its own state and is marked invisible. Its
						// price is rebuilt from the copied ingredients.
						Offer newOffer = new Offer(oldOffer.getName(), oldOffer.isToBake(), oldOffer.getCategory());
						newOffer.setInvisible();
						for(OfferIngredient offerIngredient:oldOffer.getIterIngredients()){
							newOffer.addIngredient(offerIngredient.getName(), offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), offerIngredient.getQuantity());
						}
						newOffer.updateOfferPrice();
						Orderline newOrderline = new Orderline(newOffer, Units.of(1));
						newOrderlines.add(newOrderline);
					}
					orderline.setOfferQuantity(Units.of(1));
				}
			}
			// New lines are added only after the loop, because adding to orderlines during the
			// for-each would throw ConcurrentModificationException.
			this.addOrderlines(newOrderlines);
		}
	}
	
	/**
	 * fuegt eine Methode hinzu, um die Orderlines als Liste zurueckzugeben
	 * 
	 * @return List
	 */
	public List<Orderline> getListOrderlines(){
		// Returns the live list, not a copy.
		return this.orderlines;
	}
	
	/**
	 * fuegt eine Methode hinzu, um die Orderlines als Iterable zurueckzugeben
	 * 
	 * @return Iterable
	 */
	public Iterable<Orderline> getIterOrderlines(){
		return Iterables.of(this.orderlines);
	}
	
	/**
	 * fuegt eine Methode hinzu, um eine Orderline anhand ihrer Id zu finden
	 * 
	 * @param orderlineId OrderlineId
	 * @return die Orderline mit der id, sonst null
	 */
	public Orderline getOrderlineById(SalespointIdentifier orderlineId){
		for(Orderline orderline:this.getIterOrderlines()){
			if(orderline.getOrderLineId().equals(orderlineId)){
				return orderline;
			}
		}
		return null;
	}

	/**
	 * Eine Methode um den Bestellungsumstand zu setzen
	 * 
	 * @param orderstate
	 */
	public void setOrderState(OrderState orderstate){
		this.orderState = orderstate;
	}

	/**
	 * Eine Methode um den Bestellungsumstand zu erfragen
	 * 
	 * @return den Bestellungsumstand
	 */
	public OrderState getOrderState(){
		return this.orderState;
	}

	/**
	 * Eine Methode um das Bestellungsdatum zu geben
	 * 
	 * @return das Bestellungsdatum
	 */
	public DateTime getOrderingDate(){
		return orderingDate;
	}
	/**
	 * Eine Methode um ein Bestellungsdatum zu setzen
	 * 
	 * @param orderingDate
	 */
	public void setOrderingDate(DateTime orderingDate){
		this.orderingDate = orderingDate;
	}
	
	/**
	 * Eine Methode um zu fragen, ob es Delivery ist
	 * 
	 * @return Delivery boolean werte
	 */
	public boolean isDeliveryRequired(){
		return deliveryRequired;
	}
	/**
	 * Eine Methode um zu setzen, ob es Delivery ist
	 * 
	 * @param deliveryRequired
	 */
	public void setDeliveryRequired(boolean deliveryRequired){
		this.deliveryRequired = deliveryRequired;
	}

	/**
	 * Eine Methode um den Kunden zu fragen
	 * 
	 * @return den Kunden
	 */
	public Customer getCustomer(){
		return this.customer;
	}
	
	/**
	 * Eine Methode um einen Kunden zu setzen
	 * 
	 * @param customer
	 */
	public void setCustomer(Customer customer){
		this.customer = customer;
	}

	/**
	 * Eine Methode um DeliveryAdress zu bekommen
	 * 
	 * @return DeliveryAdress
	 */
	
	public String getDeliveryAddress(){
		return this.deliveryAddress;
	}
	/**
	 * Eine Methode um DeliveryAdress zu setzen
	 * 
	 * @param deliveryAddress
	 */
	public void setDeliveryAddress(String deliveryAddress){
		this.deliveryAddress = deliveryAddress;
	}
	
	/**
	 * Eine Methode um zu fragen, ob die Bestellung open ist
	 * 
	 * @return wenn die Bestellung open, dann true
	 */
	public boolean isOpen(){
		if (this.orderState.equals(OrderState.OPEN)){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um zu fragen, ob die Bestellung unterwegs ist
	 * 
	 * @return wenn die Bestellung unterwegs, dann true
	 */
	public boolean isDelivering(){
		if (this.orderState.equals(OrderState.DELIVERING)){
			return true;
		} else{ return false;}
	}
	
	/**
	 * Eine Methode um zu fragen, ob die Bestellung fertig bestellt ist
	 * 
	 * @return wenn die Bestellung fertig bestellt, dann true
	 */
	public boolean isOrderingFinished(){
		if (this.orderState.equals(OrderState.ORDERINGFINISHED)){
			return true;
		} else{ return false;}
	}
	
	public boolean isCanceled(){
		if (this.orderState == OrderState.CANCELED){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um zu fragen, ob die Bestellung zubereitet wird
	 * 
	 * @return es true, wenn die Bestellung in der Vorbereitung ist
	 */
	public boolean isPreparing(){
		if (this.orderState.equals(OrderState.PREPARING)){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um zu fragen, ob die Bestellung fertig zubereitet ist
	 * 
	 * @return es true, wenn die Bestellung fertig zubereitet ist
	 */
	public boolean isPreparingFinished(){
		if (this.orderState.equals(OrderState.PREPARINGFINISHED)){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um zu fragen, ob die Bestellung bezahlt ist
	 * 
	 * @return wenn die Bestellung bezahlt, dann true
	 */
	public boolean isPaid(){
		if (this.orderState.equals(OrderState.PAID)){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um zu fragen, ob die Bestellung fertig ist
	 * 
	 * @return es true, wenn die Bestellung fertig ist
	 */
	public boolean isCompleted(){
		if (this.orderState.equals(OrderState.COMPLETED)){
			return true;
		} else{ return false;}
	}

	/**
	 * Eine Methode um die Lfd.Nr. zu erfragen
	 * 
	 * @return die laufendeNumme
	 */
	public int getLfdNr(){
		return this.lfdNr;
	}

	/**
	 *  Eine Methode um der Bestellung einen LfdNr. zuzuweisen 
	 *
	 * @param lfdNr
	 */
	public void setLfdNr(int lfdNr){
		this.lfdNr = lfdNr;
	}
	
	/**
	 * fuegt eine Methode hinzu, um die Orderlines in Bestellung hinzuzufuegen
	 * 
	 * @param orderline
	 */
	public void addOrderline(Orderline orderline){
		this.orderlines.add(orderline);
	}

	public void addOrderlines(List<Orderline> orderlines){
		// Lines are appended as given, and duplicates are not filtered out.
		for(Orderline orderline:orderlines){
			this.orderlines.add(orderline);
		}
	}

	
	/**
	 * fuegt eine Methode hinzu, um die Orderlines in Bestellung zu entfernen
	 * 
	 * @param orderId OrderTd von Bestellung 
	 */
	public void removeOrderline(SalespointIdentifier orderId){
		for(Orderline orderLine:this.orderlines){
			if(orderLine.getOrderLineId().equals(orderId)){
				// Removing inside the for-each works only because the loop breaks right after.
				// Only the first matching line is removed.
				orderlines.remove(orderLine);
				break;
			}
		}
	}
	
	/**
	 * fuegt eine Methode hinzu, um den usernamen der Bäcker anzufragen
	 * 
	 * @return bakerUserName
	 */
	public String getBakerUserName() {
		return bakerUserName;
	}
	
	/**
	 * fuegt eine Methode hinzu, um den usernamen der Bäcker zu setzen
	 * 
	 * @param bakerUserName
	 */
	public void setBakerUserName(String bakerUserName) {
		this.bakerUserName = bakerUserName;
	}
	
	/**
	 * fuegt eine Methode hinzu, um den usernamen der Lieferbote anzufragen
	 * 
	 * @return deliveryboyUserName
	 */
	public String getDeliveryboyUserName() {
		return deliveryboyUserName;
	}
	
	/**
	 * fuegt eine Methode hinzu, um den usernamen der Lieferbote zu setzen
	 * 
	 * @param deliveryboyUserName
	 */
	public void setDeliveryboyUserName(String deliveryboyUserName) {
		this.deliveryboyUserName = deliveryboyUserName;
	}

}
