// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.user;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

import org.eclipse.persistence.annotations.Convert;

/**
 * A user with an identifier, a password kept as its SHA-256 hash, and capabilities.
 */
@Entity
public class PersistentUser {

	@Id
	@Convert("identifier")
	private UserIdentifier userIdentifier;

	private String password;

	@ElementCollection(fetch = FetchType.EAGER)
	private Set<String> capabilities = new HashSet<String>();

	@Deprecated
	protected PersistentUser() {
	}

	public PersistentUser(UserIdentifier userIdentifier, String password, Capability... capabilities) {
		this.userIdentifier = userIdentifier;
		changePassword(password);
		for (Capability capability : capabilities) {
			addCapability(capability);
		}
	}

	public UserIdentifier getIdentifier() {
		return userIdentifier;
	}

	public boolean verifyPassword(String password) {
		return hash(password).equals(this.password);
	}

	public void changePassword(String password) {
		this.password = hash(password);
	}

	public boolean hasCapability(Capability capability) {
		return capabilities.contains(capability.toString());
	}

	public void addCapability(Capability capability) {
		capabilities.add(capability.toString());
	}

	public void removeCapability(Capability capability) {
		capabilities.remove(capability.toString());
	}

	private static String hash(String password) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
