package Pizzaservice.controller;

import Pizzaservice.model.Employee;
import Pizzaservice.model.TimeManager;
import Pizzaservice.model.UserManager;

import javax.servlet.http.HttpSession;

import org.joda.time.DateTime;
import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.UserIdentifier;
import org.salespointframework.util.Iterables;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class EmployeeController {

	private final UserManager userManager;
	private final TimeManager timeManager;

	EmployeeController(){
		// Initialize Usermanager to use functions for user
		this.userManager = new UserManager();
		this.timeManager = new TimeManager();
	}

	/**
	 * Login of employees
	 * @param mav modelview of page
	 * @param session user session
	 * @param username employee username
	 * @param password employee password
	 * @return index page (with new current jsp) if login was successful - else index page
	 */
	@RequestMapping(value="/login", method=RequestMethod.POST)
	public ModelAndView login(ModelAndView mav, HttpSession session, @RequestParam("login_username") String username, @RequestParam("login_password") String password) {

		if (!"".equals(username) && !"".equals(password)){
			// if user exist in database
			if(userManager.contains(userManager.getIdByUsername(username))){
				Employee employee = userManager.get(Employee.class, userManager.getIdByUsername(username));
				// verify password to login
				if(employee.verifyPassword(password)){
					userManager.login(employee, session);
					// now login - set every home page
					mav.addObject("jspAdmin", "templates/notice.jsp");
					mav.addObject("jspTele", "templates/notice.jsp");
					mav.addObject("jspBaker", "templates/notice.jsp");
					mav.addObject("jspDelivery", "templates/notice.jsp");
					mav.addObject("jspStore", "templates/notice.jsp");

					mav.addObject("notice", "Herzlich willkommen, Sie wurden erfolgreich angemeldet.");
					mav.addObject("employee", employee);
					session.setAttribute("startTime", timeManager.getDateTime());
				} else {
					mav.addObject("loginfail", "Ihr Passwort ist falsch. Versuchen Sie es erneut.");
				}
			} else {
				mav.addObject("loginfail", "Ihr Benutzername ist falsch. Versuchen Sie es erneut.");
			}
		}
		// no post data of login - loading index page
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Logout of employees
	 * @param session user session
	 * @return reload on welcome page
	 */
	@RequestMapping("/logout")
	public String logout(HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);

		DateTime startTime = (DateTime) session.getAttribute("startTime");
		DateTime endTime = timeManager.getDateTime();

		employee.addWorkingInterval(startTime, endTime);
		userManager.update(employee);

		userManager.logout(session);

		// if logged out, redirect to home page
		return "redirect:/";
	}


	/**
	 * Register employees - only for administration
	 * @param mav modelview of page
	 * @param session user session
	 * @return register page and notice that this page are only accessible with administrator account
	 */
	@RequestMapping("/registerEmployee")
	public ModelAndView registerEmployee(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		// show register page for employees
		mav.addObject("jspAdmin", "templates/registerEmployee.jsp");
		// set information notice on all employee views
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		// redirect to index page
		mav.setViewName("index");
		return mav;
	}


	/**
	 * Register employees - add a new employee
	 * @param mav modelview of page
	 * @param session user session
	 * @param username future employee username
	 * @param password future employee password
	 * @param capability future employee capability (rank)
	 * @param forename future employee forename
	 * @param surname future employee surname
	 * @param phonenumber future employee phone number
	 * @return welcome page if add was successful - else the register employee page
	 */
	@RequestMapping("/registerNewEmployee")
	public ModelAndView registerNewEmployee(ModelAndView mav, HttpSession session,
											@RequestParam("registerEmployee_username") String username, @RequestParam("registerEmployee_password") String password, @RequestParam("registerEmployee_capability") Capability capability,
											@RequestParam("registerEmployee_forename") String forename, @RequestParam("registerEmployee_surname") String surname, @RequestParam("registerEmployee_phonenumber") String phonenumber){

		// get current employee
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators register employees
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))){
			return registerEmployee(mav, session);
		}

		// if data is complete
		if (!"".equals(username) && !"".equals(password) && !"".equals(capability.toString()) && !"".equals(forename) && !"".equals(surname) && !"".equals(phonenumber)){
			// add employee to database - check if username already exist
			if(!userManager.addEmployee(username, password, capability, surname, forename, phonenumber)){
				// if username already exists
				// stay on register page
				mav.addObject("fail", "Benutzername ist bereits vergeben.");
				mav.addObject("jspAdmin", "templates/registerEmployee.jsp");
				mav.setViewName("index");
				return mav;
			}
			// if add was successful
			// set new welcome pages for administration
			String notice = forename + " " + surname + " wurde erfolgreich hinzugefügt.";
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("notice", notice);
			mav.setViewName("index");
			return mav;
		} else {
			// data register was incomplete
			// stay on register page
			mav.addObject("fail", "Ihre Angaben waren unvollständig.");
			mav.addObject("jspAdmin", "templates/registerEmployee.jsp");
			mav.setViewName("index");
			return mav;
		}
	}


	/**
	 * Employee List - to manage employees (only for administration)
	 * @param mav modelview of page
	 * @param session user session
	 * @return employee list and notice that this page are only accessible with administrator account
	 */
	@RequestMapping("/employeeList")
	public ModelAndView employeeList(ModelAndView mav, HttpSession session){

		// check if employees exist
		boolean existEmployee = false;
		existEmployee = !Iterables.isEmpty(userManager.find(Employee.class));

		// if employees exist
		if (existEmployee){
			// add employees to list, so they can be used on the page
			mav.addObject("employeeList", userManager.find(Employee.class));
		}
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("existEmployee", existEmployee);
		mav.addObject("employee", employee);
		mav.addObject("jspAdmin", "templates/employeeList.jsp");
		// set information notice on all employee views
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		// redirect to index page
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Edit employees - loading page to edit employee data
	 * @param mav modelview of page
	 * @param session user session
	 * @param userIdentifier employee userID
	 * @return edit employee page
	 */
	@RequestMapping("/editEmployee")
	public ModelAndView editEmployee(ModelAndView mav, HttpSession session, @RequestParam("userIdentifier") UserIdentifier userIdentifier){

		// get employee data
		Employee employeeData = userManager.get(Employee.class, userIdentifier);

		// add employee data to attribute
		mav.addObject("employeeData", employeeData);

		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		mav.addObject("jspAdmin", "templates/editEmployee.jsp");
		// set information notice on all employee views
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		// redirect to index page
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Edit employees - edit selected employee if data is correct
	 * @param mav modelview of page
	 * @param session user session
	 * @param userIdentifier employee userID
	 * @param username employee username
	 * @param password employee password
	 * @param oldcapability old (to be changed) employee capability (rank)
	 * @param capability new employee capability (rank)
	 * @param forename employee forename
	 * @param surname employee surname
	 * @param phonenumber employee phonenumber
	 * @return edit employee page (refreshed) or welcome page with notice
	 */
	@RequestMapping("/editCurrentEmployee")
	public ModelAndView editCurrentEmployee(ModelAndView mav, HttpSession session, @RequestParam("editEmployee_identifier") UserIdentifier userIdentifier,
												@RequestParam("editEmployee_username") String username, @RequestParam("editEmployee_password") String password,
												@RequestParam("editEmployee_oldcapability") Capability oldcapability, @RequestParam("editEmployee_capability") Capability capability,
												@RequestParam("editEmployee_forename") String forename, @RequestParam("editEmployee_surname") String surname,
												@RequestParam("editEmployee_phonenumber") String phonenumber){

		// get editing employee
		Employee editingEmployee = userManager.get(Employee.class, userIdentifier);
		Employee currentEmployee = userManager.getUserByToken(Employee.class, session);
		// only administrators edit employees
		if (currentEmployee == null || !currentEmployee.hasCapability(new Capability("Administrator"))){
			return editEmployee(mav, session, userIdentifier);
		}
		// the capability to replace is the stored one, whatever the form still holds
		oldcapability = new Capability(editingEmployee.getEmplCapability());


		// if data is fulfilled
		if (!"".equals(username) && !"".equals(password) && !"".equals(capability.toString()) && !"".equals(forename) && !"".equals(surname) && !"".equals(phonenumber)){

			// check if on removing admin status at least one admin is existing (to prevent losing to access admin page at all)
			Iterable<Employee> employeeList = userManager.find(Employee.class);
			int adminCount = 0;
			for (Employee searchEmployee : employeeList){
				if (searchEmployee.hasCapability(new Capability("Administrator"))){
					// found an admin
					adminCount++;
				}
			}
			// old employee was administrator, new employee is no administrator and admincount is less or equal 1
			if (oldcapability.toString().equals("Administrator") && !capability.toString().equals("Administrator") && adminCount <= 1){
				// non allowed operation - redirect and add notice with correction
				// get employee data
				Employee employeeData = userManager.get(Employee.class, userIdentifier);
				// add employee data to attribute
				mav.addObject("employeeData", employeeData);
				mav.addObject("fail", "Es muss mindestens ein Administrator registriert sein.");

				Employee employee = userManager.getUserByToken(Employee.class, session);
				mav.addObject("employee", employee);
				mav.addObject("jspAdmin", "templates/editEmployee.jsp");
				mav.setViewName("index");
				return mav;
			}

			// try to change username - if not possible, send back to form
			if (!editingEmployee.setUsername(username)){
				// username already in use - still the same page
				// get employee data
				Employee employeeData = userManager.get(Employee.class, userIdentifier);
				// add employee data to attribute
				mav.addObject("employeeData", employeeData);

				Employee employee = userManager.getUserByToken(Employee.class, session);
				mav.addObject("employee", employee);
				mav.addObject("jspAdmin", "templates/editEmployee.jsp");
				mav.setViewName("index");
				return mav;
			}

			// set new data
			editingEmployee.setForename(forename);
			editingEmployee.setSurname(surname);
			editingEmployee.setPhonenumber(phonenumber);
			editingEmployee.setEmplPassword(password);

			// empl_password saved - still have be changed to _password
			editingEmployee.setEmplCapability(capability.toString());
			// password changed to _password
			editingEmployee.changePassword(password);


			// remove old capability
			editingEmployee.removeCapability(oldcapability);
			// set new capability
			editingEmployee.addCapability(capability);
			// update userdata
			userManager.update(editingEmployee);
			// if current logged in employee was edited - make sure this changes will take affect
			if (editingEmployee.getIdentifier().equals(currentEmployee.getIdentifier())){
				// user is the currently logged in employee
				userManager.login(editingEmployee, session);
			}
			// return notice and redirect
			String notice = forename + " " + surname + " wurde erfolgreich bearbeitet.";
			Employee employee = userManager.getUserByToken(Employee.class, session);
			mav.addObject("employee", employee);
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("notice", notice);
			mav.setViewName("index");
			return mav;
		} else {
			// data register was incomplete
			// stay on register page
			// get employee data
			Employee employeeData = userManager.get(Employee.class, userIdentifier);
			// add employee data to attribute
			mav.addObject("employeeData", employeeData);
			mav.addObject("fail", "Ihre Angaben waren unvollständig.");
			Employee employee = userManager.getUserByToken(Employee.class, session);
			mav.addObject("employee", employee);
			mav.addObject("jspAdmin", "templates/editEmployee.jsp");
			mav.setViewName("index");
			return mav;
		}
	}


	/**
	 * Edit employees - to delete a employee
	 * @param mav modelview of page
	 * @param session user session
	 * @param userIdentifier employee userID
	 * @return Employee list (updated) and redirection on employeelist and corresponding feedback
	 */
	@RequestMapping("/removeEmployee")
	public ModelAndView removeEmployee(ModelAndView mav, HttpSession session, @RequestParam("userIdentifier") UserIdentifier userIdentifier){

		// check if employees exist
		boolean existEmployee = false;

		// get current employee
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators remove employees
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))){
			return employeeList(mav, session);
		}

		// check if employee ID exist in database
		if (userManager.contains(userIdentifier)){
			// if employee exist on database

			// if user wants to remove itself
			Employee deleteEmployee = userManager.get(Employee.class, userIdentifier);
			if (employee.getIdentifier().equals(deleteEmployee.getIdentifier())){
				// remove not allowed - redirect on Employeelist and notice to user
				// employees remaining in database?
				existEmployee = !Iterables.isEmpty(userManager.find(Employee.class));

				// if employees exist - send employee list with currently existing employees
				if (existEmployee){
					// add employees to list, so they can be used on the page
					mav.addObject("employeeList", userManager.find(Employee.class));
				}
				mav.addObject("existEmployee", existEmployee);
				mav.addObject("employee", employee);
				mav.addObject("jspAdmin", "templates/employeeList.jsp");
				// set information notice on all employee views
				String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
				mav.addObject("notice", notice);
				mav.addObject("jspTele", "templates/notice.jsp");
				mav.addObject("jspBaker", "templates/notice.jsp");
				mav.addObject("jspDelivery", "templates/notice.jsp");
				mav.addObject("jspStore", "templates/notice.jsp");

			} else {
				// employee to remove is not the current one

				// remove user with id
				userManager.remove(userIdentifier);
				String notice = deleteEmployee.getForename() + " " + deleteEmployee.getSurname() + " wurde erfolgreich entfernt.";
				mav.addObject("notice", notice);
				mav.addObject("jspAdmin", "templates/notice.jsp");

			}
		} else {
			// custom notice because of no employee has been found
			String notice = "Vorgang fehlgeschlagen...";
			mav.addObject("notice", notice);
			mav.addObject("jspAdmin", "templates/notice.jsp");

		}

		// redirect to index page
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Employee data - to change own data (all employees)
	 * @param mav modelview of page
	 * @param session user session
	 * @return employee data page
	 */
	@RequestMapping("/changeData")
	public ModelAndView changeData(ModelAndView mav, HttpSession session){
		// get current employee
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		mav.addObject("employeeData", employee);
		// show employee data to change
		mav.addObject("jspAdmin", "templates/editEmployeeData.jsp");
		mav.addObject("jspTele", "templates/editEmployeeData.jsp");
		mav.addObject("jspBaker", "templates/editEmployeeData.jsp");
		mav.addObject("jspDelivery", "templates/editEmployeeData.jsp");
		mav.addObject("jspStore", "templates/editEmployeeData.jsp");

		// redirect to index page
		mav.setViewName("index");
		return mav;
	}


	/**
	 * Employee data - to change own data (all employees) (process)
	 * @param mav modelview of page
	 * @param session user session
	 * @param username employee username
	 * @param password employee password
	 * @param phonenumber employee phone number
	 * @return employee data page (refreshed) or welcome page
	 */
	@RequestMapping("/changeCurrentData")
	public ModelAndView changeCurrentData(ModelAndView mav, HttpSession session,
										  @RequestParam("editEmployee_username") String username, @RequestParam("editEmployee_password") String password, @RequestParam("editEmployee_phonenumber") String phonenumber){
		// get current employee
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		mav.addObject("employeeData", employee);


		// get editing employee
		Employee editingEmployee = employee;


		// if data is fulfilled
		if (!"".equals(username) && !"".equals(password) && !"".equals(phonenumber)){
			// try to change username - if not possible, send back to form
			if (!editingEmployee.setUsername(username)){
				// username already in use - still the same page
				Employee employeeData = userManager.getUserByToken(Employee.class, session);
				mav.addObject("employeeData", employeeData);
				mav.addObject("fail", "Der Benutzername existiert bereits.");
				mav.addObject("jspAdmin", "templates/editEmployeeData.jsp");
				mav.addObject("jspTele", "templates/editEmployeeData.jsp");
				mav.addObject("jspBaker", "templates/editEmployeeData.jsp");
				mav.addObject("jspDelivery", "templates/editEmployeeData.jsp");
				mav.addObject("jspStore", "templates/editEmployeeData.jsp");

				// redirect to index page
				mav.setViewName("index");
				return mav;
			}
			// if not, username has been changed successfully

			// set new data
			editingEmployee.setPhonenumber(phonenumber);
			editingEmployee.setEmplPassword(password);
			// changed in _password
			editingEmployee.changePassword(password);

			// update userdata
			userManager.update(editingEmployee);
			userManager.login(editingEmployee, session);

			// return notice and redirect
			String notice = "Ihre persönlichen Daten wurden erfolgreich bearbeitet.";
			mav.addObject("notice", notice);
			// set notice in all home pages (still logged in)
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("jspTele", "templates/notice.jsp");
			mav.addObject("jspBaker", "templates/notice.jsp");
			mav.addObject("jspDelivery", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");


			mav.setViewName("index");
			return mav;
		} else {
			// data register was incomplete
			// stay on register page
			mav.addObject("fail", "Ihre Angaben waren unvollständig.");
			mav.addObject("jspAdmin", "templates/editEmployeeData.jsp");
			mav.addObject("jspTele", "templates/editEmployeeData.jsp");
			mav.addObject("jspBaker", "templates/editEmployeeData.jsp");
			mav.addObject("jspDelivery", "templates/editEmployeeData.jsp");
			mav.addObject("jspStore", "templates/editEmployeeData.jsp");
			// redirect to index page
			mav.setViewName("index");
			return mav;
		}
	}

}
