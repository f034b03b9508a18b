/*
 * Handles the baker's web requests: listing submitted orders, claiming one for preparation,
 * preparing or baking each of its offers against the stock, and finishing the order. Each handler
 * first runs the same oven sweep: for every string returned by ovenManager.update(), the offers of
 * PREPARING orders whose orderline id string matches are set READY and merged in their own JPA
 * transaction. The order being worked on travels between requests as the session attribute
 * "orderId", written by prepareOrder and resumeOrder and read by prepareOffer, bakeOffer, refresh
 * and finishOrderPreparing, so one of the first two must run before the others. Every handler
 * renders the "index" view with the baker template in jspBaker and a permission notice in the
 * other roles' template slots.
 */
package Pizzaservice.controller;

import Pizzaservice.model.Employee;
import Pizzaservice.model.Offer;
import Pizzaservice.model.OfferIngredient;
import Pizzaservice.model.OfferState;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.OrderState;
import Pizzaservice.model.Orderline;
import Pizzaservice.model.Oven;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.OvenState;
import Pizzaservice.model.Stock;
import Pizzaservice.model.TimeManager;
import Pizzaservice.model.UserManager;
import Pizzaservice.model.WareItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.servlet.http.HttpSession;

import org.salespointframework.core.database.Database;
import org.salespointframework.core.money.Money;
import org.salespointframework.core.order.OrderIdentifier;
import org.salespointframework.util.Iterables;
import org.salespointframework.util.SalespointIdentifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * This Controller controls the Baker-role
 * 
 */
@Controller
public class BakeController {

	/**
	 * Each controller instance builds its own managers and stock; Spring creates one controller by
	 * default, so these objects are shared by all requests it serves.
	 */
	private final UserManager userManager = new UserManager();
	private final OrderManager orderManager = new OrderManager();
	private final OvenManager ovenManager = new OvenManager();
	private final TimeManager timeManager = new TimeManager();
	private final Stock stock = new Stock();

