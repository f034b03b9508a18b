/*
 * Handles the staff pages for customers: the registration and edit forms, creating or reactivating
 * customers, listing active ones, editing them and deactivating them. Each handler first resolves
 * the logged-in Employee from the session through the UserManager and puts it in the model. It
 * then fills role-keyed template slots (jspAdmin, jspTele and, on the page-only handlers,
 * jspBaker, jspDelivery and jspStore) and renders the index view. Customers are never deleted
 * outright: removal marks them inactive, and registering the same forename, surname and phone
 * number again reactivates that record instead of creating a duplicate.
 */
package Pizzaservice.controller;

import Pizzaservice.model.Customer;
import Pizzaservice.model.Employee;
import Pizzaservice.model.UserManager;

import javax.servlet.http.HttpSession;

import org.salespointframework.core.user.UserIdentifier;
import org.salespointframework.util.Iterables;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class CustomerController {

	/**
	 * Created directly by the controller with new; every handler here uses this one instance for
	 * user lookups and updates.
	 */
	private final UserManager userManager = new UserManager();

	@RequestMapping("/registerCustomer")
	public ModelAndView registerCustomer(ModelAndView mav, HttpSession session) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// Admin and telephone roles get the registration form, while the baker, delivery and store
		// roles get the access-denied notice set below.
		mav.addObject("jspAdmin", "templates/registerCustomer.jsp");
		mav.addObject("jspTele", "templates/registerCustomer.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/registerNewCustomer")
	public ModelAndView registerNewCustomer(ModelAndView mav, HttpSession session,
			@RequestParam("registerCustomer_forename") String forename,
			@RequestParam("registerCustomer_surname") String surname,
			@RequestParam("registerCustomer_phonenumber") String phonenumber,
			@RequestParam("registerCustomer_plz") String plz, @RequestParam("registerCustomer_city") String city,
			@RequestParam("registerCustomer_street") String street) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// All six fields must be non-empty. Only the empty string is compared, so whitespace-only
		// input passes this check.
		if (!"".equals(forename) && !"".equals(surname) && !"".equals(phonenumber) && !"".equals(plz)
				&& !"".equals(city) && !"".equals(street)) {
			// Joins the parts with comma and space, e.g. plz "01069", city "Dresden" and street
			// "Hauptstr. 1" give "01069, Dresden, Hauptstr. 1".
			String address = plz + ", " + city + ", " + street;
			// Duplicates are detected by forename, surname and phone number only, and the address
			// plays no part. A null result means no customer with that combination exists yet.
			UserIdentifier customerID = userManager.getIdByCustomerData(forename, surname, phonenumber);
			if (customerID == null) {
				userManager.addCustomer(surname, forename, phonenumber, address);
				String notice = forename + " " + surname + " wurde erfolgreich hinzugefügt.";
				mav.addObject("jspAdmin", "templates/notice.jsp");
				mav.addObject("jspTele", "templates/notice.jsp");
				mav.addObject("notice", notice);
			} else if (customerID != null && (!userManager.get(Customer.class, customerID).isActive())) {
				// Reached when an inactive customer with the same name and phone number exists.
				// That customer is reactivated and given the newly entered address instead of a
				// second record being added, and the user sees the same success notice as for a
				// new customer.
				Customer customer = userManager.get(Customer.class, customerID);
				customer.setActive();
				customer.setAddress(address);
				userManager.update(customer);
				String notice = forename + " " + surname + " wurde erfolgreich hinzugefügt.";
				mav.addObject("jspAdmin", "templates/notice.jsp");
				mav.addObject("jspTele", "templates/notice.jsp");
				mav.addObject("notice", notice);
			} else {
				// An active customer with that data already exists, so the form is shown again
				// with the error under the fail key.
				mav.addObject("fail", "Der Kunde existiert bereits in der Datenbank.");
				mav.addObject("jspAdmin", "templates/registerCustomer.jsp");
				mav.addObject("jspTele", "templates/registerCustomer.jsp");
			}
		} else {
			mav.addObject("fail", "Ihre Angaben waren unvollständig.");
			mav.addObject("jspAdmin", "templates/registerCustomer.jsp");
			mav.addObject("jspTele", "templates/registerCustomer.jsp");
		}
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/customerList")
	public ModelAndView customerList(ModelAndView mav, HttpSession session) {
		boolean existCustomer = false;
		// An empty result means there are no active customers, and customerList is then left out
		// of the model so the page relies on existCustomer. findActiveCustomer is queried a second
		// time for the list itself.
		existCustomer = !Iterables.isEmpty(userManager.findActiveCustomer());
		if (existCustomer) {
			mav.addObject("customerList", userManager.findActiveCustomer());
		}
		mav.addObject("existCustomer", existCustomer);
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		mav.addObject("jspAdmin", "templates/customerList.jsp");
		mav.addObject("jspTele", "templates/customerList.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/editCustomer")
	public ModelAndView editCustomer(ModelAndView mav, HttpSession session,
			@RequestParam("userIdentifier") UserIdentifier userIdentifier) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// Loads the customer chosen in the list so the edit form can be prefilled from
		// customerData.
		Customer customerData = userManager.get(Customer.class, userIdentifier);
		mav.addObject("customerData", customerData);
		mav.addObject("jspAdmin", "templates/editCustomer.jsp");
		mav.addObject("jspTele", "templates/editCustomer.jsp");
		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/editCurrentCustomer")
	public ModelAndView editCurrentCustomer(ModelAndView mav, HttpSession session,
			@RequestParam("editCustomer_identifier") UserIdentifier userIdentifier,
			@RequestParam("editCustomer_forename") String forename,
			@RequestParam("editCustomer_surname") String surname,
			@RequestParam("editCustomer_phonenumber") String phonenumber,
			@RequestParam("editCustomer_address") String address) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// The edit form takes the address as a single field, whereas registration builds it from
		// postal code, city and street.
		if (!"".equals(forename) && !"".equals(surname) && !"".equals(phonenumber) && !"".equals(address)) {
			Customer editingCustomer = userManager.get(Customer.class, userIdentifier);
			// When existsCustomer reports a match for this identifier and the new name and phone
			// number, nothing is changed and the form is shown again with the stored data.
			if (!userManager.existsCustomer(userIdentifier, forename, surname, phonenumber)) {
				editingCustomer.setForename(forename);
				editingCustomer.setSurname(surname);
				editingCustomer.setPhonenumber(phonenumber);
				editingCustomer.setAddress(address);
				userManager.update(editingCustomer);
				String notice = forename + " " + surname + " wurde erfolgreich bearbeitet.";
				mav.addObject("jspAdmin", "templates/notice.jsp");
				mav.addObject("jspTele", "templates/notice.jsp");
				mav.addObject("notice", notice);
			} else {
				mav.addObject("fail", "Es existiert bereits ein Kunde mit den Daten.");
				Customer customerData = userManager.get(Customer.class, userIdentifier);
				mav.addObject("customerData", customerData);
				mav.addObject("jspAdmin", "templates/editCustomer.jsp");
				mav.addObject("jspTele", "templates/editCustomer.jsp");
			}
		} else {
			mav.addObject("fail", "Ihre Angaben waren unvollständig.");
			// Reloads the stored record so the form is refilled with the saved values rather than
			// the rejected input.
			Customer customerData = userManager.get(Customer.class, userIdentifier);
			mav.addObject("customerData", customerData);
			mav.addObject("jspAdmin", "templates/editCustomer.jsp");
			mav.addObject("jspTele", "templates/editCustomer.jsp");
		}
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/removeCustomer")
	public ModelAndView removeCustomer(ModelAndView mav, HttpSession session,
			@RequestParam("userIdentifier") UserIdentifier userIdentifier) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// An unknown identifier only produces the generic failure notice.
		if (userManager.contains(userIdentifier)) {
			Customer deleteCustomer = userManager.get(Customer.class, userIdentifier);
			// The notice is built from the stored name before the customer is deactivated.
			String notice = deleteCustomer.getForename() + " " + deleteCustomer.getSurname()
					+ " wurde erfolgreich entfernt.";
			mav.addObject("notice", notice);
			// Soft delete: the record stays and is only flagged inactive. This keeps it out of
			// findActiveCustomer and lets a later registration with the same data reactivate it.
			deleteCustomer.setInactive();
			userManager.update(deleteCustomer);
		} else {
			String notice = "Vorgang fehlgeschlagen...";
			mav.addObject("notice", notice);
		}
		// Only the admin and telephone slots are set here, for both outcomes.
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

}
