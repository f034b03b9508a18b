/*
 * Seeds the shop with sample data when the Spring container creates this component. Persistent
 * storage is initialized first, then the data is built in a fixed order: stock items, employees
 * and customers, then offered products, orders and ovens. Later steps depend on earlier ones:
 * customer identifiers are looked up from customers just added, orders refer to those customers
 * and to the catalog products, and oven names are numbered from the manager's current oven count.
 * Every manager is a local variable of initializeData and is not kept in a field.
 */
package Pizzaservice;

import Pizzaservice.model.Customer;
import Pizzaservice.model.OfferCatalog;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.OrderState;
import Pizzaservice.model.Orderline;
import Pizzaservice.model.Oven;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.OvenState;
import Pizzaservice.model.Pizza;
import Pizzaservice.model.Salad;
import Pizzaservice.model.Stock;
import Pizzaservice.model.TimeManager;
import Pizzaservice.model.UserManager;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.quantity.Units;
import org.salespointframework.core.shop.Shop;
import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.UserIdentifier;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean with the default singleton scope, so the constructor, and with it
 * all seeding, runs once when the application context creates it.
 */
@Component
public class PizzaShop {
		
	/**
	 * Erstellt eine Instanz der Klasse PizzaShop
	 */
	public PizzaShop() {
		
		// Runs before initializeData, so persistence is set up before any manager below stores
		// data.
		Shop.INSTANCE.initializePersistent();

		initializeData();
	}
	
