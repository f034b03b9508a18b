package Pizzaservice;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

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

/**
 * Runs requests through the application's own Spring configuration and persistence. All test
 * classes share one context, so one database seeded once by PizzaShop.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/pizzaservice-servlet.xml")
public abstract class WebTestBase {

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
		send(session, "/login", "login_username", username, "login_password", "123");
		return session;
	}

	/**
	 * Posts the given name-value pairs and returns the model and view of the answer.
	 */
	protected ModelAndView send(MockHttpSession session, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post(url).session(session);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getModelAndView();
	}

	protected Object model(ModelAndView mav, String name) {
		return mav.getModel().get(name);
	}
}
