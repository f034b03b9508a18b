/*
 * Keeps the shop's wares as WareItems, each pairing a Ware with a stock quantity, on top of the
 * persistent inventory it extends. Every lookup walks all WareItems returned by find, casts each
 * product to Ware, and compares names or categories with exact, case-sensitive equals. Quantity
 * checks answer with a string: either "true" or the name of the ware that is short.
 */
package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import org.salespointframework.core.inventory.InventoryItemIdentifier;
import org.salespointframework.core.inventory.PersistentInventory;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.util.Iterables;

public class Stock extends PersistentInventory {
	
	/**
	 * Creates the Ware first and then wraps it with its starting quantity, since the inventory
	 * stores items rather than bare products.
	 */
	public void addWareItem(String name, String wareType, Money price, String category, Quantity quantity, int minCount, int maxCount){
		  Ware ware = new Ware(name,wareType,price,category,minCount,maxCount);
		  WareItem wareItem = new WareItem(ware, quantity);
		  add(wareItem);		  
	  }
	  
	  public void editWareItem(InventoryItemIdentifier wareItemId, String name, String wareType, Money price, String category, Quantity quantity, int minCount, int maxCount){
		  WareItem newWareItem = get(WareItem.class, wareItemId) ;
		  newWareItem.getProduct().setName(name);
		  newWareItem.getProduct().setPrice(price);
		  newWareItem.setQuantity(quantity);
		  
		  // Name, price and quantity go through the general product and item setters. The cast
		  // reaches the Ware-specific fields, and update then stores the changed item.
		  Ware ware = (Ware) newWareItem.getProduct();
		  ware.setMaxCount(maxCount);
		  ware.setMinCount(minCount);
		  ware.setWareType(wareType);
		  ware.setCategory(category);
		  update(newWareItem);
	  }
	  
	  
	  /**Returns "true" if the inventory contains enough quantity of a ware, otherwise the given name*/
	  public String existEnoughQuantityOfName(String name, Quantity quantity){
			for(WareItem wareItem : find(WareItem.class)){
				Ware ware = (Ware) wareItem.getProduct();
				 // An item counts only if its name matches and its amount is at least the request.
				 // With "Mehl" at 2 and a request of 3, the loop ends without a match and "Mehl"
				 // is returned.
				 if((ware.getName().equals(name)) && (wareItem.getQuantity().getAmount().doubleValue()>=quantity.getAmount().doubleValue())) return "true";
				 
			}return name;
		}
	  
		  /**Checks if inventory contains enough of a list of wares, returns the name of the first missing one*/
			public String existEnoughIngredients(List<OfferIngredient> testingIngredients) {
			  	  // Stays empty for an empty list, so callers get "" rather than "true". For a
			  	  // non-empty list, the first ingredient that is short ends the loop early with
			  	  // its name.
			  	  String result = "";
			  	  	  for(OfferIngredient offerIngredient: Iterables.of(testingIngredients)){
		  		   String missing = existEnoughQuantityOfName(offerIngredient.getName(), offerIngredient.getQuantity());
		  		   if(missing.equals("true")){
		  			   result = "true";
		  		   }
		  		   else return offerIngredient.getName();
			  	  	  }
			  	  	return result;
			  }
	  
		/**Returns ware of category "Teig" from the stock */
		public Ware getDough(){ 
			  // Yields the first ware of that category, or null when the stock holds none.
			  for(Ware dough: findByCategory("Teig")){
				  if(dough.getCategory().equals("Teig")) return dough;
			  }
			  return null;
		  }   
		/**Returns ware of category "Sauce" from the stock */
		public Ware getSauce(){ 
			  for(Ware sauce: findByCategory("Sauce")){
				  if(sauce.getCategory().equals("Sauce")) return sauce;
			  }
			  return null;
		  }   
		/**Returns ware of category "Besteckset" from the stock */
		public Ware getCutlery(){ 
			  for(Ware cutlery: findByCategory("Besteckset")){
				  if(cutlery.getCategory().equals("Besteckset")) return cutlery;
			  }
			  return null;
		  }   

		public boolean containsName(String name){
				for(WareItem wareitem : find(WareItem.class)) {
					if(wareitem.getProduct().getName().equals(name)) return true;
			  }
				return false;
			}

		public boolean containsNewName(InventoryItemIdentifier wareItemId, String name){	
				WareItem wareItem = get(WareItem.class, wareItemId) ;
				// Keeping the item's current name is not a clash, so this case returns false.
				// Otherwise, any item carrying the name, found by a full scan, makes the result
				// true.
				if(wareItem.getProduct().getName().equals(name)){
					return false;					
				}	
				else{ 
					for(WareItem wareitem : find(WareItem.class)) {
						if(wareitem.getProduct().getName().equals(name)) return true;
					}
				}
				return false;
			}
		 
		public boolean containsCategory(String category){
				for(WareItem wareItem: find(WareItem.class)){
					Ware ware = (Ware) wareItem.getProduct();
					 if(ware.getCategory().equals(category)) return true;
				}return false;
			}
		 
		public boolean containsNewCategory(InventoryItemIdentifier wareItemId, String category){
				
				WareItem wareItem = get(WareItem.class, wareItemId) ;
				Ware ware = (Ware) wareItem.getProduct();
				// Same rule as containsNewName, applied to the ware's category.
				if(ware.getCategory().equals(category)){
					return false;					
				}
				else{ 
					for(WareItem otherWareItem: find(WareItem.class)){
						Ware otherWare = (Ware) otherWareItem.getProduct();
						 if(otherWare.getCategory().equals(category)) return true;
					}
				}
				return false;
			}
		 
		public Ware getWareByName(String name) {
				for(WareItem wareitem : find(WareItem.class)) {
					Ware ware = (Ware) wareitem.getProduct();
					if(ware.getName().equals(name)) return ware;
				}
				return null;
			}
		 
		  /**
		   * Returns an empty iterable, never null, when no ware has the category.
		   */
		  public Iterable<Ware> findByCategory(String category){
				 List<Ware> wareingredients = new LinkedList<Ware>();
				 for(WareItem wareitem : find(WareItem.class)){
					Ware ware = (Ware) wareitem.getProduct();
					if(ware.getCategory().equals(category)) wareingredients.add(ware);
				}
			 return Iterables.of(wareingredients);
		 
		 }

}