	/**
	 * Speichern von Daten in die Persistenz
	 */
	private void initializeData() {
		
		// Anlegen von Verwaltungsobjekten
		
		UserManager userManager = new UserManager();
		// One instance of each manager, used only for the seeding steps below.
		OrderManager orderManager = new OrderManager();
		OvenManager ovenManager = new OvenManager();
		Stock stock = new Stock();
		OfferCatalog offerCatalog = new OfferCatalog();
		TimeManager timeManager = new TimeManager();

		// Anlegen von Beispieldaten
		
		//Lager
		stock.addWareItem("Teig","Teig",new Money(0.5),"Teig", Units.of(100L),10,1000);
		// Every stock item gets the same quantity of 100 units and the same two trailing values,
		// 10 and 1000; items differ only by name, group, price and the fourth argument, which
		// groups them under values such as Zutat or Getränk.
		stock.addWareItem("Sauce","Sauce",new Money(0.5),"Sauce", Units.of(100L),10,1000);
		stock.addWareItem("Besteckset","Besteck",new Money(15.0),"Besteckset", Units.of(100L),10,1000);
		stock.addWareItem("Kopfsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(100L),10,1000);
		stock.addWareItem("Kohlsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(100L),10,1000);
		stock.addWareItem("Yogurt","Dressing",new Money(0.5),"Dressing", Units.of(100L),10,1000);
		stock.addWareItem("Olivenöl","Dressing",new Money(0.5),"Dressing", Units.of(100L),10,1000);
		stock.addWareItem("Coca Cola","Getränk",new Money(2.0),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Emmentaler","Käse",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		stock.addWareItem("Fanta","Getränk",new Money(2.0),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Sprite","Getränk",new Money(2.0),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Radeberger","Bier",new Money(2.5),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Becks","Bier",new Money(2.5),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Salami","Wurst",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		stock.addWareItem("Schinken","Wurst",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		stock.addWareItem("Hasseröder","Bier",new Money(2.5),"Getränk", Units.of(100L),10,1000);
		stock.addWareItem("Champignons","Gemüse",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		stock.addWareItem("Gouda","Käse",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		stock.addWareItem("Ananas","Obst",new Money(0.5),"Zutat", Units.of(100L),10,1000);
		
		//Mitarbeiter
		userManager.addEmployee("Boss", "123", new Capability("Administrator"), "Bergmann", "Lukas", "0123456");
		// Each employee gets exactly one Capability whose name marks the role; Boss is the only
		// one given Administrator.
		userManager.addEmployee("Hans", "123", new Capability("Telefonist"), "Wurst", "Hans", "0123456");
		userManager.addEmployee("Jonas", "123", new Capability("Bäcker"), "Zimmer", "Jonas", "0123456");
		userManager.addEmployee("Paul", "123", new Capability("Lieferbote"), "Richter", "Paul", "0123456");
		userManager.addEmployee("Felix", "123", new Capability("Lagerverwalter"), "Hoffmann", "Felix", "0123456");

		// Arguments are last name, first name, phone and address; all five customers share the
		// same phone number, so only their names tell them apart.
		userManager.addCustomer("Bergmann", "Lukas", "0123456", "10115, Musterstadt, Strasse 1");
		userManager.addCustomer("Hoffmann", "Felix", "0123456", "12345, Dresden, Strasse 2");
		userManager.addCustomer("Richter", "Paul", "0123456", "23456, Berlin, Strasse 3");
		userManager.addCustomer("Zimmer", "Jonas", "0123456", "34567, Köln, Strasse 4");
		userManager.addCustomer("Lange", "Paul", "0123456", "45678, Lübeck, Strasse 5");

		// Kunden
		UserIdentifier customerID1 = new UserIdentifier(String.valueOf(userManager.getIdByCustomerData("Lukas", "Bergmann", "0123456")));
		// The lookup takes first name before last name, the reverse of the addCustomer order
		// above. Paul Richter and Paul Lange share a first name, so the last name is what
		// separates customer 3 from customer 5. String.valueOf turns the returned id into the
		// String the UserIdentifier constructor takes.
		UserIdentifier customerID2 = new UserIdentifier(String.valueOf(userManager.getIdByCustomerData("Felix", "Hoffmann", "0123456")));
		UserIdentifier customerID3 = new UserIdentifier(String.valueOf(userManager.getIdByCustomerData("Paul", "Richter", "0123456")));
		UserIdentifier customerID4 = new UserIdentifier(String.valueOf(userManager.getIdByCustomerData("Jonas", "Zimmer", "0123456")));
		UserIdentifier customerID5 = new UserIdentifier(String.valueOf(userManager.getIdByCustomerData("Paul", "Lange", "0123456")));
		
		// Each Customer is fetched by its identifier; these objects become the owners and address
		// sources of the orders below.
		Customer customer1 = userManager.get(Customer.class, customerID1);			
		Customer customer2 = userManager.get(Customer.class, customerID2);
		Customer customer3 = userManager.get(Customer.class, customerID3);
		Customer customer4 = userManager.get(Customer.class, customerID4);
		Customer customer5 = userManager.get(Customer.class, customerID5);
		
		// Beispiel für DateTime Objekte mit Beginn- und Enddatum
		customer5.getRentingDatesList().add(timeManager.getDateTime());
		customer5.getRentingDatesList().add(timeManager.getDateTime());
		// Hands the modified customer back to the manager after its list was changed.
		userManager.update(customer5);
		
		// Erstellen von Pizzen
		Pizza pizza1 = new Pizza("Pizza Hawaii","Pizza");
		// Ingredients are added one by one with their own price and amount; updateOfferPrice is
		// called once, after the last ingredient.
		pizza1.addIngredient("Teig","Teig",new Money(0.5),"Teig", Units.of(1L));
		pizza1.addIngredient("Sauce","Sauce",new Money(0.5),"Sauce", Units.of(1L));
		pizza1.addIngredient("Schinken","Wurst",new Money(0.5),"Zutat", Units.of(2L));
		pizza1.addIngredient("Ananas","Frucht",new Money(0.5),"Zutat", Units.of(2L));
		pizza1.updateOfferPrice();	
		
		Pizza pizza2 = new Pizza("Pizza Salami","Pizza");
		pizza2.addIngredient("Teig","Teig",new Money(0.5),"Teig", Units.of(1L));
		pizza2.addIngredient("Sauce","Sauce",new Money(0.5),"Sauce", Units.of(1L));
		pizza2.addIngredient("Salami","Wurst",new Money(0.5),"Zutat", Units.of(1L));
		pizza2.addIngredient("Champignons","Gemüse",new Money(0.5),"Zutat", Units.of(1L));
		pizza2.updateOfferPrice();
		
		// Same ingredients as pizza1, but hidden with setInvisible; the hidden copies are the
		// products used by the finished orders below.
		Pizza pizza3 = new Pizza("Pizza Hawaii","Pizza");
		pizza3.addIngredient("Teig","Teig",new Money(0.5),"Teig", Units.of(1L));
		pizza3.addIngredient("Sauce","Sauce",new Money(0.5),"Sauce", Units.of(1L));
		pizza3.addIngredient("Schinken","Wurst",new Money(0.5),"Zutat", Units.of(2L));
		pizza3.addIngredient("Ananas","Frucht",new Money(0.5),"Zutat", Units.of(2L));
		pizza3.updateOfferPrice();	
		// Hidden only after its price has been updated, matching the order used for every hidden
		// product.
		pizza3.setInvisible();
		
		Pizza pizza4 = new Pizza("Pizza Salami","Pizza");
		pizza4.addIngredient("Teig","Teig",new Money(0.5),"Teig", Units.of(1L));
		pizza4.addIngredient("Sauce","Sauce",new Money(0.5),"Sauce", Units.of(1L));
		pizza4.addIngredient("Salami","Wurst",new Money(0.5),"Zutat", Units.of(1L));
		pizza4.addIngredient("Champignons","Gemüse",new Money(0.5),"Zutat", Units.of(1L));
		pizza4.updateOfferPrice();
		pizza4.setInvisible();
		
		// Erstellen von Salaten
		Salad salad1 = new Salad("Salat mit Hähnchenstreifen","Salat");
		salad1.addIngredient("Kopfsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(1L));
		salad1.addIngredient("Yogurt","Dressing",new Money(0.5),"Dressing", Units.of(1L));
		// Gouda is priced at 0.75 here, while the stock item added earlier uses 0.5; the
		// ingredient price is passed separately from the stock entry.
		salad1.addIngredient("Gouda","Käse",new Money(0.75),"Zutat", Units.of(1L));
		salad1.updateOfferPrice();
		
		Salad salad2 = new Salad("Salat mit Thunfisch","Salat");
		salad2.addIngredient("Kopfsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(1L));
		salad2.addIngredient("Yogurt","Dressing",new Money(0.5),"Dressing", Units.of(1L));
		salad2.addIngredient("Gouda","Käse",new Money(0.75),"Zutat", Units.of(1L));
		salad2.updateOfferPrice();
		
		// salad3 and salad4 repeat salad1 and salad2 and are hidden in the same way as pizza3 and
		// pizza4.
		Salad salad3 = new Salad("Salat mit Hähnchenstreifen","Salat");
		salad3.addIngredient("Kopfsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(1L));
		salad3.addIngredient("Yogurt","Dressing",new Money(0.5),"Dressing", Units.of(1L));
		salad3.addIngredient("Gouda","Käse",new Money(0.75),"Zutat", Units.of(1L));
		salad3.updateOfferPrice();
		salad3.setInvisible();
		
		Salad salad4 = new Salad("Salat mit Thunfisch","Salat");
		salad4.addIngredient("Kopfsalat","Salat",new Money(0.5),"Salatgrundzutat", Units.of(1L));
		salad4.addIngredient("Yogurt","Dressing",new Money(0.5),"Dressing", Units.of(1L));
		salad4.addIngredient("Gouda","Käse",new Money(0.75),"Zutat", Units.of(1L));
		salad4.updateOfferPrice();
		salad4.setInvisible();
		
		// Hinzufügen von Produkten in den Angebotskatalog
		offerCatalog.add(pizza1);
		// All eight products go into the catalog, the hidden copies included.
		offerCatalog.add(pizza2);
		offerCatalog.add(salad1);
		offerCatalog.add(salad2);
		offerCatalog.add(pizza3);
		offerCatalog.add(pizza4);
		offerCatalog.add(salad3);
		offerCatalog.add(salad4);
				
		// Erstellen von Orderlines und Orders
		
		Order order1 = new Order(customerID1, customer1, timeManager.getDateTime(), orderManager.getCurrentLfdNr()); 
		// Order 1 holds two lines: two Pizza Hawaii and one salad.
		order1.addOrderline(new Orderline(pizza1,Units.of(2L)));
		order1.addOrderline(new Orderline(salad1,Units.of(1L)));
		order1.setDeliveryAddress(customer1.getAddress());
		order1.setDeliveryRequired(true);
		// Each order reads getCurrentLfdNr in its constructor call before it is added, and the
		// next order reads it only after this add.
		orderManager.add(order1);

		// Order 2 has a single line of three Pizza Salami and keeps its initial state, like order
		// 1.
		Order order2 = new Order(customerID2, customer2, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		order2.addOrderline(new Orderline(pizza2,Units.of(3L)));
		order2.setDeliveryAddress(customer2.getAddress());
		order2.setDeliveryRequired(true);
		orderManager.add(order2);
				
		/** Fertige Bestellungen **/
		
		Order order3 = new Order(customerID3, customer3, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		order3.addOrderline(new Orderline(pizza3,Units.of(2L)));
		// Order 3 mixes the hidden pizza3 with the visible salad2, so it is the one finished order
		// that uses a visible product.
		order3.addOrderline(new Orderline(salad2,Units.of(1L)));
		order3.setDeliveryAddress(customer3.getAddress());
		order3.setDeliveryRequired(true);
		// The state is set to ORDERINGFINISHED before the order is handed to the manager, so it is
		// added already finished.
		order3.setOrderState(OrderState.ORDERINGFINISHED);
		orderManager.add(order3);
		
		Order order4 = new Order(customerID4, customer4, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		// Order 4 uses only hidden products: two of pizza4 and three of salad3.
		order4.addOrderline(new Orderline(pizza4,Units.of(2L)));
		order4.addOrderline(new Orderline(salad3,Units.of(3L)));
		order4.setDeliveryAddress(customer4.getAddress());
		order4.setDeliveryRequired(true);
		order4.setOrderState(OrderState.ORDERINGFINISHED);
		orderManager.add(order4);
		
		Order order5 = new Order(customerID5, customer5, timeManager.getDateTime(), orderManager.getCurrentLfdNr());
		// Order 5 belongs to customer 5, whose renting dates were set above, and contains three of
		// the hidden salad4.
		order5.addOrderline(new Orderline(salad4,Units.of(3L)));
		order5.setDeliveryAddress(customer5.getAddress());
		order5.setDeliveryRequired(true);
		// Orders 3, 4 and 5 are the finished ones; orders 1 and 2 stay in their initial state.
		order5.setOrderState(OrderState.ORDERINGFINISHED);
		orderManager.add(order5);
		
		
		// Erstellen von Öfen
		String name1 = "Ofen Nr.".concat(String.valueOf(ovenManager.getOvenCount() + 1));
		// The name is built from the current count plus one; with no ovens yet, a count of 0 gives
		// "Ofen Nr.1".
		ovenManager.addOven(name1);
		// Only the first oven is fetched and set to AVAILABLE; mergeOven then passes the changed
		// oven back to the manager.
		Oven oven = ovenManager.getOvenById(ovenManager.getFirstOvenId());
		oven.setOvenState(OvenState.AVAILABLE);
		ovenManager.mergeOven(oven);
		
		// The count is read again before each add, so with one oven present the next name is "Ofen
		// Nr.2", followed by 3 and 4.
		String name2 = "Ofen Nr.".concat(String.valueOf(ovenManager.getOvenCount() + 1));
		// These three ovens are only added; their state is never set here.
		ovenManager.addOven(name2);
		String name3 = "Ofen Nr.".concat(String.valueOf(ovenManager.getOvenCount() + 1));
		ovenManager.addOven(name3);
		String name4 = "Ofen Nr.".concat(String.valueOf(ovenManager.getOvenCount() + 1));
		ovenManager.addOven(name4);
	}

}
