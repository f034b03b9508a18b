package Pizzaservice.model;

import javax.persistence.Entity;

import org.salespointframework.core.money.Money;
import org.salespointframework.core.product.PersistentProduct;
import org.salespointframework.core.quantity.Units;

/**
 * The class Ware extends the persistent product by adding a category, a minimum
 * and a maximum quantity.
 *
 */
@Entity
public class Ware extends PersistentProduct {

	// Fields

	private String wareType;

	private int minCount;

	private int maxCount;

	/**
	 * empty constructor only for internal use by JPA
	 */
	@Deprecated
	protected Ware() {

	}

	/**
	 * @param name
	 * @param wareType
	 * @param price
	 * @param category
	 * @param minCount
	 * @param maxCount
	 */

	public Ware(String name, String wareType, Money price, String category, int minCount, int maxCount) {

		// Every ware uses the metric unit. The min and max counts are stored without checking
		// their order.
		super(name, price, Units.METRIC);
		addCategory(category);
		setMinCount(minCount);
		setMaxCount(maxCount);
		setWareType(wareType);
	}

	/**
	 * returns the category, if there is one
	 * 
	 * @return
	 */
	public String getCategory() {
		String category = "";
		// Only the first category yielded is returned. A ware without categories yields an empty
		// string.
		for (String warecategory : getCategories()) {
			category = warecategory;
			break;
		}
		return category;

	}

	/**
	 * Replaces the category of the Ware by a new one.
	 * 
	 * @param newCategory
	 */
	public void setCategory(String newCategory) {
		// Only the category returned by getCategory is removed, so with several categories the
		// others stay.
		removeCategory(getCategory());
		addCategory(newCategory);

	}

	/**
	 * get method for the minCount
	 * 
	 * @return minCount
	 */
	public int getMinCount() {
		return minCount;
	}

	/**
	 * get method for the maxCount
	 * 
	 * @return maxCount
	 */
	public int getMaxCount() {
		return maxCount;
	}

	/**
	 * set method for the minCount
	 * 
	 * @param minCount
	 */
	public void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	/**
	 * set method for the maxCount
	 * 
	 * @param maxCount
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * returns the warType like 'Pizzen'
	 * 
	 * @return
	 */
	public String getWareType() {
		return wareType;
	}

	/**
	 * sets the warType like 'Pizzen'
	 * 
	 * @param wareType
	 */
	public void setWareType(String wareType) {
		this.wareType = wareType;
	}

}
