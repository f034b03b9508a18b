package Pizzaservice.model;

import java.util.Iterator;
import java.util.List;

import javax.persistence.Embeddable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.Duration;

/**
 * Wrapper für Zeitintervalle
 *
 */
@Embeddable
public class TimeInterval {
	
	private DateTime start = null;
	private DateTime end = null;

	/**
	 * Konstruktor zum erzeugen einer Zeit
	 */
	public TimeInterval(){	
		  // Starts at the shop's current time including the stored offset, which needs a database
		  // read; end stays null.
		  TimeManager timeManager = new TimeManager(); 
		  DateTime now = timeManager.getDateTime();
		  setStart(now);
	}
	/**
	 * @param start
	 */
	public TimeInterval(DateTime start){
		setStart(start);
	}
	/**
	 * @param start
	 * @param end
	 */
	public TimeInterval(DateTime start, DateTime end){
		setStart(start);
		setEnd(end);
	}

	public DateTime getStart(){
		return start;
	}
	/**
	 * @param start
	 */
	public void setStart(DateTime start){
		this.start = start;
	}
	/**
	 * @return end
	 */
	public DateTime getEnd(){
		return end;
	}
	/**
	 * @param end
	 */
	public void setEnd(DateTime end){
		this.end = end;
	}
	/**
	 * @param dateTime
	 * @return true if dateTime lies between start and end, both inclusive
	 */
	public boolean contains(DateTime dateTime){
		// Needs a non-null end.
		return (start.isBefore(dateTime) || start.isEqual(dateTime))
			&& (end.isAfter(dateTime) || end.isEqual(dateTime));
	}
	/**
	 * @return duration
	 */
	public Duration getDuration(){
		 TimeManager timeManager = new TimeManager(); 
		  DateTime now = timeManager.getDateTime();
		Duration duration;
		// An open interval is measured up to now; a start in the future gives zero.
		if (end == null){
			if (start.isBefore(now)){
				duration = new Duration(start,now);
			}
			else {
				duration = new Duration(now,now);
			}
			
		}

		else{
			duration = new Duration(start, end);
		}
		
		return duration;
	}
	
	public long getMillis(){
		return getDuration().getMillis();
	}
	
	/**
	 * sets end to the current time
	 */
	public void finish(){
		
		 TimeManager timeManager = new TimeManager(); 
		 DateTime now = timeManager.getDateTime();
		end=now;
	}
	/**
	 * @param timeInterval
	 * @return true if both intervals overlap
	 */
	public boolean overlaps(TimeInterval timeInterval){
		// Strict comparison: intervals that only touch at an endpoint do not overlap.
		if (start.isBefore(timeInterval.end) && end.isAfter(timeInterval.start)){
			return true;
		}
		else return false;
	}
	/**
	 * removes all intervals not overlapping this one from the given list
	 * @param timeIntervals
	 * @return the given list
	 */
	public List<TimeInterval> getOverlappingIntervals(List<TimeInterval> timeIntervals) {
		
		// Removes from the given list in place.
		for(Iterator<TimeInterval> iterator = timeIntervals.iterator(); iterator.hasNext();){
			TimeInterval timeInterval = iterator.next();
			if(!this.overlaps(timeInterval))
				iterator.remove();
			}
		return timeIntervals;	
	}
	
	public static long getMillis(List<TimeInterval> timeIntervals, TimeInterval checkingInterval){
		long sum=0l;
		for (TimeInterval timeInterval:timeIntervals){
			// An interval counts in full if its start lies in the checking interval, even when it
			// runs past its end.
			if (checkingInterval.contains(timeInterval.getStart())){
				sum+=timeInterval.getMillis();
			}
		}
		return sum;
		
	}
	
	
	
	public static double  getSeconds(List<TimeInterval> workingIntervals, TimeInterval checkingInterval) {
		double sum = 0.0;
		
		for(TimeInterval timeInterval: workingIntervals){
			if(checkingInterval.contains(timeInterval.getStart())){
			sum += timeInterval.getMillis();
			}
		}
		// Example: intervals of 300000 ms and 600000 ms give 900.0 seconds.
		return sum / 1000;
		
	}
	
	/** sums up the working hours on weekdays within this interval in milliseconds */
	public double getWorkingMillis(){
		
		TimeManager timeManager = new TimeManager();
		
		DateTime start = this.getStart();
		DateTime end = this.getEnd();
		double windowStart = 0.0;
		double windowEnd = 0.0;
		
		double millis = 0;
		DateTime day = start.withTimeAtStartOfDay();
		
		// Steps one day at a time from the midnight that begins start's day. Each weekday adds its
		// window from day plus getStart() to day plus getEnd(), clipped to this interval. Example: Monday
		// 00:00 to Tuesday 00:00 with the defaults gives 50400000 ms (14 h).
		while(day.isBefore(end)){
			// Joda numbers Monday 1 to Sunday 7, so only Monday to Friday count.
			if (day.getDayOfWeek()<DateTimeConstants.SATURDAY){
				windowStart = Math.max(start.getMillis(), day.getMillis()+timeManager.getStart());
				windowEnd = Math.min(end.getMillis(), day.getMillis()+timeManager.getEnd());
				millis+=Math.max(0, windowEnd-windowStart);
			}
			day=day.plusDays(1);
			
		}
		return millis;
		
	}

}
