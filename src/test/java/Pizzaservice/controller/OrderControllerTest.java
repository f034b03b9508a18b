/*
 * Drives the order controller's request mappings end to end. Each test opens a customer's order on
 * a mock HTTP session, posts form fields as name-value pairs, and asserts on the German message or
 * value the controller put into the returned model. The session carries the basket from request to
 * request, so lines added earlier are priced by "/baskettab" and written out by "/finalizeOrder".
 * The stored order is then read back by customer name. Where no request reaches a needed state,
 * the tests change stored customers or orders directly through the managers and then check how the
 * controller reacts.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Customer;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderState;

public class OrderControllerTest extends WebTestBase {

	/**
	 * Posts a preset pizza and its count; the count goes in as text, so tests can also send "0",
	 * "1000" or an empty field.
	 */
	private ModelAndView addPizza(MockHttpSession session, String name, String count) throws Exception {
		return send(session, "/addPizzaPreset", "pizzatab_pizzapreset", name, "pizzatab_preset_count", count);
	}

	@Test
	public void checkCustomerRefusesWrongData() throws Exception {
		// A session that is only logged in, with no customer confirmed through startOrder, gets
		// the customer check template back in jspTele.
		assertEquals("templates/checkCustomer.jsp", model(addPizza(login("Hans"), "Pizza Salami", "1"), "jspTele"));
		MockHttpSession session = startOrder("Dora");
		String tan = customer("Dora").getEmplPassword();
		// Picks a TAN that surely differs from the real one: 654321 when the real one is 123456,
		// otherwise 123456.
		String wrongTan = tan.equals("123456") ? "654321" : "123456";

		// Every field is right except the TAN; besides the failure text, the model hands back the
		// entered forename.
		ModelAndView mav = send(session, "/checkCustomerData", "checkCustomer_forename", "Dora", "checkCustomer_surname", "Besteller",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", wrongTan);
		assertEquals("Die eingegebene TAN ist falsch. Versuchen Sie es erneut.", model(mav, "loginfail"));
		assertEquals("Dora", model(mav, "forename"));
		// Now the TAN is right, but no customer has this forename.
		mav = send(session, "/checkCustomerData", "checkCustomer_forename", "Niemand", "checkCustomer_surname", "Besteller",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", tan);
		assertEquals("Der Kunde existiert nicht in der Datenbank.", model(mav, "loginfail"));
		// An empty surname is refused as incomplete even though the rest, TAN included, would
		// match.
		mav = send(session, "/checkCustomerData", "checkCustomer_forename", "Dora", "checkCustomer_surname", "",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", tan);
		assertEquals("Ihre Angaben sind unvollständig.", model(mav, "loginfail"));

		// After Dora's account is removed, the same correct data yields a message of its own, not
		// the one for an unknown customer.
		send(session, "/removeCustomer", "userIdentifier", customer("Dora").getIdentifier().toString());
		mav = send(session, "/checkCustomerData", "checkCustomer_forename", "Dora", "checkCustomer_surname", "Besteller",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", tan);
		assertEquals("Das Konto des Kunden wurde entfernt.", model(mav, "loginfail"));
	}

	@Test
	public void finishedOrderIsStoredWithAllLinesAndPickupDiscount() throws Exception {
		MockHttpSession session = startOrder("Emil");
		addPizza(session, "Pizza Salami", "1");
		send(session, "/addSaladCustom", "saladtab_ingredient_basic", "Kopfsalat", "saladtab_ingredient_dressing", "Olivenöl",
				"saladtab_ingredient_1", "Gouda", "saladtab_ingredient_2", "", "saladtab_ingredient_3", "", "saladtab_ingredient_4", "",
				"saladtab_ingredient_5", "", "saladtab_custom_count", "1");
		send(session, "/addDrink", "drinktab_drink", "Coca Cola", "drinktab_drink_count", "1");
		send(session, "/addCutlerySet", "cutlerytab_cutleryset", "Besteckset", "cutlerytab_cutleryset_count", "1");
		send(session, "/setDeliveryRequired", "cutlerytab_deliveryrequired", "Nein");
		// The address is set although pickup was chosen, and the stored order still carries it,
		// joined as postcode, city and street.
		send(session, "/setDeliveryAddress", "cutlerytab_deliveryaddress", "Nein", "cutlerytab_plz", "01234",
				"cutlerytab_city", "Pirna", "cutlerytab_street", "Weg 3");
		assertEquals("19.95 €", model(send(session, "/baskettab"), "orderprice"));

		// Finalizing stores the order; the assertions below read it back from storage rather than
		// from the session.
		assertEquals("Die Bestellung wurde erfolgreich aufgenommen.", model(send(session, "/finalizeOrder"), "notice"));

		Order order = storedOrderOf("Emil");
		assertEquals(OrderState.ORDERINGFINISHED, order.getOrderState());
		// One line per request above: pizza, salad, drink and cutlery set, and the first line is
		// the pizza that was added first.
		assertEquals(4, order.getListOrderlines().size());
		assertEquals("Pizza Salami", order.getListOrderlines().get(0).getOffer().getName());
		assertEquals("01234, Pirna, Weg 3", order.getDeliveryAddress());
		assertEquals("19.95 €", order.getPriceString());
		// A second finalize on the same session finds an empty order, so the lines just stored are
		// not stored again.
		assertEquals("Ihre Bestellung ist leer.", model(send(session, "/finalizeOrder"), "info"));

		// 6.50 € of food picked up cost 5.85 €, not a cent more
		addPizza(session, "Pizza Hawaii", "1");
		send(session, "/addSaladPreset", "saladtab_saladpreset", "Salat mit Hähnchenstreifen", "saladtab_preset_count", "2");
		// The new basket gets the pickup choice sent again before it is priced.
		send(session, "/setDeliveryRequired", "cutlerytab_deliveryrequired", "Nein");
		// 5.85 € is 6.50 € less ten per cent (6.50 × 0.90 = 5.85), exact to the cent.
		assertEquals("5.85 €", model(send(session, "/baskettab"), "orderprice"));
	}

	@Test
	public void linesAreRefusedWithoutChoiceCountOrStock() throws Exception {
		MockHttpSession session = startOrder("Fritz");
		// An empty pizza choice is refused although the count is valid.
		assertEquals("Sie haben keine Pizza gewählt.", model(addPizza(session, "", "1"), "info"));
		assertEquals("Sie müssen eine Anzahl eingeben, die größer Null ist.", model(addPizza(session, "Pizza Hawaii", "0"), "info"));
		// A thousand pizzas need more dough than the stock holds, so the line is refused.
		assertEquals("Es ist nicht genug Teig im Lager.", model(addPizza(session, "Pizza Hawaii", "1000"), "info"));
		// A custom pizza with all five ingredient fields empty is refused.
		assertEquals("Sie müssen mindestens eine Zutat wählen.", model(send(session, "/addPizzaCustom", "pizzatab_ingredient_1", "",
				"pizzatab_ingredient_2", "", "pizzatab_ingredient_3", "", "pizzatab_ingredient_4", "", "pizzatab_ingredient_5", "",
				"pizzatab_custom_count", "1"), "info"));
		// A custom salad needs both a base and a dressing; here the base is empty while the
		// dressing and one extra ingredient are set.
		assertEquals("Sie müssen eine Grundzutat und ein Dressing wählen.", model(send(session, "/addSaladCustom",
				"saladtab_ingredient_basic", "", "saladtab_ingredient_dressing", "Yogurt", "saladtab_ingredient_1", "Gouda",
				"saladtab_ingredient_2", "", "saladtab_ingredient_3", "", "saladtab_ingredient_4", "", "saladtab_ingredient_5", "",
				"saladtab_custom_count", "1"), "info"));
		// None of the refused requests put a line into the basket, which is still empty.
		assertEquals("Ihr Warenkorb ist leer.", model(send(session, "/baskettab"), "noOrder"));

		// an empty field as the container may hand it in: equal to "", but another object
		String empty = new String("");
		// Refused like "0", which holds only if the controller tests the count by content and not
		// by reference against the "" literal.
		assertEquals("Sie müssen eine Anzahl eingeben, die größer Null ist.", model(addPizza(session, "Pizza Hawaii", empty), "info"));
		// Distinct empty strings in the unused ingredient slots are skipped, so one real
		// ingredient is enough for the pizza.
		assertEquals("Die Pizza wurde erfolgreich zur Bestellung hinzugefügt.", model(send(session, "/addPizzaCustom",
				"pizzatab_ingredient_1", "Salami", "pizzatab_ingredient_2", empty, "pizzatab_ingredient_3", empty,
				"pizzatab_ingredient_4", empty, "pizzatab_ingredient_5", empty, "pizzatab_custom_count", "1"), "info"));
		// The same holds for the salad: base, dressing and one ingredient suffice when the other
		// slots hold empty strings.
		assertEquals("Der Salat wurde erfolgreich zur Bestellung hinzugefügt.", model(send(session, "/addSaladCustom",
				"saladtab_ingredient_basic", "Kopfsalat", "saladtab_ingredient_dressing", "Yogurt", "saladtab_ingredient_1", "Gouda",
				"saladtab_ingredient_2", empty, "saladtab_ingredient_3", empty, "saladtab_ingredient_4", empty, "saladtab_ingredient_5", empty,
				"saladtab_custom_count", "1"), "info"));
		// An address whose postcode, city and street are all distinct empty strings is refused as
		// incomplete.
		assertEquals("Ihre Angaben waren unvollständig.", model(send(session, "/setDeliveryAddress", "cutlerytab_deliveryaddress", "Nein",
				"cutlerytab_plz", empty, "cutlerytab_city", empty, "cutlerytab_street", empty), "info"));
	}

	@Test
	public void freeDrinkOnlyFromThirtyEuro() throws Exception {
		MockHttpSession session = startOrder("Gina");
		// Nine Pizza Hawaii stay below 30 €, so the free drink is refused.
		addPizza(session, "Pizza Hawaii", "9");
		assertEquals("Ihr Einkaufspreis beträgt noch nicht 30 €.", model(send(session, "/addFreeDrink", "drinktab_freedrink", "Fanta"), "info"));

		// Two tuna salads lift the basket to at least 30 €, and the same free drink is then
		// accepted.
		send(session, "/addSaladPreset", "saladtab_saladpreset", "Salat mit Thunfisch", "saladtab_preset_count", "2");
		assertEquals("Fanta wurde als Gratis-Getränk hinzugefügt.", model(send(session, "/addFreeDrink", "drinktab_freedrink", "Fanta"), "info"));
		assertEquals("30.50 €", model(send(session, "/baskettab"), "orderprice"));
	}

	@Test
	public void removedLineLeavesTheBasket() throws Exception {
		MockHttpSession session = startOrder("Hugo");
		addPizza(session, "Pizza Salami", "1");
		// The basket lives in the session attribute "order"; the line's identifier is read from
		// there to post it as the form would.
		Order order = (Order) session.getAttribute("order");
		String lineId = order.getListOrderlines().get(0).getOrderLineIdString();

		assertEquals("Pizza Salami wurde von der Bestellung entfernt.", model(send(session, "/removeOrderline", "orderLineIdentifier", lineId), "info"));
		assertEquals(false, model(send(session, "/baskettab"), "existOrderline"));
	}

	@Test
	public void cancelOnlyWhileOpenOrFinishedOrdering() throws Exception {
		MockHttpSession session = startOrder("Ida");
		addPizza(session, "Pizza Salami", "1");
		send(session, "/finalizeOrder");
		String id = storedOrderOf("Ida").getIdentifier().toString();

		// No delivery choice was posted before finalizing, and the shown order reports delivery as
		// required.
		assertEquals("ja", model(send(session, "/showOrder", "orderIdentifier", id), "orderDeliveryRequired"));
		// A finished ordering can be canceled, and the stored state turns to CANCELED.
		assertEquals("Die Bestellung wurde storniert.", model(send(session, "/cancelOrder", "orderIdentifier", id), "info"));
		assertEquals(OrderState.CANCELED, storedOrderOf("Ida").getOrderState());
		assertEquals("Die Bestellung ist bereits storniert.", model(send(session, "/cancelOrder", "orderIdentifier", id), "info"));

		Order order = storedOrderOf("Ida");
		// Sets the stored order to PREPARING directly through orderManager, a state no request in
		// this test produces.
		order.setOrderState(OrderState.PREPARING);
		orderManager.update(order);
		// Once the order is preparing, cancelation is refused and the state stays PREPARING.
		assertEquals("Die Bestellung kann nicht mehr storniert werden.", model(send(session, "/cancelOrder", "orderIdentifier", id), "info"));
		assertEquals(OrderState.PREPARING, storedOrderOf("Ida").getOrderState());
	}

	@Test
	public void takenBackCutleryLeavesTheCustomerAndFillsTheStock() throws Exception {
		MockHttpSession session = startOrder("Jan");
		Customer jan = customer("Jan");
		// Two renting dates are added straight to the stored customer; returning two sets later
		// brings the rented count to 0.
		jan.getRentingDatesList().add(new DateTime());
		jan.getRentingDatesList().add(new DateTime());
		userManager.update(jan);
		// Stock before the return, to check that exactly the two returned sets are added to it.
		int stock = stockOf("Besteckset");

		// Returning three sets when only two are rented is refused.
		ModelAndView mav = send(session, "/getCutleries", "getCutlery_forename", "Jan", "getCutlery_surname", "Besteller",
				"getCutlery_phonenumber", "888", "getCutlery_count", "3");
		assertEquals("Die angegebene Anzahl kann nicht zurückgegeben werden.", model(mav, "fail"));
		mav = send(session, "/getCutleries", "getCutlery_forename", "Jan", "getCutlery_surname", "Besteller",
				"getCutlery_phonenumber", "888", "getCutlery_count", "2");
		assertEquals("Das Besteckset wurde erfolgreich zurückgenommen.", model(mav, "notice"));

		assertEquals(0, customer("Jan").getRentedCutleriesCount());
		assertEquals(stock + 2, stockOf("Besteckset"));
		// A forename no customer has is refused with the same text as in the TAN check.
		mav = send(session, "/getCutleries", "getCutlery_forename", "Kein", "getCutlery_surname", "Besteller",
				"getCutlery_phonenumber", "888", "getCutlery_count", "1");
		assertEquals("Der Kunde existiert nicht in der Datenbank.", model(mav, "fail"));
	}
}
