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
import Pizzaservice.model.UserManager;
import Pizzaservice.model.WareItem;

public class EmployeeControllerTest extends WebTestBase {

	private final UserManager userManager = new UserManager();

	@Test
	public void startShowsIndexOnSeededData() throws Exception {
		mvc.perform(get("/")).andExpect(view().name("index"));

		int wares = 0;
		for (WareItem item : new Stock().find(WareItem.class)) {
			wares++;
		}
		assertEquals(19, wares);
		assertNotNull(userManager.get(Employee.class, userManager.getIdByUsername("Felix")));
		assertNotNull(userManager.getIdByCustomerData("Paul", "Lange", "0123456"));
		assertEquals(2, userManager.get(Customer.class, userManager.getIdByCustomerData("Paul", "Lange", "0123456")).getRentedCutleriesCount());
		assertFalse(new OfferCatalog().findVisibleOffersByCategory("Pizza").isEmpty());
		assertTrue(new OrderManager().getCurrentLfdNr() > 5);
		assertTrue(new OvenManager().getOvenCount() >= 4);
		assertFalse(new OvenManager().findAvailableOvens().isEmpty());
	}

	@Test
	public void loginAndLogoutStoreTheWorkingInterval() throws Exception {
		MockHttpSession session = login("Paul");
		Employee paul = userManager.getUserByToken(Employee.class, session);
		assertEquals("Paul", paul.getUsername());
		int intervals = paul.getWorkingIntervals().size();

		mvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/"));

		assertNull(userManager.getUserByToken(Employee.class, session));
		assertEquals(intervals + 1, userManager.get(Employee.class, paul.getIdentifier()).getWorkingIntervals().size());
	}

	@Test
	public void loginGivesWelcomeOrTheReasonOfFailure() throws Exception {
		MockHttpSession session = new MockHttpSession();
		ModelAndView mav = send(session, "/login", "login_username", "Boss", "login_password", "123");
		assertEquals("Herzlich willkommen, Sie wurden erfolgreich angemeldet.", model(mav, "notice"));
		assertEquals("templates/notice.jsp", model(mav, "jspAdmin"));

		mav = send(new MockHttpSession(), "/login", "login_username", "Boss", "login_password", "321");
		assertEquals("Ihr Passwort ist falsch. Versuchen Sie es erneut.", model(mav, "loginfail"));
		assertNull(model(mav, "employee"));

		mav = send(new MockHttpSession(), "/login", "login_username", "Niemand", "login_password", "123");
		assertEquals("Ihr Benutzername ist falsch. Versuchen Sie es erneut.", model(mav, "loginfail"));
	}
}
