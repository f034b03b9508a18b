package Pizzaservice.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.PersistentUserManager;
import org.salespointframework.core.user.UserIdentifier;

/**
 * A specialized manager class for handling users.
 * 
 *
 */
public class UserManager extends PersistentUserManager {

	/**
	 * One clock supplies the creation timestamp of every user this manager adds.
	 */
	private final TimeManager timeManager = new TimeManager();

	/**
	 * Calls the method to add an Employee to the repository.
	 * 
	 * @param username
	 * @param password
	 * @param capability
	 * @param surname
	 * @param forename
	 * @param phonenumber
	 * @return
	 */
	public boolean addEmployee(String username, String password, Capability capability, String surname, String forename,
			String phonenumber) {

		// Usernames must be unique among employees, and only employees are scanned. A duplicate
		// returns false before any ID is generated.
		for (Employee employee : find(Employee.class)) {
			if (employee.getUsername().equals(username)) {
				return false;
			}
		}

		Generator generator = new Generator();
		String ID = generator.generateID();
		UserIdentifier userIdentifier = new UserIdentifier(ID);

		Employee employee = new Employee(userIdentifier, username, password, capability, surname, forename, phonenumber,
				timeManager.getDateTime());
		add(employee);
		return true;

	}

	/**
	 * Adds a customer to the UserEntity.
	 * 
	 * @param surname
	 * @param forename
	 * @param phonenumber
	 * @param address
	 */
	public void addCustomer(String surname, String forename, String phonenumber, String address) {

		Generator generator = new Generator();
		String ID = generator.generateID();
		UserIdentifier userIdentifier = new UserIdentifier(ID);
		String currentTAN = String.valueOf(generator.generateTAN());
		// Customers get no uniqueness check here. existsCustomer is the separate check for
		// matching name and phone number.
		Capability capability = new Capability("Kunde");

		Customer customer = new Customer(userIdentifier, currentTAN, capability, surname, forename, phonenumber, address,
				timeManager.getDateTime());

		add(customer);

	}

	public UserIdentifier getIdByUsername(String username) {

		// If no employee has this username, this fresh identifier is returned rather than null,
		// unlike getIdByCustomerData.
		UserIdentifier userIdentifier = new UserIdentifier();
		for (Employee employee : find(Employee.class)) {
			if (employee.getUsername().equals(username)) {
				userIdentifier = employee.getIdentifier();
				break;
			}
		}
		return userIdentifier;
	}

	/**
	 * 
	 * @param forename
	 *            the forename of the Customer you are searching
	 * @param surname
	 *            the surname of the Customer you are searching
	 * @param phonenumber
	 *            the phonenumber of the Customer you are searching
	 * @return the UserIdentifier or null
	 */
	public UserIdentifier getIdByCustomerData(String forename, String surname, String phonenumber) {

		Customer customer;
		UserIdentifier userIdentifier = new UserIdentifier();
		Iterator<Customer> iter = find(Customer.class).iterator();
		boolean found = false;

		// Stops at the first customer matching all three fields, so later matches are ignored.
		while (iter.hasNext() && found == false) {
			customer = iter.next();
			if (customer.getForename().equals(forename) && customer.getSurname().equals(surname)
					&& customer.getPhonenumber().equals(phonenumber)) {
				found = true;
				userIdentifier = customer.getIdentifier();
			}
		}

		if (found) {
			return userIdentifier;
		} else {
			return null;
		}
	}

	/**
	 * The function checks whether there already exists a customer with the data
	 * given by the input.
	 * 
	 * @param userId
	 * @param forename
	 * @param surname
	 * @param phonenumber
	 * @return
	 */
	public boolean existsCustomer(UserIdentifier userId, String forename, String surname, String phonenumber) {

		// searches and compares the data of the current Customer.
		Customer oldCustomer = get(Customer.class, userId);
		// If the input equals this customer's own stored data, nothing changed, so the customer
		// does not clash with itself.
		if (oldCustomer.getForename().equals(forename) && oldCustomer.getSurname().equals(surname)
				&& oldCustomer.getPhonenumber().equals(phonenumber)) {
			return false;
		}

		// searches all customers and compares the data with the given data.
		for (Customer checkCustomer : this.find(Customer.class)) {

			// Past the check above, a match here is always a different customer with the same
			// data.
			if (checkCustomer.getForename().equals(forename) && checkCustomer.getSurname().equals(surname)
					&& checkCustomer.getPhonenumber().equals(phonenumber)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * searches for the active customer
	 * 
	 * @return
	 */
	public List<Customer> findActiveCustomer() {
		List<Customer> activeCustomer = new LinkedList<Customer>();
		for (Customer customer : this.find(Customer.class)) {
			if (customer.isActive()) {
				activeCustomer.add(customer);
			}
		}
		return activeCustomer;
	}

}
