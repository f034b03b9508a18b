package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.product.PersistentProduct;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.util.Iterables;

/**
 * Die Klasse Offer stellt die Angebote des Restaurants da.
 * Ein Pizza ist z.B. als ein Angebot.
 *
 */
@Entity
public class Offer extends PersistentProduct{
	
	private OfferState offerState;
	private boolean tobake;
	private boolean visible;
	@OneToMany(mappedBy="offer")
	private List<Orderline> orderlines;
	@ElementCollection
	public List<OfferIngredient> ingredients = new LinkedList<OfferIngredient>();

	/**
	 * leerer Konstruktor fuer Offer
	 */
	@Deprecated
	protected Offer() {
		// do nothing here
	}

	/**
	 * Konstruktor fuer Offer
	 * 
	 * @param name
	 * @param tobake
	 * @param category
	 */
	public Offer(String name, boolean tobake, String category) {
		// The price starts at zero and only follows the ingredients once updateOfferPrice is
		// called.
		super(name, new Money(0), Units.METRIC);
		
		this.setVisible();
		this.setToBake(tobake);
		this.setOfferState(OfferState.OPEN);
		this.addCategory(category);
	}

	/**
	 * fuegt eine Zutat zum Angebot hinzu
	 * 
	 * @param offerIngredient OfferIngredient
	 */
	public void addOfferIngredient(OfferIngredient offerIngredient){
		this.ingredients.add(offerIngredient);
	}
	public void addIngredient(String name, String type, Money price, String category, Quantity quantity){
		this.ingredients.add(new OfferIngredient(name, type, price, category, quantity));
	}
	public void removeOfferIngredient(OfferIngredient offerIngredient){
		// If several ingredients match by name and type, the last of them is removed; without a match
		// nothing is removed.
		int index = -1;
		for (int i = 0; i < this.ingredients.size(); i++){
			if (this.ingredients.get(i).getName().equals(offerIngredient.getName())
					&& this.ingredients.get(i).getType().equals(offerIngredient.getType())){
				index = i;
			}
		}
		if (index >= 0){
			this.ingredients.remove(index);
		}
	}
	
	public String getCategory(){
		// An offer without a category yields the empty string; otherwise the first category from
		// the iteration is returned.
		String category = ("");
		for (String offercategory:this.getCategories()){
			category = offercategory;
			break;
		}
		return category;
	}

	/**
	 * Merges ingredients with equal names into the first one, adding their quantities as whole
	 * numbers. Cheese 2 and cheese 3 become one cheese 5. Type is not compared here, unlike in
	 * removeOfferIngredient.
	 */
	public void sortIngredients(){
		for (int i = 0; i < this.ingredients.size(); i++){
			OfferIngredient offeringredient = this.ingredients.get(i);
			for (int j = i+1; j < this.ingredients.size(); j++){
				if (offeringredient.getName().equals(this.ingredients.get(j).getName())){
					offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString())
							+Integer.valueOf(this.ingredients.get(j).getQuantity().getAmount().toString())));
					this.ingredients.remove(j);
					// The removal shifts later items left, so j steps back to check the item that
					// now sits at j.
					j--;
				}
			}

		}
	}

	/**
	 * Eine Methode fuer OfferPrices
	 * 
	 * @return OfferPrices zurueck
	 */
	public Money getOfferPrice(){
		// Sums unit price times quantity in double, for example 1.50 x 2 + 0.80 x 1 = 3.80. The
		// stored price is left unchanged.
		double offerPrice = 0;
		for (OfferIngredient offerIngredient:this.getIterIngredients()){
			offerPrice = offerPrice + ((offerIngredient.getPrice().getAmount()).doubleValue() * offerIngredient.getQuantity().getAmount().doubleValue());
		}
		return new Money(offerPrice);
	}
	
	/**
	 * Eine Methode fuer OfferPrices
	 * 
	 */
	public void updateOfferPrice(){
		// The stored price changes only here, so call this after changing ingredients.
		this.setPrice(getOfferPrice());
	}
	/**
	 * fragt ab, ob das Angebot gebacken werden muss
	 * 
	 */
	public boolean isToBake(){
		return tobake;
	}
	/**
	 * setzt "ToBake"
	 * 
	 * @param tobake
	 */
	public void setToBake(boolean tobake){
		this.tobake = tobake;
	}

	/**
	 * gibt die Zutaten als Liste zurueck
	 * 
	 * @return List
	 */
	public List<OfferIngredient> getListIngredients(){
		return this.ingredients;
	}

	/**
	 * gibt die Zutaten als Iterable zurueck
	 * 
	 * @return Iterable
	 */
	public Iterable<OfferIngredient> getIterIngredients(){
		return Iterables.of(this.ingredients);
	}

	/**
	 * Eine Methode fuer den OfferStatus
	 * 
	 * @return Condition zurueck
	 */
	public OfferState getOfferState(){
		return this.offerState;
	}
	
	/**
	 * Eine Methode fuer den OfferStatus als String
	 * 
	 * @return Condition als String zurueck
	 */
	public String getOfferStateString(){
		// Every state other than OPEN and BAKING, READY included, reads "fertig". A null state, as
		// after the empty constructor, throws NullPointerException here and in the is-checks.
		if(offerState.equals(OfferState.OPEN)){
			return "ausstehend";
		}else if(offerState.equals(OfferState.BAKING)){
			return "wird gebacken";
		}else{
			return "fertig";
		}
	}

	/**
	 * setzt OfferState
	 * 
	 * @param offerState
	 */
	public void setOfferState(OfferState offerState){
		this.offerState = offerState;
	}

	/**
	 * die Methode fragt ab oft die Offer open ist
	 * 
	 * @return TRUE wenn open ist
	 */
	public boolean isOpen(){
		if (this.offerState.equals(OfferState.OPEN)){
			return true;
		}else{ return false;}
	}

	/**
	 * die Methode fragt ab oft die Gericht gerade gebacken wird
	 * 
	 * @return TRUE wenn baking ist
	 */
	public boolean isBaking(){
		if (this.offerState.equals(OfferState.BAKING)){
			return true;
		}else{ return false;}
	}
	
	/**
	 * die Methode fragt ab oft die Gericht gerade fertig geworden ist
	 * 
	 * @return TRUE wenn ready ist
	 */
	public boolean isReady(){
		if (this.offerState.equals(OfferState.READY)){
			return true;
		}else{ return false;	}
	}

	/**
	 * die Methode fragt ab oft die Gericht sichtbar ist
	 * 
	 * @return TRUE wenn sichtbar ist
	 */
	public boolean isVisible(){
		return this.visible;
	}

	/**
	 * Eine Methode fuer die Sichtbarkeit des Angebots
	 * 
	 */
	public void setVisible(){
		this.visible = true;
	}

	/**
	 * Eine Methode um das Angebot "unsichtbar" zu machen
	 * 
	 */
	public void setInvisible(){
		this.visible = false;
	}

}