	/**
	 * Method for prepareOrderView.jsp to select the orderlines
	 * 
	 * @param mav
	 * @param session
	 * @param orderIdentifier
	 * @return view
	 */
	@RequestMapping(value = "/prepareOrder")
	public ModelAndView prepareOrder(ModelAndView mav, HttpSession session, @RequestParam("orderIdentifier") OrderIdentifier orderIdentifier) {

		// The employee resolved from the session is exposed to the view and supplies the username
		// stored as the order's baker.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		// Oven sweep: each string from ovenManager.update() is compared with orderline id strings
		// of every PREPARING order, the same string bakeOffer stores on the oven it starts. A
		// match marks that orderline's offer READY.
		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline orderline = iterator.next();
					// Only orders in PREPARING are scanned, so an id whose order has already moved
					// to another state changes nothing.
					if (orderline.getOrderLineIdString().equals(id)) {
						Offer offer = orderline.getOffer();
						offer.setOfferState(OfferState.READY);

						// Each matched offer is merged in a fresh EntityManager and transaction of
						// its own, separate from the order managers' updates.
						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// Claiming the order: the baker name is set together with PREPARING, which is exactly what
		// openMyOrders filters on. The order also leaves the ORDERINGFINISHED list shown by
		// openOrderList.
		Order editingOrder = orderManager.get(Order.class, orderIdentifier);
		editingOrder.setBakerUserName(employee.getUsername());
		editingOrder.setOrderState(OrderState.PREPARING);
		editingOrder.splitOrderlines();
		orderManager.update(editingOrder);

		// Stores the claimed order for the follow-up requests prepareOffer, bakeOffer, refresh and
		// finishOrderPreparing, which read it back from the session.
		session.setAttribute("orderId", orderIdentifier);

		// The order is loaded again after the update, so the view lists the orderlines as they
		// stand after splitOrderlines.
		mav.addObject("orderlines", orderManager.get(Order.class, orderIdentifier).getIterOrderlines());
		mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
		// Only the baker slot gets a working template; the admin, telephone, delivery and store
		// slots get notice.jsp with this permission notice.
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");

		return mav;
	}

	/**
	 * Method for prepareOrderView.jsp to select the orderlines 
	 * in case not all orderlines were prepared
	 * 
	 * @param mav
	 * @param session
	 * @param orderIdentifier
	 * @return view
	 */
	@RequestMapping(value = "/resumeOrder")
	public ModelAndView resumeOrder(ModelAndView mav, HttpSession session, @RequestParam("orderIdentifier") OrderIdentifier orderIdentifier) {
		// Unlike prepareOrder, the order's baker and state are left as they are; only the session
		// pointer and the view are refreshed.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		// Same oven sweep as in every other handler, so finished ovens are reflected before the
		// orderlines are shown.
		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline orderline = iterator.next();
					if (orderline.getOrderLineIdString().equals(id)) {
						Offer offer = orderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}

		// Re-sets the session pointer, which lets prepareOffer and bakeOffer return here after
		// rejecting an offer.
		session.setAttribute("orderId", orderIdentifier);

		mav.addObject("orderlines", orderManager.get(Order.class, orderIdentifier).getIterOrderlines());
		mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");

		return mav;
	}
	
	/**
	 * Method for the preparation of the offer product

	 * @param mav
	 * @param session
	 * @param orderlineId
	 * @return view
	 */
	@RequestMapping(value = "/prepareOffer")
	public ModelAndView prepareOffer(ModelAndView mav, HttpSession session, @RequestParam("orderLineIdentifier") SalespointIdentifier orderlineId) {
		// Completes an offer without an oven: checks stock for its ingredients, deducts them and
		// marks the offer READY.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline preparingOrderline = iterator.next();
					if (preparingOrderline.getOrderLineIdString().equals(id)) {
						Offer offer = preparingOrderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// Requires the session "orderId" written by prepareOrder or resumeOrder; the orderline is
		// looked up inside that order.
		OrderIdentifier orderId = (OrderIdentifier) session.getAttribute("orderId");
		Order order = orderManager.get(Order.class, orderId);
		Orderline orderline = order.getOrderlineById(orderlineId);
		Offer editingOffer = orderline.getOffer();
		// An offer that is no longer open (already baking or ready) is rejected; the "fail"
		// message carries its state, and resumeOrder rebuilds the page, running the oven sweep a
		// second time.
		if (!editingOffer.isOpen()) {
			mav.addObject("fail", editingOffer.getName() + ": " + editingOffer.getOfferStateString() + ".");
			return resumeOrder(mav, session, orderId);
		}
		// First pass only checks stock for every ingredient before anything is deducted. An
		// ingredient whose name matches no ware item is neither checked here nor deducted below.
		for (OfferIngredient offeringredient : orderline.getOffer().getIterIngredients()) {
			for (WareItem wareitem : stock.find(WareItem.class)) {
				if (wareitem.getProduct().getName().equals(offeringredient.getName())) {
					String missing = stock.existEnoughQuantityOfName(offeringredient.getName(), offeringredient.getQuantity());
					if (missing != "true") {
						// On a shortage the page is rebuilt from the order as loaded, and nothing
						// has been deducted or changed yet.
						mav.addObject("fail", "Konnte nicht fertiggestellt werden, es fehlt: " + missing + ".");
						mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
						mav.addObject("orderlines", order.getIterOrderlines());
						String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
						mav.addObject("notice", notice);
						mav.addObject("jspAdmin", "templates/notice.jsp");
						mav.addObject("jspTele", "templates/notice.jsp");
						mav.addObject("jspDelivery", "templates/notice.jsp");
						mav.addObject("jspStore", "templates/notice.jsp");
						mav.setViewName("index");
						return mav;
					}
				}
			}
		}
		// Second pass deducts each ingredient from every ware item whose product name matches.
		// Stock is checked again per ware item, so a second item with the same name is reduced
		// only if the check still passes after the first deduction.
		for (OfferIngredient offeringredient : orderline.getOffer().getIterIngredients()) {
			for (WareItem wareitem : stock.find(WareItem.class)) {
				if (wareitem.getProduct().getName().equals(offeringredient.getName()) && stock.existEnoughQuantityOfName(offeringredient.getName(), offeringredient.getQuantity()).equals("true")) {
					Money price = wareitem.getProduct().getPrice();
					// Example: an ingredient with quantity 2 and one matching ware item reduces
					// that item once by 2, priced with its product's price, then persists it
					// through stock.update.
					wareitem.decreaseQuantity(price, offeringredient.getQuantity());
					stock.update(wareitem);
				}
			}
		}
		// The order is updated through the order manager, and the offer itself is then merged in
		// its own transaction below.
		editingOffer.setOfferState(OfferState.READY);
		orderManager.update(order);

		EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
		em.getTransaction().begin();
		em.merge(editingOffer);
		em.getTransaction().commit();
		em.close();
		// The "fail" key is reused for the success message so the same template slot shows it.
		mav.addObject("orderlines", order.getIterOrderlines());
		mav.addObject("fail", editingOffer.getName() + " wurde fertiggestellt.");
		mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}
	
	/**
	 * Method for baking an offer product
	 * @param mav
	 * @param session
	 * @param orderlineId
	 * @return view
	 */
	@RequestMapping(value = "/bakeOffer")
	public ModelAndView bakeOffer(ModelAndView mav, HttpSession session, @RequestParam("orderLineIdentifier") SalespointIdentifier orderlineId) {
		// Starts baking an offer: rejects offers that are not open, requires an available oven,
		// checks and deducts stock, then puts the offer in an oven.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline preparingOrderline = iterator.next();
					if (preparingOrderline.getOrderLineIdString().equals(id)) {
						Offer offer = preparingOrderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// Like prepareOffer, this depends on the session "orderId" set by prepareOrder or
		// resumeOrder.
		OrderIdentifier orderId = (OrderIdentifier) session.getAttribute("orderId");
		Order order = orderManager.get(Order.class, orderId);
		Orderline orderline = order.getOrderlineById(orderlineId);
		Offer editingOffer = orderline.getOffer();
		if (!editingOffer.isOpen()) {
			mav.addObject("fail", editingOffer.getName() + ": " + editingOffer.getOfferStateString() + ".");
			return resumeOrder(mav, session, orderId);
		}

		// The oven check comes before the stock passes, so no ingredients are consumed when no
		// oven is free.
		if (Iterables.isEmpty(ovenManager.findOvensByOvenState(OvenState.AVAILABLE))) {
			mav.addObject("fail", "Es ist kein Ofen verf\u00fcgbar.");
			mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
			mav.addObject("orderlines", order.getIterOrderlines());
			String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
			mav.addObject("notice", notice);
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("jspTele", "templates/notice.jsp");
			mav.addObject("jspDelivery", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");
			mav.setViewName("index");
			return mav;
		}

		// Same check-then-deduct pair as in prepareOffer; a shortage returns before any ware item
		// is changed.
		for (OfferIngredient offeringredient : orderline.getOffer().getIterIngredients()) {
			for (WareItem wareitem : stock.find(WareItem.class)) {
				if (wareitem.getProduct().getName().equals(offeringredient.getName())) {
					String missing = stock.existEnoughQuantityOfName(offeringredient.getName(), offeringredient.getQuantity());
					if (missing != "true") {
						mav.addObject("fail", "Konnte nicht gebacken werden, es fehlt: " + missing + ".");
						mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
						mav.addObject("orderlines", order.getIterOrderlines());
						String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
						mav.addObject("notice", notice);
						mav.addObject("jspAdmin", "templates/notice.jsp");
						mav.addObject("jspTele", "templates/notice.jsp");
						mav.addObject("jspDelivery", "templates/notice.jsp");
						mav.addObject("jspStore", "templates/notice.jsp");
						mav.setViewName("index");
						return mav;
					}
				}
			}
		}

		for (OfferIngredient offeringredient : orderline.getOffer().getIterIngredients()) {
			for (WareItem wareitem : stock.find(WareItem.class)) {
				if (wareitem.getProduct().getName().equals(offeringredient.getName()) && stock.existEnoughQuantityOfName(offeringredient.getName(), offeringredient.getQuantity()).equals("true")) {
					Money price = wareitem.getProduct().getPrice();
					wareitem.decreaseQuantity(price, offeringredient.getQuantity());
					stock.update(wareitem);
				}
			}
		}

		// Available ovens are queried again after the deduction, and the first one returned is
		// used.
		Iterator<Oven> iter = ovenManager.findOvensByOvenState(OvenState.AVAILABLE).iterator();
		if (iter.hasNext()) {
			Oven oven = iter.next();
			// baking takes 300000 ms (5 minutes)
			oven.bake(timeManager.getDateTime(), timeManager.getDateTime().plus(300000L));
			// The orderline id string stored on the oven is what the oven sweep later matches to
			// set this offer READY.
			oven.setBakingofferId(orderline.getOrderLineIdString());
			// BAKING makes isOpen false for this offer, so a repeated bake or prepare request for
			// the same orderline is turned away.
			editingOffer.setOfferState(OfferState.BAKING);
			// The oven is persisted through the oven manager and the offer in a separate
			// transaction; the two writes are not one unit.
			ovenManager.mergeOven(oven);

			EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
			em.getTransaction().begin();
			em.merge(editingOffer);
			em.getTransaction().commit();
			em.close();
		}
		mav.addObject("orderlines", order.getIterOrderlines());
		mav.addObject("fail", editingOffer.getName() + " wird gebacken.");
		mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}
	
	/**
	 * Method for the view which shows the orders
	 * of the current baker
	 * 
	 * @param mav
	 * @param session
	 * @return view
	 */
	@RequestMapping(value = "/openMyOrders")
	public ModelAndView openMyOrders(ModelAndView mav, HttpSession session) {

		// Lists the PREPARING orders claimed by the logged-in baker.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline orderline = iterator.next();
					if (orderline.getOrderLineIdString().equals(id)) {
						Offer offer = orderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// check for the baker's orders
		boolean existMyOrders = false;
		// Example: with three PREPARING orders of which one has bakerUserName equal to this
		// employee's username, myOrders holds one order and existOpenOrder is true.
		List<Order> myOrders = new LinkedList<Order>();
		if (!Iterables.isEmpty(orderManager.findOrdersByOrderState(OrderState.PREPARING))) {
			Iterator<Order> iter = orderManager.findOrdersByOrderState(OrderState.PREPARING).iterator();
			while (iter.hasNext()) {
				Order order = iter.next();
				if (order.getBakerUserName().equals(employee.getUsername())) {
					myOrders.add(order);
				}
			}
			// "orderList" is added only when at least one order matches, so the view relies on
			// "existOpenOrder" to know whether it is present.
			if (myOrders.isEmpty()) {
				existMyOrders = false;
			} else {
				existMyOrders = true;
				mav.addObject("orderList", myOrders);
			}
		} else {
			// No PREPARING orders at all gives the same result as none belonging to this baker.
			existMyOrders = false;
		}
		
		mav.addObject("existOpenOrder", existMyOrders);
		mav.addObject("jspBaker", "templates/bakerMyOrders.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}
	
	/**
	 * Method for the view which shows the list of submitted orders
	 * 
	 * @param mav
	 * @param session
	 * @return view
	 */
	@RequestMapping(value = "/openOrderList")
	public ModelAndView openOrderList(ModelAndView mav, HttpSession session) {

		// Lists submitted orders in ORDERINGFINISHED, the state prepareOrder moves an order out of
		// when a baker claims it.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline orderline = iterator.next();
					if (orderline.getOrderLineIdString().equals(id)) {
						Offer offer = orderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// check for submitted orders waiting to be prepared
		boolean existOrder = false;
		// The state query runs twice, once for the emptiness test and once for the list given to
		// the view.
		existOrder = !Iterables.isEmpty(orderManager.findOrdersByOrderState(OrderState.ORDERINGFINISHED));
		if (existOrder) {
			mav.addObject("orderList", orderManager.findOrdersByOrderState(OrderState.ORDERINGFINISHED));
		}
		mav.addObject("existOpenOrder", existOrder);
		mav.addObject("jspBaker", "templates/bakerOrderList.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Method for showing the prepareOrderView
	 * 
	 * @param mav
	 * @param session
	 * @return view
	 */
	@RequestMapping(value = "/refresh")
	public ModelAndView refresh(ModelAndView mav, HttpSession session) {

		// Redisplays the current order's orderlines, mainly so the oven sweep can turn baked
		// offers READY.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline orderline = iterator.next();
					if (orderline.getOrderLineIdString().equals(id)) {
						Offer offer = orderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		// Depends on the session "orderId" written by prepareOrder or resumeOrder.
		OrderIdentifier orderId = (OrderIdentifier) session.getAttribute("orderId");
		Order order = orderManager.get(Order.class, orderId);
		mav.addObject("orderlines", order.getIterOrderlines());
		mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	/**
	 * Method for finishing the preparation of the order
	 * 
	 * @param mav
	 * @param session
	 * @return view
	 */
	@RequestMapping(value = "/finishOrderPreparing")
	public ModelAndView finishOrderPreparing(ModelAndView mav, HttpSession session) {
		// Closes the preparation when every offer of the session's order is READY and otherwise
		// sends the baker back to the orderline view.
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		for (String id : ovenManager.update()) {
			for (Order preparingOrder : orderManager.findOrdersByOrderState(OrderState.PREPARING)) {
				Iterator<Orderline> iterator = preparingOrder.getIterOrderlines().iterator();
				while (iterator.hasNext()) {
					Orderline preparingOrderline = iterator.next();
					if (preparingOrderline.getOrderLineIdString().equals(id)) {
						Offer offer = preparingOrderline.getOffer();
						offer.setOfferState(OfferState.READY);

						EntityManager em = Database.INSTANCE.getEntityManagerFactory().createEntityManager();
						em.getTransaction().begin();
						em.merge(offer);
						em.getTransaction().commit();
						em.close();
					}
				}
			}
		}
		OrderIdentifier orderId = (OrderIdentifier) session.getAttribute("orderId");
		// Unlike the other handlers, a missing session "orderId" is handled here and counts as not
		// ready.
		Order order = orderId == null ? null : orderManager.get(Order.class, orderId);
		boolean allReady = true;
		Iterator<Orderline> iter;
		if (order != null) {
			iter = order.getIterOrderlines().iterator();
			while (iter.hasNext()) {
				Orderline orderline = iter.next();
				// The loop stops at the first offer that is not ready. Example: offers READY,
				// BAKING, READY give allReady false after the second. An order with no orderlines
				// keeps allReady true.
				if (orderline.getOffer().isReady()) {
					allReady = true;

				} else {
					allReady = false;
					break;
				}
			}
		} else {
			allReady = false;
		}
		if (allReady) {

			// PREPARINGFINISHED takes the order out of both baker lists, since they show only
			// PREPARING and ORDERINGFINISHED orders.
			order.setOrderState(OrderState.PREPARINGFINISHED);
			orderManager.update(order);
			// On success only the baker slot and the notice are set; the other role slots are not
			// filled in this branch.
			mav.addObject("jspBaker", "templates/notice.jsp");
			mav.addObject("notice", "Die Bestellung wurde fertig bearbeitet.");
			mav.setViewName("index");
			return mav;
		} else {
			// Without an order there are no orderlines to list, and only the "fail" message is
			// shown.
			if (order != null) {
				mav.addObject("orderlines", order.getIterOrderlines());
			}
			mav.addObject("jspBaker", "templates/prepareOrderView.jsp");
			mav.addObject("fail", "Es wurden noch nicht alle Eintr\u00e4ge bearbeitet.");
			String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
			mav.addObject("notice", notice);
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("jspTele", "templates/notice.jsp");
			mav.addObject("jspDelivery", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");
			mav.setViewName("index");
			return mav;
		}
	}
}
