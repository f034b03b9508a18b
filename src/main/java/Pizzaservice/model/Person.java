/*
 * Persistent user entity that adds name, phone and registration date to the framework's user. It
 * also keeps string copies of the credentials beside the ones the superclass holds, so they can be
 * read back as plain text.
 */
package Pizzaservice.model;

import javax.persistence.Entity;

import org.joda.time.DateTime;
import org.salespointframework.core.user.Capability;
import org.salespointframework.core.user.PersistentUser;
import org.salespointframework.core.user.UserIdentifier;

/**
 * Die Klasse Person ist die Oberklasse von Customer und Employee mit Namen, Telefonnummer und
 * Registrierungsdatum.
 *
 */
@Entity
public class Person extends PersistentUser {

	private String forename;
	private String surname;
	private String phonenumber;
	private DateTime dateOfRegistration;
	/**
	 * Plain copy of the password (the customer's TAN); changePassword sets the one that is verified.
	 */
	private String emplPassword;
	/**
	 * Holds the toString form of the constructor's capability; setEmplCapability only assigns this
	 * string.
	 */
	private String emplCapability;

	/**
	 * leerer Konstruktor fuer Person
	 */
	@Deprecated
	protected Person() {

	}

	public Person(UserIdentifier userIdentifier, String password, Capability capability, String surname, String forename, String phonenumber, DateTime dateOfRegistration) {
		super(userIdentifier, password, capability);
		this.surname = surname;
		this.forename = forename;
		this.phonenumber = phonenumber;
		this.dateOfRegistration = dateOfRegistration;
		// The superclass gets password and capability first, and the copies are then set from the
		// same arguments, so both start equal to what was passed.
		this.setEmplPassword(password);
		this.setEmplCapability(capability.toString());
	}

	public String getForename() {
		return forename;
	}

	public void setForename(String forename) {
		this.forename = forename;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public String getEmplPassword() {
		return emplPassword;
	}

	public void setEmplPassword(String emplPassword) {
		this.emplPassword = emplPassword;
	}

	public String getEmplCapability() {
		return emplCapability;
	}

	public void setEmplCapability(String emplCapability) {
		this.emplCapability = emplCapability;
	}
}
