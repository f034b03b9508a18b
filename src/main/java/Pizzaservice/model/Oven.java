package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.joda.time.DateTime;
import org.salespointframework.util.SalespointIdentifier;

/**
* Class for managing Ovens/bakeliminators.
*/

@Entity
public class Oven {
	

	@Id
	@GeneratedValue
	private SalespointIdentifier ovenId;
	/**
	 * Transitions: DEACTIVATED -activate-> AVAILABLE -bake-> BAKING -free-> AVAILABLE; deactivate
	 * works from any state except BAKING.
	 */
	private OvenState ovenstate;
	private String ovenName;
	private String bakingofferId;
	
	private DateTime addingDate;
	
	
	/**
	 * bake() appends in call order; OvenManager.update reads the last element as the current
	 * baking start.
	 */
	@ElementCollection
	public List<TimeInterval> bakingIntervals = new LinkedList<TimeInterval>();
	
	
	 @Deprecated
	    protected Oven() {}
	
	public Oven(String ovenName, DateTime date){
		this.setAddingDate(date);
		this.setOvenName(ovenName);
		this.setOvenId(new SalespointIdentifier());
		// New ovens start deactivated and must be activated before bake() accepts them.
		this.setOvenState(OvenState.DEACTIVATED);
	}

	public OvenState getOvenState(){
		return ovenstate;
	}
	public String getOvenStateString(){
		if (ovenstate.equals(OvenState.AVAILABLE)) return "verf\u00fcgbar";
		if(ovenstate.equals(OvenState.DEACTIVATED)) return "inaktiv";
		// Any state other than AVAILABLE and DEACTIVATED maps to the baking label.
		return "b\u00e4ckt";
	}
	public void setOvenState(OvenState ovenstate){
		this.ovenstate=ovenstate;
	}
	
	public SalespointIdentifier getOvenId() {
		return ovenId;
	}

	public void setOvenId(SalespointIdentifier ovenId) {
		this.ovenId = ovenId;
	}
	/**
	 * activate oven
	 * @return true if oven can be activated
	 */
	public boolean activate(){
		if (ovenstate.equals(OvenState.DEACTIVATED)){
			ovenstate=OvenState.AVAILABLE;
			return true;
		}
		else return false;
	}
	/**
	 * deactivates an oven
	 * */
	public boolean deactivate(){
		if (ovenstate.equals(OvenState.BAKING)){
			return false;
		}
		else {
			// Also returns true for an oven that is already deactivated.
			ovenstate=OvenState.DEACTIVATED;
			return true;
			}
	}
	
	public boolean isAvailable() {
		if (ovenstate.equals(OvenState.AVAILABLE)){
			return true;
		}
		else {
			return false;
		}
	}
	
	public boolean isBaking() {
		if (ovenstate.equals(OvenState.BAKING)){
			return true;
		}
		else {
			return false;
		}
		
		
	}
	public boolean isDeactivated() {
		if (ovenstate.equals(OvenState.DEACTIVATED)){
			return true;
		}
		else {
			return false;
		}
	}
	

	
	public String getOvenName(){
		return ovenName;
	}
	
	public void setOvenName(String name){
		this.ovenName=name;
	}

	public DateTime getAddingDate(){
		return addingDate;
	}
	public void setAddingDate(DateTime date){
		this.addingDate = date;
	}

	public List<TimeInterval> getBakingIntervals() {
		 return bakingIntervals;
	}

	/** Starts baking of an order, sets oven state and safes the baking interval
	 * @param start
	 * @param end
	 * @return true if order can be baked
	 */
	public boolean bake(DateTime start, DateTime end) {
		// Only an AVAILABLE oven can bake; any other state leaves the interval list unchanged.
		if (!ovenstate.equals(OvenState.BAKING) && !ovenstate.equals(OvenState.DEACTIVATED)){
			ovenstate = OvenState.BAKING;
			bakingIntervals.add(new TimeInterval(start,end));
			return true;
		}
		else return false ;
	}

	/** frees up an oven after baking is finished
	 * @return true if baking has been finished
	 */
	public boolean free() {
		
		if (ovenstate != OvenState.DEACTIVATED){
			if (ovenstate == OvenState.BAKING){
				ovenstate = OvenState.AVAILABLE;
			}
			// An AVAILABLE oven also returns true, with no change.
			return true;
		}
		else return false;
	}
	
	
	public String getBakingofferId(){
		return bakingofferId;
	}
	public void setBakingofferId(String id){
		this.bakingofferId=id;
	}
	
	/**calculates the usage of this oven as ratio of baking time to working time*/
    public double calcOvenUsage(TimeInterval timeInterval){
		
		double workingMillis = timeInterval.getWorkingMillis();  
		double usedMillis = TimeInterval.getMillis(getBakingIntervals(),timeInterval);
		// Example: 2 h of baking against 14 h of working time gives about 0.14. With no working
		// time, the double division gives NaN or Infinity instead of throwing.
		return usedMillis/workingMillis;
		
	}

	
}
