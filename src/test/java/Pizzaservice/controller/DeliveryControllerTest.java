/*
 * Tests delivery. Helpers take an order through the telephone and kitchen steps to the prepared
 * state. A driver session then chooses orders, which produces bill and delivery sheet PDFs that
 * are read back from disk, and finishes or cancels them. The checks cover the new TAN on the bill,
 * the order states and the customer's rented cutlery count.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Orderline;
import Pizzaservice.model.OrderState;

public class DeliveryControllerTest extends WebTestBase {

	/**
	 * Orders a salad and a cutlery set for the customer and has the kitchen prepare it.
	 */
	private String preparedOrder(String forename) throws Exception {
		MockHttpSession session = startOrder(forename);
		send(session, "/addSaladPreset", "saladtab_saladpreset", "Salat mit Thunfisch", "saladtab_preset_count", "1");
		send(session, "/addCutlerySet", "cutlerytab_cutleryset", "Besteckset", "cutlerytab_cutleryset_count", "1");
		send(session, "/finalizeOrder");
		String id = storedOrderOf(forename).getIdentifier().toString();
		MockHttpSession baker = login("Jonas");
		send(baker, "/prepareOrder", "orderIdentifier", id);
		// The lines are read after prepareOrder, so every one-piece line from the split gets
		// prepared.
		for (Orderline orderline : storedOrderOf(forename).getListOrderlines()) {
			send(baker, "/prepareOffer", "orderLineIdentifier", orderline.getOrderLineIdString());
		}
		// With all lines ready, this moves the order to PREPARINGFINISHED, where the driver's list
		// finds it.
		send(baker, "/finishOrderPreparing");
		return id;
	}

	/**
	 * The text of the newest PDF in the folder C: whose name starts so.
	 */
	private String newestPdf(String prefix) throws Exception {
		File newest = null;
		// Keeps the last-modified file among those with the prefix; on equal times the later one
		// listed wins because of >=. With no match, newest stays null and newest.getPath() throws
		// NullPointerException.
		for (File file : new File("C:/").listFiles()) {
			if (file.getName().startsWith(prefix) && (newest == null || file.lastModified() >= newest.lastModified())) {
				newest = file;
			}
		}
		PdfReader reader = new PdfReader(newest.getPath());
		// Only the text of the first page is extracted.
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		return text;
	}

	@Test
	public void chosenOrdersGetBillsWithANewTanAndADeliverySheet() throws Exception {
		String olga = preparedOrder("Olga");
		String pia = preparedOrder("Pia");
		MockHttpSession driver = login("Paul");
		// The list view supplies a placeholder value, which is sent back both as the hidden field
		// and as the first checkbox entry. The empty-choice test shows that an entry equal to it
		// is not taken as an order.
		String placeholder = model(send(driver, "/openPreparedOrders"), "orderlist_orderid1").toString();

		ModelAndView mav = send(driver, "/deliverOrders", "orderlistorderid1", placeholder,
				"orderlist_orders", placeholder, "orderlist_orders", olga, "orderlist_orders", pia);

		assertEquals("Rechnungen wurden generiert.", model(mav, "fail"));
		assertEquals(OrderState.DELIVERING, storedOrderOf("Olga").getOrderState());
		assertEquals("Paul", storedOrderOf("Pia").getDeliveryboyUserName());
		String tan = customer("Olga").getEmplPassword();
		// Delivering gives the customer a new TAN: the bill shows it, and the next check accepts
		// it, so the stored TAN is now the new one.
		assertTrue(newestPdf("Rechnung - Olga Besteller").contains("Neue TAN: " + tan));
		assertTrue(newestPdf("Lieferauftrag").contains("Pia Besteller"));
		mav = send(login("Hans"), "/checkCustomerData", "checkCustomer_forename", "Olga", "checkCustomer_surname", "Besteller",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", tan);
		assertEquals("templates/tabPizza.jsp", model(mav, "jspTele"));
		assertEquals(true, model(send(driver, "/openPreparedOrders"), "activeDelivery"));
	}

	@Test
	public void emptyChoiceDeliversNothing() throws Exception {
		MockHttpSession driver = login("Paul");
		String placeholder = model(send(driver, "/openPreparedOrders"), "orderlist_orderid1").toString();

		ModelAndView mav = send(driver, "/deliverOrders", "orderlistorderid1", placeholder, "orderlist_orders", placeholder);

		assertEquals("Sie haben keine Bestellung gewählt.", model(mav, "info"));
	}

	@Test
	public void finishedDeliveryRegistersCutleryAndCanceledOneFails() throws Exception {
		String rita = preparedOrder("Rita");
		String sven = preparedOrder("Sven");
		MockHttpSession driver = login("Paul");
		// Here the placeholder is an arbitrary string that matches the hidden field.
		send(driver, "/deliverOrders", "orderlistorderid1", "x", "orderlist_orders", "x", "orderlist_orders", rita,
				"orderlist_orders", sven);

		assertEquals("Die Bestellung wurde abgeschlossen.", model(send(driver, "/finishOrderDelivery", "orderIdentifier", rita), "info"));
		assertEquals(OrderState.COMPLETED, storedOrderOf("Rita").getOrderState());
		// Completing the order counts its one cutlery set as rented by the customer.
		assertEquals(1, customer("Rita").getRentedCutleriesCount());

		assertEquals("Die Bestellung wurde abgebrochen.", model(send(driver, "/cancelOrderDelivery", "orderIdentifier", sven), "info"));
		assertEquals(OrderState.FAILED, storedOrderOf("Sven").getOrderState());
		// With one order completed and the other canceled, none of this driver's deliveries stays
		// open.
		assertEquals(false, model(send(driver, "/openMyDeliveredOrders"), "existOpenDelivery"));
	}
}
