package Pizzaservice.model;

import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.joda.time.DateTime;
import org.salespointframework.core.database.Database;
import org.salespointframework.core.shop.Shop;

public class TimeManager {
	
	/**
	 * Used when no Time row exists: 28800000 ms is 8 h, 79200000 ms is 22 h, 300000 ms is 5 min.
	 */
	static final long defaultOffset = 0;
	static final long defaultStart = 28800000l;
	static final long defaultEnd = 79200000l;
	static final long defaultBakingTime = 300000l;
	
	private final EntityManagerFactory emf = Database.INSTANCE.getEntityManagerFactory();
	/**gives back the values of table Time as list of Time*/
	public  List<Time> findAllTimes() {

		EntityManager em = emf.createEntityManager();	

		Query query = em.createQuery("SELECT t FROM Time t");
		List<Time> times = query.getResultList();
		em.close();

		return times;
	}
	public void addTime(Time time){
		
		EntityManager em = emf.createEntityManager();

		em.getTransaction().begin();

		// persist object
		em.persist(time);

		// commit transaction
		em.getTransaction().commit();
		em.close();
	}
	public void mergeTime(Time time){
		
		EntityManager em = emf.createEntityManager();

		em.getTransaction().begin();

		em.merge(time);
		
		em.getTransaction().commit();
		em.close();
	}
	
	/**
	 * Remove a time from persistence and delete it in the database
	 * @param time
	 */
	private void removeTime(Time time) {

		EntityManager em = emf.createEntityManager();

		em.getTransaction().begin();

		// Merged first because JPA can only remove managed instances.
		time = em.merge(time);
		em.remove(time);

		em.getTransaction().commit();
		em.close();

	}
	
	/**
	 * @param times
	 */
	private void removeTimes(Iterable<Time> times) {

		for (Time time : times) {
			removeTime(time);
		}
	}
	
	public long getOffset() {
		//are we sure, that there is only one time a time in the database?
		List<Time> allTimes = findAllTimes();
		// Each getter queries the table again and reads only the first row.
		long offset = defaultOffset;
		if (!allTimes.isEmpty())
			 offset = allTimes.get(0).getOffset();
		return offset;
	}
	
	public long getStart() {
		//are we sure, that there is only one time a time in the database?
		List<Time> allTimes = findAllTimes();
		long start = defaultStart;
		if ( !allTimes.isEmpty() )
			 start = allTimes.get(0).getStart();
		return start;
	}
	
	public long getEnd() {
		//are we sure, that there is only one time a time in the database?
		List<Time> allTimes = findAllTimes();
		long end = defaultEnd;
		if ( !allTimes.isEmpty() )
			 end = allTimes.get(0).getEnd();
		return end;
	}
	
	public long getBakingTime() {
		//are we sure, that there is only one time a time in the database?
		List<Time> allTimes = findAllTimes();
		long bakingTime = defaultBakingTime;
		if ( !allTimes.isEmpty() )
			 bakingTime = allTimes.get(0).getBakingTime();
		return bakingTime;
	}

	/**gives back current time with offset*/
	public DateTime getDateTime() {
		
		long offset = getOffset();
		
		// Negative offsets shift the shop time into the past.
		if(offset >= 0)
			return Shop.INSTANCE.getTime().getDateTime().plus(offset);
		else
			return Shop.INSTANCE.getTime().getDateTime().minus(-offset);
		
		
	}
	
	public Date getDate() {
		return getDateTime().toDate();
	}
	
	/**
	 * will remove all times in database and adds a new
	 * @param time
	 */
	public void setTime (Time time){
		// Removing all rows before adding leaves a single Time row for the getters to read.
		// Removal and insert run in separate transactions.
		removeTimes(findAllTimes());
		addTime(time);
	}
}
