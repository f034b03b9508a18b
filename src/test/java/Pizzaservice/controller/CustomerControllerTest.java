/*
 * Tests customer handling through a telephone or administrator session: registering, listing,
 * removing and editing. Each step is checked by the message the controller puts in the model and
 * by reading the customer back. A customer is identified by forename, surname and phone, and that
 * is what the duplicate and clash checks test.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.salespointframework.core.user.UserIdentifier;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Customer;

public class CustomerControllerTest extends WebTestBase {

	/**
	 * Surname and phone are fixed, so forename and city are the only fields that vary.
	 */
	private ModelAndView register(MockHttpSession session, String forename, String city) throws Exception {
		return send(session, "/registerNewCustomer", "registerCustomer_forename", forename, "registerCustomer_surname", "Kunde",
				"registerCustomer_phonenumber", "999", "registerCustomer_plz", "01067", "registerCustomer_city", city,
				"registerCustomer_street", "Straße 1");
	}

	@SuppressWarnings("unchecked")
	private Customer listed(MockHttpSession session, String forename) throws Exception {
		for (Customer customer : (List<Customer>) model(send(session, "/customerList"), "customerList")) {
			if (customer.getForename().equals(forename)) {
				return customer;
			}
		}
		return null;
	}

	@Test
	public void registeredCustomerIsListedWithAWorkingTan() throws Exception {
		MockHttpSession session = login("Hans");
		assertEquals("Anna Kunde wurde erfolgreich hinzugefügt.", model(register(session, "Anna", "Dresden"), "notice"));

		Customer anna = listed(session, "Anna");
		assertEquals("01067, Dresden, Straße 1", anna.getAddress());
		// The TAN copy verifies as the password, so the customer can identify with it at once.
		assertTrue(anna.verifyPassword(anna.getEmplPassword()));

		// The same name and phone with another city still count as the same customer.
		assertEquals("Der Kunde existiert bereits in der Datenbank.", model(register(session, "Anna", "Berlin"), "fail"));
		// An empty city makes the data incomplete.
		assertEquals("Ihre Angaben waren unvollständig.", model(register(session, "Anna", ""), "fail"));
	}

	@Test
	public void removedCustomerIsInactiveUntilRegisteredAgain() throws Exception {
		MockHttpSession session = login("Boss");
		register(session, "Bert", "Dresden");
		UserIdentifier id = userManager.getIdByCustomerData("Bert", "Kunde", "999");

		assertEquals("Bert Kunde wurde erfolgreich entfernt.", model(send(session, "/removeCustomer", "userIdentifier", id.toString()), "notice"));
		// Removal deactivates the customer under the same identifier instead of deleting it, and
		// the list leaves inactive customers out.
		assertFalse(userManager.get(Customer.class, id).isActive());
		assertEquals(null, listed(session, "Bert"));

		// Registering the same name and phone again reactivates that identifier and takes the new
		// address.
		register(session, "Bert", "Leipzig");
		Customer bert = userManager.get(Customer.class, id);
		assertTrue(bert.isActive());
		assertEquals("01067, Leipzig, Straße 1", bert.getAddress());
	}

	@Test
	public void editedCustomerIsStoredUnlessItClashes() throws Exception {
		MockHttpSession session = login("Hans");
		register(session, "Carl", "Dresden");
		String id = userManager.getIdByCustomerData("Carl", "Kunde", "999").toString();

		// These are the seeded customer's name and phone, so the edit clashes and is refused.
		ModelAndView mav = send(session, "/editCurrentCustomer", "editCustomer_identifier", id, "editCustomer_forename", "Paul",
				"editCustomer_surname", "Lange", "editCustomer_phonenumber", "0123456", "editCustomer_address", "x");
		assertEquals("Es existiert bereits ein Kunde mit den Daten.", model(mav, "fail"));

		mav = send(session, "/editCurrentCustomer", "editCustomer_identifier", id, "editCustomer_forename", "Carl",
				"editCustomer_surname", "Kunde", "editCustomer_phonenumber", "998", "editCustomer_address", "1, A, B");
		assertEquals("Carl Kunde wurde erfolgreich bearbeitet.", model(mav, "notice"));
		assertEquals("1, A, B", userManager.get(Customer.class, userManager.getIdByCustomerData("Carl", "Kunde", "998")).getAddress());
	}
}
