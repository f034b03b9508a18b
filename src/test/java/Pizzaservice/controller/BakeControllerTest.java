/*
 * Tests the kitchen side. A telephone session places an order, a baker session takes it, and then
 * preparing, baking and finishing are driven through requests. Each step is checked against the
 * database with the entity cache cleared. Stock and ovens are checked as well: their amounts are
 * read before an action and compared after it, since other tests also consume them.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.salespointframework.core.database.Database;
import org.salespointframework.core.quantity.Units;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Oven;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderState;
import Pizzaservice.model.Orderline;
import Pizzaservice.model.OvenState;
import Pizzaservice.model.Stock;
import Pizzaservice.model.WareItem;

public class BakeControllerTest extends WebTestBase {

	/**
	 * Takes the customer's finished order in a baker's session.
	 */
	private MockHttpSession takeOrder(String forename) throws Exception {
		MockHttpSession baker = login("Jonas");
		String id = storedOrderOf(forename).getIdentifier().toString();
		// The order must show in the open list before it is taken. prepareOrder is sent with the
		// baker's session, and the test then expects that baker's user name on the order.
		assertTrue(listed(send(baker, "/openOrderList"), id));
		send(baker, "/prepareOrder", "orderIdentifier", id);
		return baker;
	}

	@SuppressWarnings("unchecked")
	private boolean listed(ModelAndView mav, String orderId) {
		for (Order order : (List<Order>) model(mav, "orderList")) {
			if (order.getIdentifier().toString().equals(orderId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The order as the database holds it, past every cache.
	 */
	private Order fromDatabase(String forename) {
		// Clears the shared second-level cache, so the read sees what the controller's own
		// transactions committed rather than an older cached copy.
		Database.INSTANCE.getEntityManagerFactory().getCache().evictAll();
		return storedOrderOf(forename);
	}

	private String line(String forename, int index) {
		return fromDatabase(forename).getListOrderlines().get(index).getOrderLineIdString();
	}

	@Test
	public void takenOrderIsSplitIntoOnePieceLinesForThisBaker() throws Exception {
		MockHttpSession session = startOrder("Kai");
		// Three salads and one drink: taking the order splits the three-count line into three
		// one-piece lines, giving four lines in all.
		send(session, "/addSaladPreset", "saladtab_saladpreset", "Salat mit Thunfisch", "saladtab_preset_count", "3");
		send(session, "/addDrink", "drinktab_drink", "Sprite", "drinktab_drink_count", "1");
		send(session, "/finalizeOrder");

		MockHttpSession baker = takeOrder("Kai");

		Order order = fromDatabase("Kai");
		assertEquals(OrderState.PREPARING, order.getOrderState());
		assertEquals("Jonas", order.getBakerUserName());
		assertEquals(4, order.getListOrderlines().size());
		for (Orderline orderline : order.getListOrderlines()) {
			assertEquals("1", orderline.getOfferQuantity().toString());
			// Every piece starts open, whatever kind it is.
			assertTrue(orderline.getOffer().isOpen());
		}
		// Relies on the line order after the split: index 3 is a salad piece, so the drink is not
		// the last line.
		assertEquals("Salat mit Thunfisch", order.getListOrderlines().get(3).getOffer().getName());
		assertTrue(listed(send(baker, "/openMyOrders"), order.getIdentifier().toString()));
		ModelAndView mav = send(baker, "/resumeOrder", "orderIdentifier", order.getIdentifier().toString());
		assertEquals("templates/prepareOrderView.jsp", model(mav, "jspBaker"));
	}

	@Test
	public void preparedLinesTakeTheirWaresAndFinishTheOrder() throws Exception {
		MockHttpSession session = startOrder("Lea");
		send(session, "/addSaladPreset", "saladtab_saladpreset", "Salat mit Hähnchenstreifen", "saladtab_preset_count", "2");
		send(session, "/finalizeOrder");
		MockHttpSession baker = takeOrder("Lea");
		// Read before preparing, because other tests also draw on this ware.
		int lettuce = stockOf("Kopfsalat");

		ModelAndView mav = send(baker, "/prepareOffer", "orderLineIdentifier", line("Lea", 0));
		// A success message is still put under the fail key.
		assertEquals("Salat mit Hähnchenstreifen wurde fertiggestellt.", model(mav, "fail"));
		assertEquals(lettuce - 1, stockOf("Kopfsalat"));
		assertTrue(fromDatabase("Lea").getListOrderlines().get(0).getOffer().isReady());
		// Preparing a line that is already ready only reports it and takes no second ware.
		mav = send(baker, "/prepareOffer", "orderLineIdentifier", line("Lea", 0));
		assertEquals("Salat mit Hähnchenstreifen: fertig.", model(mav, "fail"));
		assertEquals(lettuce - 1, stockOf("Kopfsalat"));

		assertEquals("Es wurden noch nicht alle Einträge bearbeitet.", model(send(login("Jonas"), "/finishOrderPreparing"), "fail"));
		mav = send(baker, "/finishOrderPreparing");
		assertEquals("Es wurden noch nicht alle Einträge bearbeitet.", model(mav, "fail"));
		send(baker, "/prepareOffer", "orderLineIdentifier", line("Lea", 1));
		assertEquals("Die Bestellung wurde fertig bearbeitet.", model(send(baker, "/finishOrderPreparing"), "notice"));
		// PREPARINGFINISHED is the state findOrdersToDeliver selects, which hands the order over
		// to delivery.
		assertEquals(OrderState.PREPARINGFINISHED, fromDatabase("Lea").getOrderState());
	}

	@Test
	public void lineIsNotPreparedWhileAWareIsShort() throws Exception {
		MockHttpSession session = startOrder("Max");
		send(session, "/addDrink", "drinktab_drink", "Radeberger", "drinktab_drink_count", "1");
		send(session, "/finalizeOrder");
		MockHttpSession baker = takeOrder("Max");
		Stock stock = new Stock();
		WareItem beer = null;
		for (WareItem item : stock.find(WareItem.class)) {
			if (item.getProduct().getName().equals("Radeberger")) {
				beer = item;
			}
		}
		// Empties the ordered drink's stock through Stock directly, without going through a
		// controller.
		beer.setQuantity(Units.of(0));
		stock.update(beer);

		ModelAndView mav = send(baker, "/prepareOffer", "orderLineIdentifier", line("Max", 0));

		// The shortage is named, the amount is not pushed below zero and the line stays open.
		assertEquals("Konnte nicht fertiggestellt werden, es fehlt: Radeberger.", model(mav, "fail"));
		assertEquals(0, stockOf("Radeberger"));
		assertTrue(fromDatabase("Max").getListOrderlines().get(0).getOffer().isOpen());
	}

	@Test
	public void bakedLineIsReadyOnceTheOvenIsFreed() throws Exception {
		MockHttpSession session = startOrder("Nina");
		send(session, "/addPizzaPreset", "pizzatab_pizzapreset", "Pizza Salami", "pizzatab_preset_count", "2");
		send(session, "/finalizeOrder");
		MockHttpSession baker = takeOrder("Nina");
		OvenManager ovenManager = new OvenManager();
		// Ovens are counted rather than assumed. Starting a bake takes one oven from the available
		// set, and with only one free oven a second bake is refused.
		int ovens = ovenManager.findAvailableOvens().size();
		int dough = stockOf("Teig");

		assertEquals("Pizza Salami wird gebacken.", model(send(baker, "/bakeOffer", "orderLineIdentifier", line("Nina", 0)), "fail"));
		assertEquals(dough - 1, stockOf("Teig"));
		assertTrue(fromDatabase("Nina").getListOrderlines().get(0).getOffer().isBaking());
		assertEquals(ovens - 1, ovenManager.findAvailableOvens().size());
		if (ovens == 1) {
			assertEquals("Es ist kein Ofen verfügbar.", model(send(baker, "/bakeOffer", "orderLineIdentifier", line("Nina", 1)), "fail"));
		}

		// Waits past the baking time; the checks below rely on the shop's baking time being
		// shorter than 10.5 seconds.
		Thread.sleep(10500);
		// The test expects this refresh to mark the baked line ready and to give its oven back.
		send(baker, "/refresh");

		assertTrue(fromDatabase("Nina").getListOrderlines().get(0).getOffer().isReady());
		assertEquals(ovens, ovenManager.findAvailableOvens().size());
		for (Oven oven : ovenManager.findAllOvens()) {
			assertTrue(oven.getOvenState() != OvenState.BAKING);
		}
	}
}
