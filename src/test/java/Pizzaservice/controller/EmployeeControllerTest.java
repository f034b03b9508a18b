/*
 * Tests employee handling through the web layer: the seeded start state, login and logout,
 * registering, editing and removing staff, and changing one's own data. Each test logs in under
 * seeded accounts with password 123, so sessions stand for roles such as administrator and
 * telephone operator. Results are read from the message the controller puts in the model and from
 * the user manager. A changed login is proven by logging in with a fresh session.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Customer;
import Pizzaservice.model.Employee;
import Pizzaservice.model.OfferCatalog;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.Stock;
import Pizzaservice.model.WareItem;

import org.salespointframework.core.user.Capability;

public class EmployeeControllerTest extends WebTestBase {

	@Test
	public void startShowsIndexOnSeededData() throws Exception {
		// A GET of the root path needs no session and renders the index view.
		mvc.perform(get("/")).andExpect(view().name("index"));

		// Counts the seeded ware items; the test expects exactly 19, so it depends on neither the
		// seed nor another test adding a ware.
		int wares = 0;
		for (WareItem item : new Stock().find(WareItem.class)) {
			wares++;
		}
		assertEquals(19, wares);
		assertNotNull(userManager.get(Employee.class, userManager.getIdByUsername("Felix")));
		assertNotNull(userManager.getIdByCustomerData("Paul", "Lange", "0123456"));
		// The seeded customer starts with two rented cutlery sets.
		assertEquals(2, userManager.get(Customer.class, userManager.getIdByCustomerData("Paul", "Lange", "0123456")).getRentedCutleriesCount());
		assertFalse(new OfferCatalog().findVisibleOffersByCategory("Pizza").isEmpty());
		// getCurrentLfdNr is the highest running number plus one, so a result above 5 means some
		// stored order has number 5 or more.
		assertTrue(new OrderManager().getCurrentLfdNr() > 5);
		assertTrue(new OvenManager().getOvenCount() >= 4);
		// At least one oven is available at the start.
		assertFalse(new OvenManager().findAvailableOvens().isEmpty());
	}

	@Test
	public void loginAndLogoutStoreTheWorkingInterval() throws Exception {
		MockHttpSession session = login("Paul");
		// The logged-in employee is found from the session token.
		Employee paul = userManager.getUserByToken(Employee.class, session);
		assertEquals("Paul", paul.getUsername());
		int intervals = paul.getWorkingIntervals().size();

		// Logout redirects to the root, ends the session's login and stores one more working
		// interval for the employee.
		mvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/"));

		assertNull(userManager.getUserByToken(Employee.class, session));
		assertEquals(intervals + 1, userManager.get(Employee.class, paul.getIdentifier()).getWorkingIntervals().size());
	}

	@Test
	public void loginGivesWelcomeOrTheReasonOfFailure() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// Each attempt uses a fresh session, so earlier logins do not carry over.
		ModelAndView mav = send(session, "/login", "login_username", "Boss", "login_password", "123");
		assertEquals("Herzlich willkommen, Sie wurden erfolgreich angemeldet.", model(mav, "notice"));
		assertEquals("templates/notice.jsp", model(mav, "jspAdmin"));

		mav = send(new MockHttpSession(), "/login", "login_username", "Boss", "login_password", "321");
		// A wrong password and an unknown user get different messages, and the failed password
		// leaves no employee in the model.
		assertEquals("Ihr Passwort ist falsch. Versuchen Sie es erneut.", model(mav, "loginfail"));
		assertNull(model(mav, "employee"));

		mav = send(new MockHttpSession(), "/login", "login_username", "Niemand", "login_password", "123");
		assertEquals("Ihr Benutzername ist falsch. Versuchen Sie es erneut.", model(mav, "loginfail"));
	}

	/**
	 * Password 123 matches the login helper, so registered staff can be logged in with it.
	 */
	private ModelAndView register(MockHttpSession admin, String username, String capability, String forename) throws Exception {
		return send(admin, "/registerNewEmployee", "registerEmployee_username", username, "registerEmployee_password", "123",
				"registerEmployee_capability", capability, "registerEmployee_forename", forename,
				"registerEmployee_surname", "Neu", "registerEmployee_phonenumber", "555");
	}

	@Test
	public void registeredEmployeeCanLogIn() throws Exception {
		MockHttpSession admin = login("Boss");
		assertEquals("Tina Neu wurde erfolgreich hinzugefügt.", model(register(admin, "Tina", "Telefonist", "Tina"), "notice"));

		Employee tina = userManager.getUserByToken(Employee.class, login("Tina"));
		assertEquals("Telefonist", tina.getEmplCapability());
		// The role is kept both as the string copy and as a capability the framework checks.
		assertTrue(tina.hasCapability(new Capability("Telefonist")));

		// A taken username is refused even when another role is given.
		assertEquals("Benutzername ist bereits vergeben.", model(register(admin, "Tina", "Bäcker", "Tina"), "fail"));
		assertEquals("Ihre Angaben waren unvollständig.", model(register(admin, "Tom", "Bäcker", ""), "fail"));
		// Nothing is stored for an incomplete registration.
		assertFalse(userManager.contains(userManager.getIdByUsername("Tom")));
	}

	@Test
	public void editedEmployeeLogsInWithNewNamePasswordAndRole() throws Exception {
		MockHttpSession admin = login("Boss");
		register(admin, "Udo", "Bäcker", "Udo");
		String id = userManager.getIdByUsername("Udo").toString();

		// oldcapability sends the current role; afterwards the test expects only the new role to
		// remain.
		ModelAndView mav = send(admin, "/editCurrentEmployee", "editEmployee_identifier", id, "editEmployee_username", "Ute",
				"editEmployee_password", "geheim", "editEmployee_oldcapability", "Bäcker", "editEmployee_capability", "Lieferbote",
				"editEmployee_forename", "Ute", "editEmployee_surname", "Neu", "editEmployee_phonenumber", "556");
		assertEquals("Ute Neu wurde erfolgreich bearbeitet.", model(mav, "notice"));

		MockHttpSession session = new MockHttpSession();
		// A fresh session proves that the new username and password work.
		send(session, "/login", "login_username", "Ute", "login_password", "geheim");
		Employee ute = userManager.getUserByToken(Employee.class, session);
		assertEquals("Lieferbote", ute.getEmplCapability());
		assertTrue(ute.hasCapability(new Capability("Lieferbote")));
		assertFalse(ute.hasCapability(new Capability("Bäcker")));
	}

	@Test
	public void lastAdministratorAndOwnAccountAreKept() throws Exception {
		MockHttpSession admin = login("Boss");
		String bossId = userManager.getIdByUsername("Boss").toString();

		// Demoting this administrator is refused with the message that at least one must remain;
		// the test assumes no other administrator is stored.
		ModelAndView mav = send(admin, "/editCurrentEmployee", "editEmployee_identifier", bossId, "editEmployee_username", "Boss",
				"editEmployee_password", "123", "editEmployee_oldcapability", "Administrator", "editEmployee_capability", "Telefonist",
				"editEmployee_forename", "Lukas", "editEmployee_surname", "Bergmann", "editEmployee_phonenumber", "0123456");
		assertEquals("Es muss mindestens ein Administrator registriert sein.", model(mav, "fail"));

		// Removing one's own account gives back the employee list without a notice, and the
		// account and its role stay.
		mav = send(admin, "/removeEmployee", "userIdentifier", bossId);
		assertEquals("templates/employeeList.jsp", model(mav, "jspAdmin"));
		assertTrue(userManager.contains(userManager.getIdByUsername("Boss")));
		assertEquals("Administrator", userManager.get(Employee.class, userManager.getIdByUsername("Boss")).getEmplCapability());

		register(admin, "Vera", "Bäcker", "Vera");
		mav = send(admin, "/removeEmployee", "userIdentifier", userManager.getIdByUsername("Vera").toString());
		assertEquals("Vera Neu wurde erfolgreich entfernt.", model(mav, "notice"));
		// Another employee's account is deleted outright, unlike a customer, which is only
		// deactivated.
		assertFalse(userManager.contains(userManager.getIdByUsername("Vera")));
	}

	@Test
	public void onlyAnAdministratorRegistersEditsOrRemovesStaff() throws Exception {
		register(login("Boss"), "Rita", "Bäcker", "Rita");
		String ritaId = userManager.getIdByUsername("Rita").toString();
		MockHttpSession tele = login("Hans");

		// From a telephone session the request is turned away with an access message under notice,
		// and nothing is registered.
		assertEquals("Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.", model(register(tele, "Xaver", "Administrator", "Xaver"), "notice"));
		assertFalse(userManager.contains(userManager.getIdByUsername("Xaver")));

		// The edit is sent but has no effect: role and password stay as they were registered.
		send(tele, "/editCurrentEmployee", "editEmployee_identifier", ritaId, "editEmployee_username", "Rita",
				"editEmployee_password", "neu", "editEmployee_oldcapability", "Bäcker", "editEmployee_capability", "Administrator",
				"editEmployee_forename", "Rita", "editEmployee_surname", "Neu", "editEmployee_phonenumber", "555");
		Employee rita = userManager.get(Employee.class, userManager.getIdByUsername("Rita"));
		assertEquals("Bäcker", rita.getEmplCapability());
		assertTrue(rita.verifyPassword("123"));

		// Removal is likewise ignored for a non-administrator.
		send(tele, "/removeEmployee", "userIdentifier", ritaId);
		assertTrue(userManager.contains(userManager.getIdByUsername("Rita")));
	}

	@Test
	public void changedOwnDataWorksAtNextLogin() throws Exception {
		register(login("Boss"), "Willi", "Lagerverwalter", "Willi");
		MockHttpSession session = login("Willi");

		// The new username is checked against existing ones, and an empty password counts as
		// incomplete.
		ModelAndView mav = send(session, "/changeCurrentData", "editEmployee_username", "Hans", "editEmployee_password", "neu", "editEmployee_phonenumber", "1");
		assertEquals("Der Benutzername existiert bereits.", model(mav, "fail"));
		mav = send(session, "/changeCurrentData", "editEmployee_username", "Willi", "editEmployee_password", "", "editEmployee_phonenumber", "1");
		assertEquals("Ihre Angaben waren unvollständig.", model(mav, "fail"));
		mav = send(session, "/changeCurrentData", "editEmployee_username", "Wim", "editEmployee_password", "neu", "editEmployee_phonenumber", "1");
		assertEquals("Ihre persönlichen Daten wurden erfolgreich bearbeitet.", model(mav, "notice"));

		MockHttpSession next = new MockHttpSession();
		send(next, "/login", "login_username", "Wim", "login_password", "neu");
		// The new phone number is stored along with the new name and password.
		assertEquals("1", userManager.getUserByToken(Employee.class, next).getPhonenumber());
	}
}
