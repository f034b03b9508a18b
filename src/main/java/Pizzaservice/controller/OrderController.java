/*
 * Handles the order-taking web pages: an employee verifies a customer, builds an order tab by tab
 * from pizza and salad presets or custom recipes, cutlery sets and drinks, reviews the basket and
 * finalizes it; other handlers list, show and cancel stored orders and take back rented cutlery.
 * The order being built and the verified customer live in the HTTP session under the keys "order"
 * and "customer". The order is created when it is first needed and reaches the shared OrderManager
 * only in finalizeOrder. Every add handler follows one path: build a hidden offer, total the
 * ingredients of the whole order plus the new item, ask the Stock whether enough is on hand, and
 * only then put the offer in the catalog and add an orderline to the order. Each handler fills one
 * ModelAndView, calls a tab handler to reload that page's lists, and renders the index view, which
 * receives one template per jsp key.
 */
package Pizzaservice.controller;

import Pizzaservice.model.Customer;
import Pizzaservice.model.Cutlery;
import Pizzaservice.model.Drink;
import Pizzaservice.model.Employee;
import Pizzaservice.model.Offer;
import Pizzaservice.model.OfferCatalog;
import Pizzaservice.model.OfferIngredient;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.OrderState;
import Pizzaservice.model.Orderline;
import Pizzaservice.model.Pizza;
import Pizzaservice.model.Salad;
import Pizzaservice.model.Stock;
import Pizzaservice.model.TimeManager;
import Pizzaservice.model.UserManager;
import Pizzaservice.model.Ware;
import Pizzaservice.model.WareItem;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.order.OrderIdentifier;
import org.salespointframework.core.quantity.Quantity;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.core.user.UserIdentifier;
import org.salespointframework.util.Iterables;
import org.salespointframework.util.SalespointIdentifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Handles requests to orders.
 * 
 */

