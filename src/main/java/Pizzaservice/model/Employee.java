package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;

import org.joda.time.DateTime;
import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.UserIdentifier;

/**
 * Die Klasse Employee macht die Subklasse von Persons mit dem Attribut Username
 * und den Arbeitszeitintervallen.
 *
 */
@Entity
public class Employee extends Person{
	
	private String username;
	@ElementCollection
	public List<TimeInterval> workingIntervals = new LinkedList<TimeInterval>();
	
	/**
	 * leerer Konstruktor fuer Employee
	 */
	@Deprecated
	protected Employee(){
		
	}
	
	/**
	 * Konstruktor fuer Employee
	 * 
	 * @param userIdentifier
	 * @param username Username
	 * @param password Passwort
	 * @param capability Rang
	 * @param surname Nachname
	 * @param forename Vorname
	 * @param phonenumber Telefonnummer
	 * @param dateOfRegistration Datum der Registrierung
	 */
	public Employee(UserIdentifier userIdentifier,String username,String password, Capability capability, String surname, String forename, String phonenumber, DateTime dateOfRegistration) {
		super(userIdentifier, password, capability,surname, forename, phonenumber, dateOfRegistration);
		// A name that another employee already has is refused.
		if (!this.setUsername( username)){
			throw new IllegalArgumentException("Benutzername ist bereits vergeben.");
		}
	}
	
	/**
	 * gibt den Username zurueck
	 * 
	 * @return der Username
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * setzt einen Username, falls kein anderer Mitarbeiter ihn bereits hat
	 * 
	 * @param username Username
	 * @return TRUE, wenn der Username gesetzt werden konnte
	 */
	public boolean setUsername(String username) {
		UserManager userManager = new UserManager();
		// Keeping one's own name succeeds without a lookup. A null argument throws
		// NullPointerException here.
		if(username.equals(this.getUsername())){
			return true;
		}
		// Names must be unique across all stored employees, compared exactly, including case.
		for(Employee oldEmployee:userManager.find(Employee.class)){
			if (oldEmployee.getUsername().equals(username)){
				return false;
			}
		}
		this.username = username;
		return true;
	}
	


	public List<TimeInterval> getWorkingIntervals(){
		// Returns the live list, not a copy.
		return this.workingIntervals;
	}
	
	public void addWorkingInterval(DateTime start, DateTime end){
		this.workingIntervals.add(new TimeInterval(start,end));
	}
	
	public double getWorkingTimeInSec(TimeInterval checkingInterval){
		return TimeInterval.getSeconds(this.workingIntervals, checkingInterval);
	}
}
