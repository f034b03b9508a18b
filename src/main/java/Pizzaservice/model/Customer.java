package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;

import org.joda.time.DateTime;
import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.UserIdentifier;
import org.salespointframework.util.Iterables;

/**
 * Die Klasse Customer macht die Subklasse von Persons mit Attributen Address und Active.
 *
 */
@Entity
public class Customer extends Person{
	
	private String address;
	private boolean active;
	/**
	 * Holds one date per rented cutlery set, stored in its own collection table.
	 */
	@ElementCollection
	private List<DateTime> cutleryRentingDates = new LinkedList<DateTime>();
	
	/**
	 * leerer Konstruktor fuer Customer
	 */
	@Deprecated
	protected Customer() {
		
	}
	
	/**
	 * Konstruktor fuer Customer
	 * 
	 * @param userIdentifier
	 * @param currentTAN aktuelle Tan Nummer des Kunden
	 * @param capability Rang
	 * @param surname Nachname
	 * @param forename Vorname
	 * @param phonenumber Telefonnummer
	 * @param address Adresse
	 * @param dateOfRegistration Datum der Registrierung 
	 */
	public Customer(UserIdentifier userIdentifier, String currentTAN, Capability capability, String surname, String forename, String phonenumber, String address,  DateTime dateOfRegistration) {
		super(userIdentifier, currentTAN, capability, surname, forename, phonenumber, dateOfRegistration);
		this.address = address;
		// New customers always start active.
		this.setActive();
	}
	
	/**
	 * fragt address ab
	 * 
	 * @return address
	 */
	public String getAddress() {
		return address;
	}
	
	/**
	 * setzt die Adresse
	 * 
	 * @param address Adresse
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	public Iterable<DateTime> getRentingDates(){
		return Iterables.of(cutleryRentingDates);
	}
	
	public List<DateTime> getRentingDatesList(){
		// Returns the live list, not a copy. registerCutleries adds to it directly, so changes
		// reach the entity.
		return this.cutleryRentingDates;
	}
	
	public void removeFirstRentingDate(){
		// Dates are appended in order of registration, so index 0 is the earliest one. On an empty
		// list this throws IndexOutOfBoundsException.
		this.cutleryRentingDates.remove(0);
	}
	
	public int getRentedCutleriesCount(){
		// Counts dates, which is one per cutlery order line and not one per piece.
		return this.getRentingDatesList().size();
	}
	
	/**
	 * Rueckgabe des Geschirrs
	 * 
	 * @return immer TRUE
	 */
	public boolean giveBackCutlery(){
		return true;
	}
	
	/**
	 * Fragt, ob den Kunde aktif ist
	 * 
	 * @return TRUE, wenn er active ist
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * setzt "TRUE", wenn man Kunde aktiviert
	 * 
	 */
	public void setActive() {
		this.active = true;
	}
	/**
	 * setzt "FALSE", wenn man Kunde in inactiv setzt
	 * 
	 */
	public void setInactive() {
		this.active = false;
	}
	
}