@Controller
public class OrderController {

	
	/**
	 * Stored orders: finalizeOrder adds to it, orderList, showOrder and cancelOrder read from it,
	 * and it supplies the running number given to each new Order.
	 */
	private final OrderManager orderManager;
	/**
	 * Resolves the logged-in employee from the session in every handler, and finds customers by
	 * name and phone number during verification and cutlery return.
	 */
	private final UserManager userManager;
	/**
	 * Holds the visible presets listed on the pizza and salad tabs, and also receives every hidden
	 * per-order offer that the add handlers create.
	 */
	private final OfferCatalog offerCatalog;
	/**
	 * Stock of wares: wares are looked up by name when items are added, it is asked whether enough
	 * ingredients remain, and it is increased when cutlery comes back.
	 */
	private Stock stock;
	/**
	 * Supplies the timestamp given to each new Order.
	 */
	private final TimeManager timeManager;
	
	
//  Konstruktor
	public OrderController() {
		// All five collaborators are created here with new. Spring creates a controller once by
		// default, so these instances are shared by every request and every session.
		this.orderManager = new OrderManager();
		this.userManager = new UserManager();
		this.offerCatalog = new OfferCatalog();
		this.stock = new Stock();
		this.timeManager = new TimeManager();
	}
	
	
	// TAB PIZZA
	@RequestMapping("/addPizzaPreset")
	public ModelAndView addPizzaPreset(ModelAndView mav, HttpSession session, @RequestParam("pizzatab_pizzapreset") String presetName, @RequestParam("pizzatab_preset_count") String presetCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Adds a catalog pizza preset to the session order as one orderline whose quantity is
		// presetCount. This happens only after the stock is checked to cover every ingredient of
		// the whole order, the new pizzas included. An empty preset name, or an empty or
		// non-positive count, only sets an info message.
		mav.addObject("employee", employee);
		
		//Prüfen, ob alle Felder ausgefüllt wurden
		if (!"".equals(presetName)) {
			// The empty check must come first: && stops before Integer.valueOf parses an empty
			// string, which would throw. A count of 0 or -2 falls through to the message asking
			// for a count above zero, and a non-numeric count throws NumberFormatException.
			if (!"".equals(presetCount) && Integer.valueOf(presetCount) > 0) {
				
				// customer und order auslesen/erstellen
				Customer customer = (Customer) session.getAttribute("customer");
				// With no verified customer in the session no order can be created, so the request
				// is answered with the customer verification page and no info message.
				if (customer == null) {return checkCustomer(mav, session);}
				Order order = (Order) session.getAttribute("order");
				// The order is created on the first item and is written back to the session only
				// when an item is actually added, so a failed first attempt leaves no order
				// behind.
				if (order == null) {
					// A new order is bound to the customer, stamped with the current time from
					// timeManager, and numbered with orderManager.getCurrentLfdNr().
					order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
				}
				
				// Gewünschte Pizzapreset aus Katalog holen
				Offer oldOffer = offerCatalog.getOfferByName(presetName);
				
				// Kopie der Pizzapreset erstellen (keine Referenz)
				Offer newOffer = new Offer(oldOffer.getName(), oldOffer.isToBake(), oldOffer.getCategory());
				// The preset is copied ingredient by ingredient, so the new offer holds its own
				// OfferIngredient objects built from the preset's name, type, price, category and
				// quantity rather than sharing the catalog's objects.
				for (OfferIngredient offerIngredient : oldOffer.getIterIngredients()) {
					OfferIngredient newIngredient = new OfferIngredient(offerIngredient.getName(), offerIngredient.getType(),
            		offerIngredient.getPrice(), offerIngredient.getCategory(), offerIngredient.getQuantity());
					newOffer.addOfferIngredient(newIngredient);
				}
				
				// Hidden so that pizzatab, which lists only findVisibleOffersByCategory results,
				// never shows this per-order copy as a selectable preset once it is added to the
				// catalog.
				newOffer.setInvisible(); // Das Offer darf im Katalog nicht sichtbar sein
				
				
				// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
				
				List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
				
				// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
				for (Orderline orderline : order.getIterOrderlines()) {
					// Each existing orderline contributes its offer's ingredients multiplied by
					// the line quantity; for example a line of 3 pizzas whose offer needs 1 cheese
					// adds a cheese entry of 3.
					Offer offer = orderline.getOffer();
					Quantity offerquantity = orderline.getOfferQuantity();
					for (OfferIngredient offeringredient : offer.getIterIngredients()) {
						// Amounts are converted through toString and Integer.valueOf, so both the
						// ingredient amount and the line amount must print as plain whole numbers.
						int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
						int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
						// Fresh OfferIngredient objects are built for the check, so the merge step
						// below, which changes quantities, never alters the ingredients stored in
						// the order.
						OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
	    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
	    				testOfferIngredients.add(testIngredient);
					}
				}
				
				// Ingredients der neuen Pizzen kommen hinzu
				for (OfferIngredient offerIngredient : newOffer.getIterIngredients()) {
					// The new offer's ingredients are scaled by the requested count the same way;
					// for example 2 units of sauce per pizza and a count of 4 give a sauce entry
					// of 8.
					int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(presetCount);
					OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
				
				// Mengen zusammenrechnen
				for(int i=0; i<testOfferIngredients.size(); i++) {
					// Entries with the same name are merged into the first one by summing their
					// quantities, so the stock is asked once per ingredient for the total the
					// whole order needs. For example, [cheese 3, ham 1, cheese 4] becomes [cheese
					// 7, ham 1].
					OfferIngredient offeringredient = testOfferIngredients.get(i);
					for(int j=i+1; j<testOfferIngredients.size(); j++) {
						OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
						if (offeringredient.getName().equals(nextOfferingredient.getName())) {
							offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
									Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
							testOfferIngredients.remove(j);
							// remove shifts every later entry one place left, so j is stepped back
							// to test the entry that moved into the freed slot. Without this,
							// [cheese 3, cheese 4, cheese 1] would keep a separate cheese 1
							// instead of ending as cheese 8.
							j--;
						}
					}
				}
				
				// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
				
				
				// Prufen ob noch genug vorhanden ist
				String missing = stock.existEnoughIngredients(testOfferIngredients);
	    	    // existEnoughIngredients returns the string "true" when everything is covered. Any
	    	    // other result is put into the shortage message as the missing item, and nothing
	    	    // is added to the catalog or the order.
	    	    if (missing.equals("true")) {
	    	    	// Only on success is the hidden copy stored in the catalog and referenced by a
	    	    	// new orderline with quantity presetCount.
	    	    	offerCatalog.add(newOffer);
	    	    	Orderline newOrderline = new Orderline(newOffer, Units.of(Integer.valueOf(presetCount)));
	    	    	order.addOrderline(newOrderline);
		    		// Writing the order back keeps a newly created order in the session for the
		    		// following requests.
		    		session.setAttribute("order", order);
		    		mav.addObject("info", presetName + " wurde erfolgreich zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
	    	    }
	    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
				
			} else {
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		} else {
			mav.addObject("info","Sie haben keine Pizza gew".concat("\u00E4").concat("hlt."));
		}
		
		// pizzatab refills the preset and ingredient lists and the per-key templates in the same
		// ModelAndView without touching the info message set above, so the tab renders with both.
		pizzatab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)

		// These keys repeat the values pizzatab already set; addObject replaces an existing key,
		// so the last assignment wins.
		mav.addObject("jspAdmin", "templates/tabPizza.jsp");
		mav.addObject("jspTele", "templates/tabPizza.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// TAB SALAT
	@RequestMapping("/addSaladPreset")
	public ModelAndView addSaladPreset(ModelAndView mav, HttpSession session, @RequestParam("saladtab_saladpreset") String presetName, @RequestParam("saladtab_preset_count") String presetCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Same flow as addPizzaPreset, for salad presets: validate name and count, copy the preset
		// into a hidden offer, total the ingredients of the order plus the new salads, check the
		// stock, and only then add the orderline. The salad tab is reloaded through saladtab.
		mav.addObject("employee", employee);
		
		//Prüfen, ob alle Felder ausgefüllt wurden
		if (!"".equals(presetName)) {
			// Empty and non-positive counts stop here; the empty check keeps Integer.valueOf from
			// parsing an empty string.
			if (!"".equals(presetCount) && Integer.valueOf(presetCount) > 0) {
				
				// customer und order auslesen/erstellen
				Customer customer = (Customer) session.getAttribute("customer");
				// With no verified customer the request goes to the customer verification page.
				if (customer == null) {return checkCustomer(mav, session);}
				Order order = (Order) session.getAttribute("order");
				if (order == null) {
					order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
				}
				
				// Gewünschte Salatpreset aus Katalog holen
				Offer oldOffer = offerCatalog.getOfferByName(presetName);
				
				// Kopie der Salatpreset erstellen (keine Referenz)
				Offer newOffer = new Offer(oldOffer.getName(), oldOffer.isToBake(), oldOffer.getCategory());
				// The copy gets its own ingredient objects, so this order does not share them with
				// the catalog salad preset.
				for (OfferIngredient offerIngredient : oldOffer.getIterIngredients()) {
					OfferIngredient newIngredient = new OfferIngredient(offerIngredient.getName(), offerIngredient.getType(),
            		offerIngredient.getPrice(), offerIngredient.getCategory(), offerIngredient.getQuantity());
					newOffer.addOfferIngredient(newIngredient);
				}
				
				// Hidden so that saladtab, which lists only visible salads, does not offer this
				// copy as a preset.
				newOffer.setInvisible(); // Das Offer darf im Katalog nicht sichtbar sein
				
				
				// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
				
				List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
				
				// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
				for (Orderline orderline : order.getIterOrderlines()) {
					// The ingredients of every existing line are scaled by that line's quantity.
					Offer offer = orderline.getOffer();
					Quantity offerquantity = orderline.getOfferQuantity();
					for (OfferIngredient offeringredient : offer.getIterIngredients()) {
						int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
						int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
						OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
	    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
	    				testOfferIngredients.add(testIngredient);
					}
				}
				
				// Ingredients der neuen Salate kommen hinzu
				for (OfferIngredient offerIngredient : newOffer.getIterIngredients()) {
					// Each ingredient of the new salad counts presetCount times; for example 1
					// dressing and a count of 2 give 2.
					int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(presetCount);
					OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
				
				// Mengen zusammenrechnen
				for(int i=0; i<testOfferIngredients.size(); i++) {
					// Same-name entries are summed into the first one; the j-- after each removal
					// makes sure the entry that shifted into position j is still tested.
					OfferIngredient offeringredient = testOfferIngredients.get(i);
					for(int j=i+1; j<testOfferIngredients.size(); j++) {
						OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
						if (offeringredient.getName().equals(nextOfferingredient.getName())) {
							offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
									Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
							testOfferIngredients.remove(j);
							j--;
						}
					}
				}
				
				// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
				
				
				// Prufen ob noch genug vorhanden ist
				String missing = stock.existEnoughIngredients(testOfferIngredients);
	    	    // Only the string "true" means the stock suffices; any other result is shown as
	    	    // the missing item and leaves the catalog and order unchanged.
	    	    if (missing.equals("true")) {
	    	    	offerCatalog.add(newOffer);
	    	    	Orderline newOrderline = new Orderline(newOffer, Units.of(Integer.valueOf(presetCount)));
	    	    	order.addOrderline(newOrderline);
		    		session.setAttribute("order", order);
		    		mav.addObject("info", presetName + " wurde erfolgreich zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
	    	    }
	    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
				
			} else {
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		} else {
			mav.addObject("info","Sie haben keinen Salat gew".concat("\u00E4").concat("hlt."));
		}
		
		// Reloads the salad presets, basic ingredients, dressings and ingredient lists while
		// keeping the info message.
		saladtab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)

		mav.addObject("jspAdmin", "templates/tabSalad.jsp");
		mav.addObject("jspTele", "templates/tabSalad.jsp");
		mav.setViewName("index");
		
		return mav;
	}

	
	// TAB BESTECK
	@RequestMapping("/addCutlerySet")
	public ModelAndView addCutlerySet(ModelAndView mav, HttpSession session, @RequestParam("cutlerytab_cutleryset") String cutleryset, @RequestParam("cutlerytab_cutleryset_count") String cutlerySetCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Adds cutlery sets to the session order. The chosen stock ware becomes a hidden Cutlery
		// offer with one ingredient of quantity 1, so ordering N sets needs N of that ware in
		// stock on top of what the order already uses.
		mav.addObject("employee", employee);
		
		//Prüfen, ob alle Felder ausgefüllt wurden
		if (!"".equals(cutleryset)) {
			// Same count rule as the other add handlers: an empty count or one below 1 only sets a
			// message.
			if (!"".equals(cutlerySetCount) && Integer.valueOf(cutlerySetCount) > 0) {
				
				// customer und order auslesen/erstellen
				Customer customer = (Customer) session.getAttribute("customer");
				if (customer == null) {return checkCustomer(mav, session);}
				Order order = (Order) session.getAttribute("order");
				if (order == null) {
					order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
				}
				
				// Gewünschte Besteckset holen
				Ware cutleryOffer = stock.getWareByName(cutleryset);
				
				// Kopie des Besteckset erstellen (keine Referenz)
				Cutlery cutlery = new Cutlery(cutleryset, "Besteckset");
				// Hidden like the other per-order offers, so the catalog lists stay limited to
				// visible presets.
				cutlery.setInvisible();
				// The ware's name, type and price are copied, with the category fixed to the
				// cutlery-set category and a quantity of 1, which is the per-set amount checked
				// against the stock.
				OfferIngredient cutleryIngredient = new OfferIngredient(cutleryOffer.getName(), cutleryOffer.getWareType(),
						cutleryOffer.getPrice(), "Besteckset", Units.of(1));
				cutlery.addOfferIngredient(cutleryIngredient);
				
				
				// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
				
				List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
				
				// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
				for (Orderline orderline : order.getIterOrderlines()) {
					// Existing lines are totalled as in addPizzaPreset, so sets already in the
					// order count against the stock too: 2 sets ordered earlier plus 3 now need 5.
					Offer offer = orderline.getOffer();
					Quantity offerquantity = orderline.getOfferQuantity();
					for (OfferIngredient offeringredient : offer.getIterIngredients()) {
						int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
						int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
						OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
	    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
	    				testOfferIngredients.add(testIngredient);
					}
				}
				
				// Ingredients des neuen Besteckset kommt hinzu
				for (OfferIngredient offerIngredient : cutlery.getIterIngredients()) {
					// One unit per set, multiplied by the requested number of sets.
					int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(cutlerySetCount);
					OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
				
				// Mengen zusammenrechnen
				for(int i=0; i<testOfferIngredients.size(); i++) {
					// Duplicate names are summed, so an earlier cutlery line and the new one merge
					// into a single entry.
					OfferIngredient offeringredient = testOfferIngredients.get(i);
					for(int j=i+1; j<testOfferIngredients.size(); j++) {
						OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
						if (offeringredient.getName().equals(nextOfferingredient.getName())) {
							offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
									Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
							testOfferIngredients.remove(j);
							j--;
						}
					}
				}
				
				// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
				
				
				// Prufen ob noch genug vorhanden ist
				String missing = stock.existEnoughIngredients(testOfferIngredients);
	    	    // The catalog, the orderline list and the session change only when the stock
	    	    // reports "true".
	    	    if (missing.equals("true")) {
	    	    	
	    	    	offerCatalog.add(cutlery);
	    	    	Orderline newOrderline = new Orderline(cutlery, Units.of(Integer.valueOf(cutlerySetCount)));
	    	    	order.addOrderline(newOrderline);
		    		session.setAttribute("order", order);
		    		mav.addObject("info",cutleryset + " wurde zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
	    	    }
	    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
				
			} else {
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		} else {
			mav.addObject("info","Sie haben kein Besteckset gew".concat("\u00E4").concat("hlt."));
		}
		
		// Reloads the cutlery tab, which also holds the delivery forms.
		cutlerytab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)

		mav.addObject("jspAdmin", "templates/tabCutlery.jsp");
		mav.addObject("jspTele", "templates/tabCutlery.jsp");
		mav.setViewName("index");
		
		return mav;
	}

	
	// TAB GETRANK
	@RequestMapping("/addDrink")
	public ModelAndView addDrink(ModelAndView mav, HttpSession session, @RequestParam("drinktab_drink") String drink, @RequestParam("drinktab_drink_count") String drinkCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Adds a paid drink. The stock ware named by drink becomes a hidden Drink offer with one
		// unit of that ware, and the usual whole-order stock check decides whether the line is
		// added.
		mav.addObject("employee", employee);
		
		//Prüfen, ob alle Felder ausgefüllt wurden
		if (!"".equals(drink)) {
			// Empty or non-positive counts only produce a message.
			if (!"".equals(drinkCount) && Integer.valueOf(drinkCount) > 0) {
				
				// customer und order auslesen/erstellen
				Customer customer = (Customer) session.getAttribute("customer");
				if (customer == null) {return checkCustomer(mav, session);}
				Order order = (Order) session.getAttribute("order");
				if (order == null) {
					order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
				}
				
				// Gewünschtes Getränk holen
				Ware wareDrink = stock.getWareByName(drink);
				
				// Neues Getränk-Offer erstellen (keine Referenz)
				Drink drinkOffer = new Drink(drink, "Getr".concat("\u00E4").concat("nk"));
				// Hidden from the catalog listings like every per-order offer.
				drinkOffer.setInvisible();
				// The ware's own price is kept here, unlike addFreeDrink, which prices the same
				// kind of ingredient at zero.
				OfferIngredient drinkIngredient = new OfferIngredient(wareDrink.getName(), wareDrink.getWareType(),
						wareDrink.getPrice(), "Getr".concat("\u00E4").concat("nk"), Units.of(1));
				drinkOffer.addOfferIngredient(drinkIngredient);
				
				
				// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
				
				List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
				
				// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
				for (Orderline orderline : order.getIterOrderlines()) {
					// Existing lines contribute their ingredient quantity times the line quantity.
					Offer offer = orderline.getOffer();
					Quantity offerquantity = orderline.getOfferQuantity();
					for (OfferIngredient offeringredient : offer.getIterIngredients()) {
						int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
						int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
						OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
	    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
	    				testOfferIngredients.add(testIngredient);
					}
				}
				
				// Ingredients des neuen Getränks kommen hinzu
				for (OfferIngredient offerIngredient : drinkOffer.getIterIngredients()) {
					int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(drinkCount);
					OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
				
				// Mengen zusammenrechnen
				for(int i=0; i<testOfferIngredients.size(); i++) {
					// Summing by name means a free drink and paid drinks of one ware are checked
					// as one total; for example 1 free plus 4 paid needs 5.
					OfferIngredient offeringredient = testOfferIngredients.get(i);
					for(int j=i+1; j<testOfferIngredients.size(); j++) {
						OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
						if (offeringredient.getName().equals(nextOfferingredient.getName())) {
							offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
									Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
							testOfferIngredients.remove(j);
							j--;
						}
					}
				}
				
				// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
				
				
				// Prufen ob noch genug vorhanden ist
				String missing = stock.existEnoughIngredients(testOfferIngredients);
	    	    // Catalog, order and session change only when the stock reports "true".
	    	    if (missing.equals("true")) {
	    	    	
	    	    	offerCatalog.add(drinkOffer);
	    	    	Orderline newOrderline = new Orderline(drinkOffer, Units.of(Integer.valueOf(drinkCount)));
	    	    	order.addOrderline(newOrderline);
		    		session.setAttribute("order", order);
		    		// The message concatenates drinkOffer itself, so its text comes from the
		    		// Drink's toString and not from the drink parameter.
		    		mav.addObject("info", drinkOffer + " wurde zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
	    	    }
	    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
				
				
			} else {
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		} else {
			mav.addObject("info","Sie haben kein Getr".concat("\u00E4").concat("nk gew").concat("\u00E4").concat("hlt."));
		}
		
		// Reloads both drink lists, the paid selection and the free selection.
		drinktab(mav, session);	//schnelles Neuladen der Seite (mit allen klassischen einstellungen)

		mav.addObject("jspAdmin", "templates/tabDrink.jsp");
		mav.addObject("jspTele", "templates/tabDrink.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	/**
	 * Adds one free drink to the session order once the order total without cutlery has reached
	 * 30. Unlike the other add handlers, the customer and order are resolved before validation,
	 * the count is fixed at 1, and any free drink already in the order is replaced rather than
	 * added to.
	 */
	@RequestMapping("/addFreeDrink")
	public ModelAndView addFreeDrink(ModelAndView mav, HttpSession session, @RequestParam("drinktab_freedrink") String freedrink) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		
		// customer und order auslesen/erstellen
		Customer customer = (Customer) session.getAttribute("customer");
		// With no verified customer the verification page is shown before the drink choice is even
		// checked.
		if (customer == null) {return checkCustomer(mav, session);}
		Order order = (Order) session.getAttribute("order");
		// A newly created order has no lines, so it cannot pass the price threshold below.
		if (order == null) {
			order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		}
		
		//Prüfen, ob alle Felder ausgefüllt wurden
		if (!"".equals(freedrink)) {
			// The threshold compares getOrderPriceWithoutCutlery as a double: a total of 29.99 is
			// refused and 30.00 accepted. Cutlery sets do not count toward it.
			if (order.getOrderPriceWithoutCutlery().getAmount().doubleValue() >= 30) {
				
				// Gewünschtes Getränk holen
				Ware wareDrink = stock.getWareByName(freedrink);
				
				// Neues Gratis-Getränk-Offer erstellen (keine Referenz)
				Drink drinkOffer = new Drink(freedrink, "GratisGetr".concat("\u00E4").concat("nk"));
				// Hidden like the other per-order offers; its category marks it as the free drink,
				// so a later call can find and replace it.
				drinkOffer.setInvisible();
				// The ingredient is priced with Money(0), so the free drink adds nothing to the
				// order price, while its quantity of 1 still counts against the drink stock.
				OfferIngredient drinkIngredient = new OfferIngredient(wareDrink.getName(), wareDrink.getWareType(),
						new Money(0), "Getr".concat("\u00E4").concat("nk"), Units.of(1));
				drinkOffer.addOfferIngredient(drinkIngredient);
				
				//Wenn ein Gratis-Trank bereits in der Bestellung existiert, wird er entfernt (und bei Fehlmenge wieder angefuegt)
				Orderline oldFreeDrink = null;
				// The existing free drink line is taken out before the stock check so it is not
				// counted alongside its replacement. With 1 bottle left, swapping a free drink for
				// another of the same ware still passes.
				if (order.existFreeDrink()) {
					// Only the first line whose offer category matches is removed, and it is kept
					// in oldFreeDrink so it can be put back if the check fails.
					for (int i=0; i<order.getListOrderlines().size(); i++) {
						if (order.getListOrderlines().get(i).getOffer().getCategory().equals("GratisGetr".concat("\u00E4").concat("nk"))) {
							oldFreeDrink = order.getListOrderlines().remove(i);
							break;
						}
					}
				}
				
				// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
				
				List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
				
				// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
				for (Orderline orderline : order.getIterOrderlines()) {
					// The remaining lines, now without the old free drink, are totalled as in the
					// other add handlers.
					Offer offer = orderline.getOffer();
					Quantity offerquantity = orderline.getOfferQuantity();
					for (OfferIngredient offeringredient : offer.getIterIngredients()) {
						int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
						int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
						OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
	    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
	    				testOfferIngredients.add(testIngredient);
					}
				}
				
				// Ingredients des neuen Getrankes kommt hinzu
				for (OfferIngredient offerIngredient : drinkOffer.getIterIngredients()) {
					int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
					// A free drink always counts once, because offerCount is fixed at 1.
					int offerCount = Integer.valueOf(1);
					OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
				
				// Mengen zusammenrechnen
				for(int i=0; i<testOfferIngredients.size(); i++) {
					// Same-name entries are summed, so a free drink of a ware that is also ordered
					// as paid drinks is checked against the combined total.
					OfferIngredient offeringredient = testOfferIngredients.get(i);
					for(int j=i+1; j<testOfferIngredients.size(); j++) {
						OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
						if (offeringredient.getName().equals(nextOfferingredient.getName())) {
							offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
									Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
							testOfferIngredients.remove(j);
							j--;
						}
					}
				}
				
				// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
				
				// Prufen ob noch genug vorhanden ist
				String missing = stock.existEnoughIngredients(testOfferIngredients);
	    	    // On success the new free drink line is appended and the order is stored in the
	    	    // session.
	    	    if (missing.equals("true")) {
	    	    	
	    	    	offerCatalog.add(drinkOffer);
	    	    	Orderline newOrderline = new Orderline(drinkOffer, Units.of(Integer.valueOf(1)));
	    	    	order.addOrderline(newOrderline);
		    		session.setAttribute("order", order);
		    		mav.addObject("info", drinkOffer + " wurde als Gratis-Getr".concat("\u00E4").concat("nk hinzugef").concat("\u00FC").concat("gt."));
	    	    }
	    	    else {
	    	    	// On a shortage the old free drink goes back into the list, at its end, so the
	    	    	// order keeps the free drink it had before.
	    	    	if (oldFreeDrink != null) {order.getListOrderlines().add(oldFreeDrink);}
	    	    	mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");
	    	    }

			} else {
				// Reached when the order total is still below 30.
				mav.addObject("info","Ihr Einkaufspreis betr".concat("\u00E4").concat("gt noch nicht 30 ").concat("\u20AC").concat("."));
			}
		} else {
			mav.addObject("info","Sie haben kein Getr".concat("\u00E4").concat("nk gew").concat("\u00E4").concat("hlt."));
		}
		
		// Reloads both drink lists while keeping the info message.
		drinktab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)

		mav.addObject("jspAdmin", "templates/tabDrink.jsp");
		mav.addObject("jspTele", "templates/tabDrink.jsp");
		mav.setViewName("index");
		
		return mav;
		
	}
	
	
	// TAB CUSTOM PIZZA
	@RequestMapping("/addPizzaCustom")
	public ModelAndView addPizzaCustom(ModelAndView mav, HttpSession session, @RequestParam("pizzatab_ingredient_1") String ingredient1, @RequestParam("pizzatab_ingredient_2") String ingredient2, @RequestParam("pizzatab_ingredient_3") String ingredient3, @RequestParam("pizzatab_ingredient_4") String ingredient4, @RequestParam("pizzatab_ingredient_5") String ingredient5, @RequestParam("pizzatab_custom_count") String customPizzaCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Builds a new pizza from the stock's dough and sauce plus up to five chosen ingredients,
		// one unit each, and adds it to the session order after the whole-order stock check.
		// Validation order: at least one ingredient, then a positive count; only after that are
		// dough, sauce and the customer checked.
		mav.addObject("employee", employee);
	
		//Prüfen, ob alle Felder ausgefüllt wurden
		if ("".equals(ingredient1) && "".equals(ingredient2) && "".equals(ingredient3) && "".equals(ingredient4) && "".equals(ingredient5)){
			// If all five fields are empty this message is shown, even when the count is also
			// missing.
			mav.addObject("info","Sie m" + "\u00FC" + "ssen mindestens eine Zutat w" + "\u00E4" + "hlen.");
		} else if (!"".equals(customPizzaCount) && Integer.valueOf(customPizzaCount) > 0) {
			
			// Offer zusammenstellen
			
			// Pizza erstellen und auf unsichtbar stellen
			Pizza pizza = new Pizza("Selbstkreierte Pizza", "Pizza");
			// Hidden so the custom pizza never shows up in pizzatab's preset list.
			pizza.setInvisible();
			
			// Teig und Sauce prüfen
			Ware wareDough = stock.getDough();
			// A null dough or sauce ware ends the request early with its own message and the pizza
			// tab reloaded, leaving the order untouched.
			Ware wareSauce = stock.getSauce();
			if (wareDough == null) {mav.addObject("info","Es ist kein Teig mehr im Lager.");
				mav.addObject("jspAdmin", "templates/tabPizza.jsp");
				mav.addObject("jspTele", "templates/tabPizza.jsp");
				pizzatab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
				mav.setViewName("index");
				
				return mav;
			} 
			if (wareSauce == null) {mav.addObject("info","Es ist keine Sauce mehr im Lager.");
				mav.addObject("jspAdmin", "templates/tabPizza.jsp");
				mav.addObject("jspTele", "templates/tabPizza.jsp");
				pizzatab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
				mav.setViewName("index");
				
				return mav;
			}
			
			// OfferIngredients des Teiges und der Sauce hinzufügen
			OfferIngredient doughIngredient = new OfferIngredient(wareDough.getName(), wareDough.getWareType(),
					wareDough.getPrice(), "Teig", Units.of(1));
			OfferIngredient sauceIngredient = new OfferIngredient(wareSauce.getName(), wareSauce.getWareType(),
					wareSauce.getPrice(), "Sauce", Units.of(1));
			// Every custom pizza gets one unit of dough and one of sauce, labelled with the Teig
			// and Sauce categories, before the chosen toppings.
			pizza.addOfferIngredient(doughIngredient);
			pizza.addOfferIngredient(sauceIngredient);
			
			// Zutaten die in WareItems existieren werden zu OfferIngredients und an die Pizza angeheftet
			if(!"".equals(ingredient1)) {
				// Each non-empty field is looked up by ware name and added with quantity 1, taking
				// type, price and category from the ware. Choosing the same ingredient in two
				// fields makes two addIngredient calls with one name; the merge step below sums
				// them for the stock check either way.
				Ware ware = stock.getWareByName(ingredient1);
				pizza.addIngredient(ingredient1, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient2)) {
				Ware ware = stock.getWareByName(ingredient2);
				pizza.addIngredient(ingredient2, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient3)) {
				Ware ware = stock.getWareByName(ingredient3);
				pizza.addIngredient(ingredient3, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient4)) {
				Ware ware = stock.getWareByName(ingredient4);
				pizza.addIngredient(ingredient4, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient5)) {
				Ware ware = stock.getWareByName(ingredient5);
				pizza.addIngredient(ingredient5, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			// sortIngredients runs after the last ingredient is added and before the pizza is
			// checked or stored.
			pizza.sortIngredients();
			// Fertigstellung
			
			// customer und order auslesen/erstellen
			Customer customer = (Customer) session.getAttribute("customer");
			// The customer check comes after the pizza is built, so with no customer the built
			// pizza is discarded and the verification page is shown.
			if (customer == null) {return checkCustomer(mav, session);}
			Order order = (Order) session.getAttribute("order");
			if (order == null) {
				order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
			}
			
			
			// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
			
			List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
			
			// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
			for (Orderline orderline : order.getIterOrderlines()) {
				// Existing order lines are totalled as in addPizzaPreset.
				Offer offer = orderline.getOffer();
				Quantity offerquantity = orderline.getOfferQuantity();
				for (OfferIngredient offeringredient : offer.getIterIngredients()) {
					int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
					OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
			}
			
			// Ingredients der neuen Pizza kommen hinzu
			for (OfferIngredient offerIngredient : pizza.getIterIngredients()) {
				// Each custom ingredient is 1 unit times the pizza count; for example 3 custom
				// pizzas need 3 dough, 3 sauce and 3 of each topping.
				int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
				int offerCount = Integer.valueOf(customPizzaCount);
				OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
			}
			
			// Mengen zusammenrechnen
			for(int i=0; i<testOfferIngredients.size(); i++) {
				// Summing by name joins the new pizza's dough and sauce with those of pizzas
				// already in the order, so the stock is checked against the total.
				OfferIngredient offeringredient = testOfferIngredients.get(i);
				for(int j=i+1; j<testOfferIngredients.size(); j++) {
					OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
					if (offeringredient.getName().equals(nextOfferingredient.getName())) {
						offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
								Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
						testOfferIngredients.remove(j);
						j--;
					}
				}
			}
			
			// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
			
			
			// Prufen ob noch genug vorhanden ist
			String missing = stock.existEnoughIngredients(testOfferIngredients);
    	    // Only a "true" result adds the pizza to the catalog and the order.
    	    if (missing.equals("true")) {
    	    	offerCatalog.add(pizza);
    	    	Orderline newOrderline = new Orderline(pizza, Units.of(Integer.valueOf(customPizzaCount)));
    	    	order.addOrderline(newOrderline);
	    		session.setAttribute("order", order);
	    		mav.addObject("info", "Die Pizza wurde erfolgreich zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
    	    }
    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
			
			} else {
				// Belongs to the count check: reached when some ingredient was chosen but the
				// count is empty or below 1.
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		
		// Set before pizzatab, which assigns the same tab template again.
		mav.addObject("jspAdmin", "templates/tabPizza.jsp");
		mav.addObject("jspTele", "templates/tabPizza.jsp");
		pizzatab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// TAB CUSTOM SALAD
	@RequestMapping("/addSaladCustom")
	public ModelAndView addSaladCustom(ModelAndView mav, HttpSession session, @RequestParam("saladtab_ingredient_basic") String ingredientBasic, @RequestParam("saladtab_ingredient_dressing") String ingredientDressing, @RequestParam("saladtab_ingredient_1") String ingredient1, @RequestParam("saladtab_ingredient_2") String ingredient2, @RequestParam("saladtab_ingredient_3") String ingredient3, @RequestParam("saladtab_ingredient_4") String ingredient4, @RequestParam("saladtab_ingredient_5") String ingredient5, @RequestParam("saladtab_custom_count") String customSaladCount) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Builds a salad from one basic ingredient, one dressing and up to five further
		// ingredients, each one unit, then checks the stock for the whole order and adds it. The
		// checks run in order (base and dressing present, at least one extra ingredient, positive
		// count), and only the first failing check's message is shown.
		mav.addObject("employee", employee);
	
		//Prüfen, ob alle Felder ausgefüllt wurden
		if ("".equals(ingredientBasic) || "".equals(ingredientDressing)){
			mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Grundzutat und ein Dressing w" + "\u00E4" + "hlen.");
		} else if ("".equals(ingredient1) && "".equals(ingredient2) && "".equals(ingredient3) && "".equals(ingredient4) && "".equals(ingredient5)){
			mav.addObject("info","Sie m" + "\u00FC" + "ssen mindestens eine Zutat w" + "\u00E4" + "hlen.");
		} else if (!"".equals(customSaladCount) && Integer.valueOf(customSaladCount) > 0) {
			
			// Offer zusammenstellen
				
			// Salat erstellen und auf unsichtbar stellen
			Salad salad = new Salad("Selbstkreierter Salat", "Salat");
			// Hidden so the custom salad stays out of saladtab's preset list.
			salad.setInvisible();
			
			// standard Ingredientsobjects holen
			Ware warebasic = stock.getWareByName(ingredientBasic);
			// Base and dressing are looked up by name and added before the optional ingredients,
			// each with quantity 1.
			Ware waredressing = stock.getWareByName(ingredientDressing);
			
			// Ingredients der neuen OfferObjects des Salates erstellen
			salad.addIngredient(ingredientBasic, warebasic.getWareType(), warebasic.getPrice(),
					warebasic.getCategory(), Units.of(1));
			salad.addIngredient(ingredientDressing, waredressing.getWareType(), waredressing.getPrice(),
					waredressing.getCategory(), Units.of(1));
			
			// Zutaten die in WareItems existieren werden zu OfferIngredients und an den Salat angeheftet
			if(!"".equals(ingredient1)) {
				// Optional ingredients are added the same way, and empty fields are skipped.
				Ware ware = stock.getWareByName(ingredient1);
				salad.addIngredient(ingredient1, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient2)) {
				Ware ware = stock.getWareByName(ingredient2);
				salad.addIngredient(ingredient2, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient3)) {
				Ware ware = stock.getWareByName(ingredient3);
				salad.addIngredient(ingredient3, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient4)) {
				Ware ware = stock.getWareByName(ingredient4);
				salad.addIngredient(ingredient4, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			if(!"".equals(ingredient5)) {
				Ware ware = stock.getWareByName(ingredient5);
				salad.addIngredient(ingredient5, ware.getWareType(), ware.getPrice(), ware.getCategory(), Units.of(1));
			}
			// Sorting happens once all ingredients are in, before the stock check.
			salad.sortIngredients();
			// Fertigstellung
			
			// customer und order auslesen/erstellen
			Customer customer = (Customer) session.getAttribute("customer");
			// As in addPizzaCustom, the salad is built before the customer check and discarded if
			// no customer is verified.
			if (customer == null) {return checkCustomer(mav, session);}
			Order order = (Order) session.getAttribute("order");
			if (order == null) {
				order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
			}
			
			
			// Anzahl aller verfügbaren Ingredients holen und entsprechend anpassen
			
			List<OfferIngredient> testOfferIngredients = new LinkedList<OfferIngredient>();
			
			// Der Bestellung sich bisher zuordnenden Ingredients kommen zu den testOfferIngredients hinzu
			for (Orderline orderline : order.getIterOrderlines()) {
				// Existing order lines are scaled by their quantities as in the other add
				// handlers.
				Offer offer = orderline.getOffer();
				Quantity offerquantity = orderline.getOfferQuantity();
				for (OfferIngredient offeringredient : offer.getIterIngredients()) {
					int ingredientCount = Integer.valueOf(offeringredient.getQuantity().getAmount().toString());
					int offerCount = Integer.valueOf(offerquantity.getAmount().toString());
					OfferIngredient testIngredient = new OfferIngredient(offeringredient.getName(),
    	            		offeringredient.getType(), offeringredient.getPrice(), offeringredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
				}
			}
			
			// Ingredients des neuen Salates kommen hinzu
			for (OfferIngredient offerIngredient : salad.getIterIngredients()) {
				// Each salad ingredient counts once per salad; for example a count of 2 needs 2
				// bases and 2 dressings.
				int ingredientCount = Integer.valueOf(offerIngredient.getQuantity().getAmount().toString());
				int offerCount = Integer.valueOf(customSaladCount);
				OfferIngredient testIngredient = new OfferIngredient(offerIngredient.getName(),
    	            		offerIngredient.getType(), offerIngredient.getPrice(), offerIngredient.getCategory(), Units.of(ingredientCount*offerCount));
    				testOfferIngredients.add(testIngredient);
			}
			
			// Mengen zusammenrechnen
			for(int i=0; i<testOfferIngredients.size(); i++) {
				// Same-name entries are merged by summing, with j stepped back after each removal.
				OfferIngredient offeringredient = testOfferIngredients.get(i);
				for(int j=i+1; j<testOfferIngredients.size(); j++) {
					OfferIngredient nextOfferingredient = testOfferIngredients.get(j);
					if (offeringredient.getName().equals(nextOfferingredient.getName())) {
						offeringredient.setQuantity(Units.of(Integer.valueOf(offeringredient.getQuantity().getAmount().toString()) + 
								Integer.valueOf(nextOfferingredient.getQuantity().getAmount().toString())));
						testOfferIngredients.remove(j);
						j--;
					}
				}
			}
			
			// Jetzt ist gegeben, das die Menge der Ingredients in der Beteckung optimiert worden ist
			
			
			// Prufen ob noch genug vorhanden ist
			String missing = stock.existEnoughIngredients(testOfferIngredients);
    	    // Only a "true" result adds the salad to the catalog and the order.
    	    if (missing.equals("true")) {
    	    	offerCatalog.add(salad);
    	    	Orderline newOrderline = new Orderline(salad, Units.of(Integer.valueOf(customSaladCount)));
    	    	order.addOrderline(newOrderline);
	    		session.setAttribute("order", order);
	    		mav.addObject("info", "Der Salat wurde erfolgreich zur Bestellung hinzugef".concat("\u00FC").concat("gt."));
    	    }
    	    else {mav.addObject("info", "Es ist nicht genug " + missing + " im Lager.");}
				
			
			} else {
				// Reached when base, dressing and an extra ingredient are given but the count is
				// empty or below 1.
				mav.addObject("info","Sie m" + "\u00FC" + "ssen eine Anzahl eingeben, die gr" + "\u00F6" + "".concat("\u00DF").concat("er Null ist."));
			}
		
		// Set before saladtab, which assigns the same template again.
		mav.addObject("jspAdmin", "templates/tabSalad.jsp");
		mav.addObject("jspTele", "templates/tabSalad.jsp");
		saladtab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
		mav.setViewName("index");
		
		return mav;
	}
	
	
//	Lieferbeginn

	// TAB BESTECK PLUS
	@RequestMapping("/setDeliveryRequired")
	public ModelAndView setDeliveryRequired(ModelAndView mav, HttpSession session, @RequestParam("cutlerytab_deliveryrequired") String deliveryrequired) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Records whether the session order needs delivery. The answer "Ja" sets it to true, any
		// other non-empty value sets false, and an empty value only sets an error message.
		mav.addObject("employee", employee);
		
		// customer und order auslesen/erstellen
		Customer customer = (Customer) session.getAttribute("customer");
		if (customer == null) {return checkCustomer(mav, session);}
		Order order = (Order) session.getAttribute("order");
		if (order == null) {
			order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		}
		
		if (deliveryrequired.equals("")) {
			mav.addObject("info","Ihre Angaben waren unvollst" + "\u00E4" + "ndig.");
		} else {
			if (deliveryrequired.equals("Ja")) {
				order.setDeliveryRequired(true);
				mav.addObject("info","Lieferung wurde auf erforderlich gesetzt.");
			} else {
				order.setDeliveryRequired(false);
				mav.addObject("info","Lieferung wurde auf nicht erforderlich gesetzt.");
			}
		}
		// Stored even after an empty answer, so an order created above stays in the session even
		// though it has no lines.
		session.setAttribute("order", order);

		mav.addObject("jspAdmin", "templates/tabCutlery.jsp");
		mav.addObject("jspTele", "templates/tabCutlery.jsp");
		// The index view receives one template per key: jspBaker, jspDelivery and jspStore point
		// to the notice page with this no-permission text, while jspAdmin and jspTele get the
		// cutlery tab.
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		// Reloads the cutlery tab so the delivery forms show again with the message.
		cutlerytab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
		mav.setViewName("index");
		
		return mav;
	}
	
	
	/**
	 * Sets the delivery address of the session order. The answer "Ja" copies the customer's
	 * address; any other non-empty answer requires postcode, city and street, joined in that order
	 * with a comma and a space between the parts.
	 */
	@RequestMapping("/setDeliveryAddress")
	public ModelAndView setDeliveryAddress(ModelAndView mav, HttpSession session, @RequestParam("cutlerytab_plz") String plz, @RequestParam("cutlerytab_city") String city, @RequestParam("cutlerytab_street") String street, @RequestParam("cutlerytab_deliveryaddress") String deliveryaddress) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		
		// customer und order auslesen/erstellen
		Customer customer = (Customer) session.getAttribute("customer");
		// With no verified customer the verification page is shown instead.
		if (customer == null) {return checkCustomer(mav, session);}
		Order order = (Order) session.getAttribute("order");
		if (order == null) {
			order = new Order(customer.getIdentifier(), customer, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		}
		
		// An empty answer only sets a message, and unlike setDeliveryRequired the order is not
		// stored.
		if (deliveryaddress.equals("")) {
			mav.addObject("info","Ihre Angaben waren unvollst".concat("\u00E4").concat("ndig."));
		} else {
			if (deliveryaddress.equals("Ja")) {
				order.setDeliveryAddress(customer.getAddress());
				mav.addObject("info","Als Lieferadresse wird die Kundenadresse verwendet.");
				// The order is written to the session only when an address was actually set.
				session.setAttribute("order", order);
			} else {
				// All three fields must be non-empty; otherwise the incomplete message is shown
				// and the previous address stays.
				if (!"".equals(plz) && !"".equals(city) && !"".equals(street)) {
					String address = plz+", "+city+", "+street;
					order.setDeliveryAddress(address);
					session.setAttribute("order", order);
					mav.addObject("info","Als Lieferadresse wird: "+address+" verwendet.");
				} else {
					mav.addObject("info","Ihre Angaben waren unvollst".concat("\u00E4").concat("ndig."));
				}
			}
		}

		// The cutlery tab is shown with the outcome message, and the other keys get the notice
		// template.
		mav.addObject("jspAdmin", "templates/tabCutlery.jsp");
		mav.addObject("jspTele", "templates/tabCutlery.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		cutlerytab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
		mav.setViewName("index");
		
		return mav;
	}
	
//	Lieferende


	// TAB PIZZA
	@RequestMapping("/pizzatab")
	public ModelAndView pizzatab(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Fills the model for the pizza tab, and other handlers call it to reload that tab:
		// visible pizza presets, the ingredient ware list once per topping selector, the flags the
		// page uses to show them, and the template per key. It only adds to the model, so an info
		// message set by the caller survives.
		mav.addObject("employee", employee);
		
		// Wird mindestens eine PizzaPreset im OfferCatalog gebraucht?
		boolean existPizzaPreset = false;
		// Only visible offers count, so the hidden copies created for orders are never listed; the
		// list attribute is set only when it is non-empty.
		existPizzaPreset =  !Iterables.isEmpty(offerCatalog.findVisibleOffersByCategory("Pizza"));
		if(existPizzaPreset) {mav.addObject("PizzaPreset", offerCatalog.findVisibleOffersByCategory("Pizza"));}
		mav.addObject("existPizzaPreset",existPizzaPreset);
		
		// Werden Ingredients für die custom Pizza gebraucht?
		boolean existIngredientPizza = false;
		existIngredientPizza =  !Iterables.isEmpty(stock.findByCategory("Zutat"));
		if(existIngredientPizza) {
			// The same category query is stored five times, one attribute per topping selector,
			// Ingredients1 to Ingredients5.
			mav.addObject("Ingredients1", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients2", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients3", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients4", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients5", stock.findByCategory("Zutat"));
		}
		mav.addObject("existIngredientPizza",existIngredientPizza);
		
		// Callers that need a different page, such as checkCustomer, must set jspAdmin and jspTele
		// after calling this method, because a later addObject with the same key replaces this
		// value.
		mav.addObject("jspAdmin", "templates/tabPizza.jsp");
		mav.addObject("jspTele", "templates/tabPizza.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// TAB SALAT
	@RequestMapping("/saladtab")
	public ModelAndView saladtab(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Fills the salad tab with visible salad presets, basic ingredients, dressings, and the
		// ingredient list five times for the optional selectors, each with an exists flag. Each
		// list attribute is set only when its query is non-empty.
		mav.addObject("employee", employee);
		
		// Wird mindestens eine SaladPreset im OfferCatalog gebraucht?
		boolean existSaladPreset = false;
		existSaladPreset =  !Iterables.isEmpty(offerCatalog.findVisibleOffersByCategory("Salat"));
		if(existSaladPreset) {
			mav.addObject("SaladPreset", offerCatalog.findVisibleOffersByCategory("Salat"));
		}
		mav.addObject("existSaladPreset",existSaladPreset);
		
		// Werden die Standard-Ingredients für den custom Salat gebraucht?
		boolean existIngredientBasic = false;
		// Basic ingredients and dressings come from their own stock categories, matching the two
		// required fields of addSaladCustom.
		existIngredientBasic =  !Iterables.isEmpty(stock.findByCategory("Salatgrundzutat"));
		if(existIngredientBasic) {mav.addObject("IngredientsBasic", stock.findByCategory("Salatgrundzutat"));}
		mav.addObject("existIngredientBasic",existIngredientBasic);
		
		// Werden die Dressings für den custom Salat gebraucht?
		boolean existIngredientDressing = false;
		existIngredientDressing =  !Iterables.isEmpty(stock.findByCategory("Dressing"));
		if(existIngredientDressing) {mav.addObject("IngredientsDressing", stock.findByCategory("Dressing"));}
		mav.addObject("existIngredientDressing",existIngredientDressing);
		
		// Werden ie Ingredients für den custom Salat gebraucht?
		boolean existIngredientSalad = false;
		existIngredientSalad =  !Iterables.isEmpty(stock.findByCategory("Zutat"));
		if(existIngredientSalad) {
			// Ingredients01 to Ingredients05 feed the five optional selectors; their shared flag
			// is published as existIngredient.
			mav.addObject("Ingredients01", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients02", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients03", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients04", stock.findByCategory("Zutat"));
			mav.addObject("Ingredients05", stock.findByCategory("Zutat"));
		}
		mav.addObject("existIngredient",existIngredientSalad);
		
		// The salad tab goes to jspAdmin and jspTele, and the notice page to the other keys.
		mav.addObject("jspAdmin", "templates/tabSalad.jsp");
		mav.addObject("jspTele", "templates/tabSalad.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}

	
	// TAB GETRANKE
	@RequestMapping("/drinktab")
	public ModelAndView drinktab(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Fills the drink tab with the drink wares twice, once for the paid selector and once for
		// the free one, with matching flags.
		mav.addObject("employee", employee);
		
		// Werden Getranke-Wares gebraucht?
		boolean existDrink = false;
		existDrink =  !Iterables.isEmpty(stock.findByCategory("Getr".concat("\u00E4").concat("nk")));
		if(existDrink) {
			mav.addObject("Drinks1", stock.findByCategory("Getr".concat("\u00E4").concat("nk")));
			mav.addObject("Drinks2", stock.findByCategory("Getr".concat("\u00E4").concat("nk")));
		}
		mav.addObject("existDrink1",existDrink);
		mav.addObject("existDrink2",existDrink);
		
		// The drink tab goes to jspAdmin and jspTele, and the notice page to the other keys.
		mav.addObject("jspAdmin", "templates/tabDrink.jsp");
		mav.addObject("jspTele", "templates/tabDrink.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}


	// TAB BESTECK
	@RequestMapping("/cutlerytab")
	public ModelAndView cutlerytab(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Fills the cutlery tab with the cutlery-set wares and their exists flag; the same tab
		// also holds the delivery forms.
		mav.addObject("employee", employee);
		
		// Werden Besteck-Wares gebraucht?
		boolean existCutlery = false;
		existCutlery =  !Iterables.isEmpty(stock.findByCategory("Besteckset"));
		if(existCutlery) {mav.addObject("Cutlerys", stock.findByCategory("Besteckset"));}
		mav.addObject("existCutlery",existCutlery);
		
		// The cutlery tab goes to jspAdmin and jspTele, and the notice page to the other keys.
		mav.addObject("jspAdmin", "templates/tabCutlery.jsp");
		mav.addObject("jspTele", "templates/tabCutlery.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// TAB BASKET
	@RequestMapping("/baskettab")
	public ModelAndView baskettab(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Shows the session order's lines and price string. When there is no order, or it has no
		// lines, it shows a fixed zero price and an empty-basket message instead.
		mav.addObject("employee", employee);
			
		// Existiert bisher eine Order oder wurde mindestens ein Orderline bereits hinzugefügt?
		Order order =  (Order) session.getAttribute("order");
		boolean existOrderline = false;
		// A null order and an order without lines are handled alike, so the page never reads lines
		// from a missing order.
		if(order==null) {existOrderline = false;} else {existOrderline = !Iterables.isEmpty(order.getIterOrderlines());}
		if (existOrderline) {mav.addObject("orderlines", order.getIterOrderlines());mav.addObject("orderprice", order.getPriceString());}
		else {mav.addObject("orderprice", "0,00".concat(" \u20AC"));mav.addObject("noOrder", "Ihr Warenkorb ist leer.");}
		mav.addObject("existOrderline",existOrderline);
		
		
		mav.addObject("jspAdmin", "templates/tabBasket.jsp");
		mav.addObject("jspTele", "templates/tabBasket.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Auflisten aller Bestellungen
	@RequestMapping("/orderList")
	public ModelAndView orderList(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Lists every order stored in orderManager. Orders reach it through finalizeOrder; orders
		// still being built live only in a session.
		mav.addObject("employee", employee);
		
		boolean existOrder = false;
		// The list attribute is added only when at least one order exists; the flag tells the page
		// which case applies.
		existOrder = !Iterables.isEmpty(orderManager.findAllOrders());
		if(existOrder) {mav.addObject("orderList", orderManager.findAllOrders());}
		mav.addObject("existOrder",existOrder);
		
		mav.addObject("jspAdmin", "templates/orderList.jsp");
		mav.addObject("jspTele", "templates/orderList.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Bestellung zeigen
	@RequestMapping("/showOrder")
	public ModelAndView showOrder(ModelAndView mav, HttpSession session, @RequestParam("orderIdentifier") OrderIdentifier orderIdentifier) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Shows one stored order looked up by its identifier, with the delivery flag given to the
		// page as ja or nein.
		mav.addObject("employee", employee);
		
		// Die Order wird gefunden und übergeben
		mav.addObject("order", orderManager.get(Order.class, orderIdentifier));
		// The order is fetched a second time, with the same identifier, for the delivery flag
		// check.
		Order order = orderManager.get(Order.class, orderIdentifier);
		
		//Wird Lieferung danon gebraucht
		if(order.isDeliveryRequired()) {mav.addObject("orderDeliveryRequired", "ja");} else {mav.addObject("orderDeliveryRequired", "nein");}
		
		mav.addObject("jspAdmin", "templates/showOrder.jsp");
		mav.addObject("jspTele", "templates/showOrder.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Kundenverifizierung master
	@RequestMapping("/checkCustomer")
	public ModelAndView checkCustomer(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Shows the customer verification form; the add handlers return this page whenever the
		// session holds no customer.
		mav.addObject("employee", employee);
		
		// pizzatab runs first to fill the tab lists and sets jspAdmin and jspTele to the pizza
		// tab. The assignments below replace them with the verification form, so this order must
		// stay.
		pizzatab(mav, session);	// schnelles Neuladen der Seite (mit allen klassischen einstellungen)
		
		mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
		mav.addObject("jspTele", "templates/checkCustomer.jsp");
		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Kundenverifizierung
	@RequestMapping("/checkCustomerData")
	public ModelAndView checkCustomerData(ModelAndView mav, HttpSession session, @RequestParam("checkCustomer_forename") String forename, @RequestParam("checkCustomer_surname") String surname, @RequestParam("checkCustomer_phonenumber") String phonenumber, @RequestParam("checkCustomer_tan") String tan) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Verifies a customer by forename, surname, phone number and TAN and, on success, makes
		// that customer current in the session with a fresh order. Every failure shows the form
		// again with the entered name and phone number, never the TAN, and a loginfail message.
		mav.addObject("employee", employee);
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		
		// All four fields are required; any empty one ends the request before the user lookup.
		if ("".equals(forename) || "".equals(surname) || "".equals(phonenumber) || "".equals(tan)) {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
			mav.addObject("jspTele", "templates/checkCustomer.jsp");
			mav.addObject("loginfail", "Ihre Angaben sind unvollst".concat("\u00E4").concat("ndig."));
			mav.setViewName("index");
			return mav;
		} else {
		//Nutzerdaten in der DB vorhanden?
		UserIdentifier customerID = userManager.getIdByCustomerData(forename, surname, phonenumber);
		// A null identifier means no customer matched the three values.
		if (customerID == null) {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
			mav.addObject("jspTele", "templates/checkCustomer.jsp");
			mav.addObject("loginfail", "Der Kunde existiert nicht in der Datenbank.");
			mav.setViewName("index");
			return mav;
		} 
		// The identifier is also checked with contains before the customer is loaded; failing
		// either check gives the same not-in-database message.
		if (userManager.contains(customerID))
		{
			Customer customer = userManager.get(Customer.class, customerID);
			//Passwort richtig?
			if (customer.verifyPassword(tan)) {
				//Kunde als aktiv markiert?
				if(customer.isActive()) {
					// The previous order is dropped before the new customer is stored, so items
					// picked for one customer never carry over to another.
					session.setAttribute("order", null);
					session.setAttribute("customer", customer);
					// On success the pizza tab is shown, ready for the first item.
					pizzatab(mav, session);	//schnelles Neuladen der Seite (mit allen klassischen einstellungen)
					mav.addObject("jspAdmin", "templates/tabPizza.jsp");
					mav.addObject("jspTele", "templates/tabPizza.jsp");
				}
				else {
					// A customer whose TAN matches but who is not active cannot order, and the
					// form is shown again.
					mav.addObject("forename", forename);
					mav.addObject("surname", surname);
					mav.addObject("phonenumber", phonenumber);
					mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
					mav.addObject("jspTele", "templates/checkCustomer.jsp");
					mav.addObject("loginfail", "Das Konto des Kunden wurde entfernt.");
				}
			}
			else {
				// A wrong TAN keeps the form filled except for the TAN field.
				mav.addObject("forename", forename);
				mav.addObject("surname", surname);
				mav.addObject("phonenumber", phonenumber);
				mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
				mav.addObject("jspTele", "templates/checkCustomer.jsp");
				mav.addObject("loginfail", "Die eingegebene TAN ist falsch. Versuchen Sie es erneut.");
			}
		} else {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("jspAdmin", "templates/checkCustomer.jsp");
			mav.addObject("jspTele", "templates/checkCustomer.jsp");
			mav.addObject("loginfail", "Der Kunde existiert nicht in der Datenbank.");
		}
		}
		// Every branch that did not return early renders the index view here.
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Bestellung stornieren
	@RequestMapping("/cancelOrder")
	public ModelAndView cancelOrder(ModelAndView mav, HttpSession session, @RequestParam("orderIdentifier") OrderIdentifier orderIdentifier) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Cancels a stored order chosen by identifier, saves the change through
		// orderManager.update, and then shows the order list again with the outcome message.
		mav.addObject("employee", employee);
		
		Order order = orderManager.get(Order.class, orderIdentifier);
		
		// Orders in the finished-ordering or open state are canceled and saved; an order that is
		// already canceled gets its own message, and any other state is refused.
		if (order.isOrderingFinished() || order.isOpen()) {
			order.setOrderState(OrderState.CANCELED);
			orderManager.update(order);
			mav.addObject("info", "Die Bestellung wurde storniert.");
		} else {
			if (order.isCanceled()) {mav.addObject("info", "Die Bestellung ist bereits storniert.");} else {
				if (order.isOrderingFinished() || order.isOpen()) {
					order.setOrderState(OrderState.CANCELED);
					orderManager.update(order);
					mav.addObject("info", "Die Bestellung wurde storniert.");
				} else {mav.addObject("info", "Die Bestellung kann nicht mehr storniert werden.");}
			}
		}
		
		// The list is rebuilt the same way orderList does, so the new state shows at once.
		boolean existOrder = false;
		existOrder = !Iterables.isEmpty(orderManager.findAllOrders());
		if(existOrder) {mav.addObject("orderList", orderManager.findAllOrders());}
		mav.addObject("existOrder",existOrder);
		
		mav.addObject("jspAdmin", "templates/orderList.jsp");
		mav.addObject("jspTele", "templates/orderList.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	
	//removeOrderline (für baskettab)
	@RequestMapping("/removeOrderline")
	public ModelAndView removeOrderline(ModelAndView mav, HttpSession session, @RequestParam("orderLineIdentifier") String orderlineId) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Removes one line from the session order by its identifier and shows the basket again.
		mav.addObject("employee", employee);
		
		// The request parameter is turned into a SalespointIdentifier so it can be compared with
		// getOrderLineId through equals.
		SalespointIdentifier orderlineID = new SalespointIdentifier(orderlineId);
		
		//Jetzt wird gesucht
		Order order = (Order) session.getAttribute("order");
		// Only the first line with a matching identifier is removed; with no match the order stays
		// unchanged and no info message is set.
		for (Orderline orderline : order.getIterOrderlines()) {
			if (orderline.getOrderLineId().equals(orderlineID)) {
				mav.addObject("info", orderline.getOffer().getName() + " wurde von der Bestellung entfernt.");
				order.orderlines.remove(orderline);
				// The loop ends right after the removal, so iteration never continues over the
				// collection it just changed.
				break;
			}
		}
		session.setAttribute("order", order);
		
		mav.addObject("jspAdmin", "templates/tabBasket.jsp");
		mav.addObject("jspTele", "templates/tabBasket.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		// baskettab refreshes the lines and the price after the removal.
		baskettab(mav, session);
		mav.setViewName("index");
		
		return mav;
	}
	
	
	// Besteckverleih master
	@RequestMapping("/getCutlery")
	public ModelAndView getCutlery(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Shows the form for taking back rented cutlery sets.
		mav.addObject("employee", employee);
		
		mav.addObject("jspAdmin", "templates/getCutlery.jsp");
		mav.addObject("jspTele", "templates/getCutlery.jsp");
		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}
	
	 
	// Besteckverleih slave
	@RequestMapping("/getCutleries")
	public ModelAndView getCutleries(ModelAndView mav, HttpSession session, @RequestParam("getCutlery_forename") String forename, @RequestParam("getCutlery_surname") String surname, @RequestParam("getCutlery_phonenumber") String phonenumber, @RequestParam("getCutlery_count") String count) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Takes back rented cutlery sets from a customer identified by forename, surname and phone
		// number. After the checks it drops that many renting dates from the customer and returns
		// the same number of sets to the stock. Every failure shows the form again with the
		// entered values.
		mav.addObject("employee", employee);
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		
		// All four fields are required; any empty one ends the request before the user lookup.
		if ("".equals(forename) || "".equals(surname) || "".equals(phonenumber) || "".equals(count)) {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("count", count);
			mav.addObject("jspAdmin", "templates/getCutlery.jsp");
			mav.addObject("jspTele", "templates/getCutlery.jsp");
			mav.addObject("fail", "Ihre Angaben sind unvollst".concat("\u00E4").concat("ndig."));
			mav.setViewName("index");
			return mav;
		} else {
		//Nutzerdaten in der DB vorhanden?
		UserIdentifier customerID = userManager.getIdByCustomerData(forename, surname, phonenumber);
		// A null identifier means no customer matched the three values.
		if (customerID == null) {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("count", count);
			mav.addObject("jspAdmin", "templates/getCutlery.jsp");
			mav.addObject("jspTele", "templates/getCutlery.jsp");
			mav.addObject("fail", "Der Kunde existiert nicht in der Datenbank.");
			mav.setViewName("index");
			return mav;
		} 
		if (userManager.contains(customerID))
		{
			Customer customer = userManager.get(Customer.class, customerID);
			//Kunde als aktiv markiert?
			if(customer.isActive()) {
				//Wird die angegebene Anzahl zurckgegeben?
				if (customer.getRentedCutleriesCount() < Integer.parseInt(count) || Integer.parseInt(count) < 1){
					// The count must lie between 1 and the number of sets the customer has rented:
					// with 3 rented, 4 or 0 land here while 1 to 3 pass. A non-numeric count makes
					// Integer.parseInt throw NumberFormatException.
					mav.addObject("forename", forename);
					mav.addObject("surname", surname);
					mav.addObject("phonenumber", phonenumber);
					mav.addObject("count", count);
					mav.addObject("jspAdmin", "templates/getCutlery.jsp");
					mav.addObject("jspTele", "templates/getCutlery.jsp");
					mav.addObject("fail", "Die angegebene Anzahl kann nicht zur".concat("\u00FC").concat("ckgegeben werden."));
				}
				else {
					// One renting date is removed per returned set, each time the first one, and
					// the customer is saved once afterwards.
					for(int i=1;i<=Integer.parseInt(count);i++) {
						customer.removeFirstRentingDate();
					}
					userManager.update(customer);
					
					// If the stock already has the cutlery-set category, every ware item of that
					// category is increased. Otherwise such a ware item is created first with zero
					// quantity and then increased the same way.
					if(stock.containsCategory("Besteckset")) {
						for(WareItem wareitem: stock.find(WareItem.class)) {
							Ware cutlery = (Ware) wareitem.getProduct();
							if(cutlery.getCategory().equals("Besteckset")) {
								// The value added is price times count; for example a price of
								// 15.0 and 2 sets add 30.0 along with 2 units.
								double sum = cutlery.getPrice().getAmount().doubleValue() * Integer.parseInt(count);
								wareitem.increaseQuantiy(new Money(sum), Units.of(Integer.parseInt(count)));
								stock.update(wareitem);
							}
						}
					}
					else {
						// Created with quantity Units.of(0), so the loop below supplies all of the
						// returned units.
						stock.addWareItem("Besteckset", "Besteck", new Money(15.0), "Besteckset", Units.of(0), 1, 100);
						for(WareItem wareitem: stock.find(WareItem.class)) {
							Ware cutlery = (Ware) wareitem.getProduct();
							if(cutlery.getCategory().equals("Besteckset")) {
								double sum = cutlery.getPrice().getAmount().doubleValue() * Integer.parseInt(count);
								wareitem.increaseQuantiy(new Money(sum), Units.of(Integer.parseInt(count)));
								stock.update(wareitem);
							}
						}
					}
					
					// Success replaces the form with the notice page, which carries this message
					// instead of the no-permission text.
					mav.addObject("notice", "Das Besteckset wurde erfolgreich zur".concat("\u00FC").concat("ckgenommen."));
					mav.addObject("jspAdmin", "templates/notice.jsp");
					mav.addObject("jspTele", "templates/notice.jsp");
				}
			}
			else {
				// A return from an inactive customer is refused, and the form is shown again with
				// the entered values.
				mav.addObject("forename", forename);
				mav.addObject("surname", surname);
				mav.addObject("phonenumber", phonenumber);
				mav.addObject("count", count);
				mav.addObject("jspAdmin", "templates/getCutlery.jsp");
				mav.addObject("jspTele", "templates/getCutlery.jsp");
				mav.addObject("loginfail", "Das Konto des Kunden wurde entfernt.");
			}
		} else {
			mav.addObject("forename", forename);
			mav.addObject("surname", surname);
			mav.addObject("phonenumber", phonenumber);
			mav.addObject("count", count);
			mav.addObject("jspAdmin", "templates/getCutlery.jsp");
			mav.addObject("jspTele", "templates/getCutlery.jsp");
			mav.addObject("loginfail", "Der Kunde existiert nicht in der Datenbank.");
		}
		}
		mav.setViewName("index");	
		return mav;
	}
	
	
	// finalize Order
	@RequestMapping("/finalizeOrder")
	public ModelAndView finalizeOrder(ModelAndView mav, HttpSession session) {
		// Wer ist hier eingeloggt?
		Employee employee = userManager.getUserByToken(Employee.class, session);
		// Completes the session order: its state becomes ORDERINGFINISHED, it is added to
		// orderManager and removed from the session, while the customer stays current for another
		// order.
		mav.addObject("employee", employee);
		
		Order order = (Order) session.getAttribute("order");
		// With no order in the session, the basket is shown with an empty-order message. Only a
		// null order is refused here; an order with no lines is accepted.
		if(order == null) {
			mav.addObject("info", "Ihre Bestellung ist leer.");
			mav.addObject("jspAdmin", "templates/tabBasket.jsp");
			mav.addObject("jspTele", "templates/tabBasket.jsp");
			String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
			mav.addObject("notice", notice);
			mav.addObject("jspBaker", "templates/notice.jsp");
			mav.addObject("jspDelivery", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");
			baskettab(mav, session);
			mav.setViewName("index");
			return mav;}
		
		// The state is set before add, so the stored order is already finished, and cancelOrder
		// accepts orders in this state.
		order.setOrderState(OrderState.ORDERINGFINISHED);
		orderManager.add(order);
		// Clearing the session order makes the next add handler start a new order for the same
		// customer.
		session.setAttribute("order", null);
		String notice = "Die Bestellung wurde erfolgreich aufgenommen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.setViewName("index");
		
		return mav;
	}	
	

}
