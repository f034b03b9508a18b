package Pizzaservice.model;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import org.salespointframework.core.database.Database;
import org.salespointframework.util.SalespointIdentifier;

/**
* Oven manager responsible for keeping a track on the ovens and to free ovens when baking is finished.
*/

public class OvenManager {

	/**
	 * Every method opens its own EntityManager, so each call loads its own instances.
	 */
	private final EntityManagerFactory emf = Database.INSTANCE.getEntityManagerFactory();

	private final TimeManager timeManager = new TimeManager();
	
	public int getOvenCount() {
		return findAllOvens().size();
	}
	/**
	 * Returns null when there are no ovens. The query has no ORDER BY, so "first" and "last"
	 * follow the order the database returns.
	 */
	public SalespointIdentifier getFirstOvenId() {
		SalespointIdentifier ovenID = null;
		for(Oven oven : findAllOvens()) {
			ovenID = oven.getOvenId();
			return ovenID;
		}
		return ovenID;
	}
	public SalespointIdentifier getLastOvenId() {
		SalespointIdentifier ovenID = null;
		for(Oven oven : findAllOvens()) {
			ovenID = oven.getOvenId();
		}
		return ovenID;
	}
	
	public void addOven(String ovenName) {
		Oven oven = new Oven(ovenName, timeManager.getDateTime());
		add(oven);
	}

	/**add an oven/bakeliminator to the system
	* @param oven
	*/
	public void add(Oven oven) {

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();

		// persist object
		em.persist(oven);

		// commit transaction
		em.getTransaction().commit();
		em.close();

	}
    /**
    * Add ovens/bakeliminators to the system
    * @param ovens
    */
	public void addOvens(Iterable<Oven> ovens) {

		for (Oven oven : ovens) {
			add(oven);
		}
	}
	/**
    * remove an oven/bakeliminator from the system
    * @param oven
    */
	public void removeOven(Oven oven) {

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();

		// JPA removes only managed instances, so the possibly detached oven is merged first and
		// the managed copy is removed.
		oven = em.merge(oven);
		em.remove(oven);

		em.getTransaction().commit();
		em.close();

	}
	
	/**Remove a bunch of ovens/bakeliminators from the system
	 * @param ovens
	 */
	public void removeOvens(Iterable<Oven> ovens) {

		for (Oven oven : ovens) {
			removeOven(oven);
		}
	}
	/**
    * update an oven/bakeliminator in the system without removing and adding
    * @param oven
    */
	public void mergeOven(Oven oven) {

		EntityManager em = emf.createEntityManager();
		em.getTransaction().begin();

		em.merge(oven);

		em.getTransaction().commit();
		em.close();

	}
	
	/**Check if oven already exists in the factory
	 * @param oven
	 * @return true if oven is already registered
	 */
	public boolean containsOven(Oven oven) {

		EntityManager em = emf.createEntityManager();
		// Matches by id only; an oven with a null id makes find throw.
		boolean contains = (em.find(Oven.class, oven.getOvenId()) != null);
		em.close();
		return contains;

	}
	
	/**Checks if multiple ovens already exist in the factory
	 * @param ovens
	 * @return true if all ovens are already registered
	 */
	public boolean containsOvens(Iterable<Oven> ovens) {

		for (Oven oven : ovens) {
			if(!containsOven(oven))	return false;
		}

		return true;
	}
	
	
	public Oven getOvenById(SalespointIdentifier ovenId) {
	
		EntityManager em = emf.createEntityManager();
		// Returns null when no oven has this id.
		Oven oven = em.find(Oven.class, ovenId);
		em.close();
		return oven;
		
	}		
	
	public List<Oven> findOvensByOvenState(OvenState ovenstate) {
		EntityManager em = emf.createEntityManager();		
		Query query = em.createQuery("SELECT oven1 FROM Oven oven1 WHERE oven1.ovenstate = "
				+ ":ovenState"); 
		query.setParameter("ovenState", ovenstate);
		List<Oven> ovens = query.getResultList();
		em.close();
		return ovens;
		 
			
	}
	
	/**
	 * @param ovenState
	 * @return Returns a list of the ovens in the given state.
	 */
    public List<Oven> findOvensByStatus(OvenState ovenState) { 
		EntityManager em = emf.createEntityManager(); 
		Query query = em.createQuery("SELECT oven FROM Oven oven WHERE oven.ovenstate = " + ":ovenState");  
		query.setParameter("ovenState", ovenState); 
		List<Oven> ovens = query.getResultList(); 
		em.close();
		return ovens; 
		}
    
    /**@return Returns a list of avalilable ovens.*/
    public List<Oven> findAvailableOvens() {
    	return findOvensByStatus(OvenState.AVAILABLE);
    }
    /**@return Returns a list of baking ovens.*/
    public List<Oven> findBakingOvens() {
    	return findOvensByStatus(OvenState.BAKING);
    }
    /**@return Returns a list of deactivated ovens.*/
    public List<Oven> findDeactivatedOvens() {
    	return findOvensByStatus(OvenState.DEACTIVATED);
    }
    /**@return Returns a list of avalilable and baking ovens.*/
    public List<Oven> findActivatedOvens() {
    	// Available ovens come first, followed by baking ones.
    	List<Oven> activatedOvens = findAvailableOvens();
    	activatedOvens.addAll(findBakingOvens());
    	return activatedOvens;
    }
    /**Frees ovens when they finished baking */
    public List<String> update() {
    	List<String> finishedIDs = new LinkedList<String>(); 
		long now = timeManager.getDateTime().getMillis();		
		for(Oven oven : findBakingOvens()) {		
			// Stays 0 if the oven has no intervals, so such an oven is freed on the first update.
			long bakingStart = 0;
			// start of the last baking interval
			for(TimeInterval ti : oven.getBakingIntervals())
				bakingStart =  ti.getStart().getMillis();
			// An oven is freed once more than 10000 ms have passed since its last baking start.
			if(now - bakingStart > 10000L) {
				// free() succeeds for every baking oven, so each freed oven adds its
				// bakingofferId; the merge stores the new state.
				if(oven.free()) finishedIDs.add(oven.getBakingofferId());					
				mergeOven(oven);
			}
		}
		return finishedIDs;
	}
		
    
    public double calcOvenUsage(TimeInterval timeInterval){
    	
    	List<Oven> activatedOvens = findAllOvens();		
		
		double usage = 0;
		
		for(Oven oven : activatedOvens){
			
			
		}
		
		usage/=activatedOvens.size();
		return usage;
	}
    public List<Oven> findAllOvens() {
    	
    	EntityManager em = emf.createEntityManager();		
		Query query = em.createQuery("SELECT o FROM Oven o");
		List<Oven> ovens = query.getResultList();
		em.close();
		return ovens;
    	
    	
    }
}
