// Stand-in for the Salespoint framework, which no registry serves: written from this project's callers.
package org.salespointframework.core.order;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.eclipse.persistence.annotations.Convert;
import org.joda.time.DateTime;
import org.salespointframework.core.shop.Shop;
import org.salespointframework.core.user.UserIdentifier;

/**
 * An order of a user, with the date it was created.
 */
@MappedSuperclass
public class PersistentOrder {

	@Id
	@Convert("identifier")
	private OrderIdentifier orderIdentifier = new OrderIdentifier();

	@Convert("identifier")
	private UserIdentifier userIdentifier;

	private DateTime dateCreated;

	@Deprecated
	protected PersistentOrder() {
	}

	public PersistentOrder(UserIdentifier userIdentifier) {
		this.userIdentifier = userIdentifier;
		this.dateCreated = Shop.INSTANCE.getTime().getDateTime();
	}

	public OrderIdentifier getIdentifier() {
		return orderIdentifier;
	}

	public UserIdentifier getUserIdentifier() {
		return userIdentifier;
	}

	public DateTime getDateCreated() {
		return dateCreated;
	}
}
