/*
 * Base for controller tests: each test drives the real request mappings through MockMvc, carrying
 * a mock session to act as a logged-in employee. It then checks the model or reads the database
 * directly through the managers. The helpers build on each other: login feeds startOrder, which
 * registers a customer and identifies it by its TAN. The lookups find data by the fixed surname
 * and phone that startOrder uses. Because all tests share the data, each test uses its own
 * customer forenames, so that lookups by forename hit only that test's customer.
 */
package Pizzaservice;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.model.Customer;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.Stock;
import Pizzaservice.model.UserManager;
import Pizzaservice.model.WareItem;

/**
 * Runs requests through the application's own Spring configuration and persistence. All test
 * classes share one context, so one database seeded once by PizzaShop.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/pizzaservice-servlet.xml")
public abstract class WebTestBase {

	/**
	 * These are plain instances, not Spring beans; OrderManager reaches the same database the
	 * application uses through the shared factory.
	 */
	protected final UserManager userManager = new UserManager();
	protected final OrderManager orderManager = new OrderManager();

	@Autowired
	private WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	/**
	 * Logs the employee in with password 123 and returns the session.
	 */
	protected MockHttpSession login(String username) throws Exception {
		MockHttpSession session = new MockHttpSession();
		// The response is not checked, so a failed login only shows up in later requests.
		send(session, "/login", "login_username", username, "login_password", "123");
		return session;
	}

	/**
	 * Posts the given name-value pairs and returns the model and view of the answer.
	 */
	protected ModelAndView send(MockHttpSession session, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post(url).session(session);
		// Parameters come in name-value pairs, and a name may repeat to send several values, as
		// the delivery tests do; for example (a, 1, a, 2) sends a twice.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getModelAndView();
	}

	protected Object model(ModelAndView mav, String name) {
		return mav.getModel().get(name);
	}

	/**
	 * Registers a customer of that forename and starts an order for it in a Telefonist's session.
	 */
	protected MockHttpSession startOrder(String forename) throws Exception {
		MockHttpSession session = login("Hans");
		send(session, "/registerNewCustomer", "registerCustomer_forename", forename, "registerCustomer_surname", "Besteller",
				"registerCustomer_phonenumber", "888", "registerCustomer_plz", "01067", "registerCustomer_city", "Dresden",
				"registerCustomer_street", "Straße 2");
		// The TAN is read back from the stored customer, so the registration must have committed
		// before this check.
		ModelAndView mav = send(session, "/checkCustomerData", "checkCustomer_forename", forename, "checkCustomer_surname", "Besteller",
				"checkCustomer_phonenumber", "888", "checkCustomer_tan", customer(forename).getEmplPassword());
		assertEquals("templates/tabPizza.jsp", model(mav, "jspTele"));
		return session;
	}

	protected Customer customer(String forename) {
		// Surname and phone are the fixed values that startOrder registers, so the forename alone
		// selects the customer.
		return userManager.get(Customer.class, userManager.getIdByCustomerData(forename, "Besteller", "888"));
	}

	protected Order storedOrderOf(String forename) {
		// Returns the first order whose customer has that forename, or null. A test calling
		// startOrder twice for one forename would get whichever order comes first.
		for (Order order : orderManager.findAllOrders()) {
			if (order.getCustomer().getForename().equals(forename)) {
				return order;
			}
		}
		return null;
	}

	protected int stockOf(String name) {
		for (WareItem item : new Stock().find(WareItem.class)) {
			if (item.getProduct().getName().equals(name)) {
				return item.getQuantity().getAmount().intValue();
			}
		}
		// -1 marks a missing ware, as distinct from a stocked amount of zero.
		return -1;
	}
}
