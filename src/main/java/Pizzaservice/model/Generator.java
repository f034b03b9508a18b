package Pizzaservice.model;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Erzeugt IDs fuer neue Benutzer und TANs fuer Kunden.
 *
 */
public class Generator {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * @return eine eindeutige ID
	 */
	public String generateID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * @return eine sechsstellige TAN
	 */
	public int generateTAN() {
		return 100000 + random.nextInt(900000);
	}
}
