/*
 * Drives the delivery staff workflow: listing orders ready for delivery, claiming a selection of
 * them, and closing each claimed order as completed or failed. Orders move through OrderState
 * values held by the OrderManager. A claimed order is in DELIVERING and carries the deliverer's
 * user name, and that name is how a deliverer's own open orders are found again. Claiming also
 * gives each order's customer a fresh TAN as password, builds a bill per order and an address list
 * as PDFs, and opens them with java.awt.Desktop on the machine running this code. Every handler
 * renders the index view with role-keyed template slots, where only jspDelivery gets a working
 * page.
 */
package Pizzaservice.controller;

import Pizzaservice.model.CreatePdf;
import Pizzaservice.model.Customer;
import Pizzaservice.model.Employee;
import Pizzaservice.model.Generator;
import Pizzaservice.model.Order;
import Pizzaservice.model.OrderManager;
import Pizzaservice.model.OrderState;
import Pizzaservice.model.UserManager;

import com.itextpdf.text.DocumentException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.salespointframework.core.order.OrderIdentifier;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class DeliveryController {

	/**
	 * Controller-owned instances created with new; every handler's user and order lookups go
	 * through them.
	 */
	private final UserManager userManager = new UserManager();
	// Get OrderManager
	private final OrderManager orderManager = new OrderManager();

	// Ausliefern
	@RequestMapping("/openPreparedOrders")
	public ModelAndView openPreparedOrders(ModelAndView mav, HttpSession session) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		boolean existOrder = false;
		boolean activeDelivery = false;

		List<Order> openOrders = new LinkedList<Order>();
		// A deliverer's own open orders are those in DELIVERING whose stored deliverer name equals
		// the logged-in employee's user name.
		for (Order order : orderManager.findOrdersByOrderState(OrderState.DELIVERING)) {
			if (order.getDeliveryboyUserName().equals(employee.getUsername()))
				openOrders.add(order);
		}

		// While the deliverer still has any order out, no new orders are offered: activeDelivery
		// is set and orderList is omitted. Only when none are out is findOrdersToDeliver queried,
		// once for the emptiness check and once for the list.
		if (openOrders.size() >= 1) {
			activeDelivery = true;
			existOrder = false;
		} else {
			activeDelivery = false;
			existOrder = false;
			if (orderManager.findOrdersToDeliver().size() >= 1) {
				existOrder = true;
				mav.addObject("orderList", orderManager.findOrdersToDeliver());
			} else {
				existOrder = false;
			}
		}
		mav.addObject("existOpenOrder", existOrder);
		mav.addObject("activeDelivery", activeDelivery);
		// A freshly created identifier. deliverOrders drops every selected id equal to the value
		// posted as orderlistorderid1, so that value is never claimed as an order.
		mav.addObject("orderlist_orderid1", new OrderIdentifier());
		mav.addObject("jspDelivery", "templates/deliverOrderList.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	// Ausliefern
	@RequestMapping("/openMyDeliveredOrders")
	public ModelAndView openMyDeliveredOrders(ModelAndView mav, HttpSession session) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		boolean existOpenDelivery = false;

		List<Order> openOrders = new LinkedList<Order>();
		// Uses the same selection as openPreparedOrders, but here the matching orders themselves
		// are shown.
		for (Order order : orderManager.findOrdersByOrderState(OrderState.DELIVERING)) {
			if (order.getDeliveryboyUserName().equals(employee.getUsername()))
				openOrders.add(order);
		}

		if (openOrders.size() >= 1) {
			existOpenDelivery = true;
			mav.addObject("orderList", openOrders);
		} else {
			existOpenDelivery = false;
		}
		mav.addObject("existOpenDelivery", existOpenDelivery);
		mav.addObject("jspDelivery", "templates/deliverMyOrders.jsp");
		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		mav.setViewName("index");
		return mav;
	}

	// Bestellungsauswahl
	@RequestMapping("/deliverOrders")
	public ModelAndView deliverOrders(ModelAndView mav, HttpSession session,
			@RequestParam("orderlistorderid1") OrderIdentifier orderid1,
			@RequestParam("orderlist_orders") OrderIdentifier[] orderidentifiers) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		//Erstelle Liste für Ausgewählte Elemente
		List<OrderIdentifier> deliverOrderIdentifier = new LinkedList<OrderIdentifier>();
		//Hole gewählte Bestellung ids
		for(OrderIdentifier itemID : orderidentifiers){
			// Filters out the id posted as orderlistorderid1. If nothing else was selected the
			// list stays empty and the else branch redisplays the order list.
			if(!(itemID.equals(orderid1)))
				deliverOrderIdentifier.add(itemID);
		}
		
		//Hole ausgewählte Bestellungen
		if(!deliverOrderIdentifier.isEmpty()){
			List<Order> ordersDelivery = new LinkedList<Order>();
			// Starts true and turns false if any bill or the address list fails to build. A single
			// failure switches the final message for the whole batch.
			boolean printed = true;
		for(OrderIdentifier orderId : deliverOrderIdentifier){
			CreatePdf cp = new CreatePdf();
			// Tan Generator
			Generator generator = new Generator();
			// Each order gets its own TAN, generated before the order is changed.
			String newTAN = String.valueOf(generator.generateTAN());
			
			Order order = orderManager.get(Order.class, orderId);
			// Claiming stores the deliverer's user name and moves the order to DELIVERING, which
			// is what openMyDeliveredOrders and the active-delivery check look for.
			order.setDeliveryboyUserName(employee.getUsername());
			order.setOrderState(OrderState.DELIVERING);
			orderManager.update(order);
			ordersDelivery.add(order);
			
			Customer customer = order.getCustomer();
			// Resolves the order's Customer to the stored user record by forename, surname and
			// phone number, the same combination used for duplicate checks. The TAN is then
			// written through both setEmplPassword and changePassword before the record is saved.
			Customer editingCustomer = userManager.get(Customer.class,
			userManager.getIdByCustomerData(customer.getForename(), customer.getSurname(), customer.getPhonenumber()));
			editingCustomer.setEmplPassword(newTAN);
			editingCustomer.changePassword(newTAN);
			userManager.update(editingCustomer);
			// Drucken
			String openPath = "";
			try {
				// The bill includes the TAN. On failure openPath stays empty, so the next step
				// skips opening it.
				openPath = cp.createSingleBill(order, newTAN);
			} catch (DocumentException | IOException e) {
				e.printStackTrace();
				printed = false;
			}
			try {
				// A failure to open the file is only logged and does not change printed.
				if (!openPath.isEmpty()) Desktop.getDesktop().open(new File(openPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

			// Liste
			String openpath = "";
			try {
				CreatePdf cp = new CreatePdf();
				// One address list covers all orders claimed in this request, in the order they
				// were selected.
				openpath = cp.createDeliveryAddressWriteout(ordersDelivery);
			} catch (DocumentException | IOException e) {
				e.printStackTrace();
				printed = false;
			}
			try {
				if (!openpath.isEmpty()) Desktop.getDesktop().open(new File(openpath));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Both outcomes are reported under the fail key.
			mav.addObject("fail", printed ? "Rechnungen wurden generiert." : "Rechnungen konnten nicht erstellt werden.");
			mav.addObject("jspDelivery", "templates/deliverInfos.jsp");
			mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("jspTele", "templates/notice.jsp");
			mav.addObject("jspBaker", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");
			mav.setViewName("index");
			return mav;
		}else{
			// Fills the order-list model first. The second call below sets jspDelivery back to the
			// order list template, so the info text is shown together with the refreshed list.
			openPreparedOrders(mav, session);
			mav.addObject("info", "Sie haben keine Bestellung gewählt.");
			mav.addObject("jspDelivery", "templates/deliverInfos.jsp");
			mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
			mav.addObject("jspAdmin", "templates/notice.jsp");
			mav.addObject("jspTele", "templates/notice.jsp");
			mav.addObject("jspBaker", "templates/notice.jsp");
			mav.addObject("jspStore", "templates/notice.jsp");
			openPreparedOrders(mav, session);
			mav.setViewName("index");
			return mav;
		}

	}

	@RequestMapping("/cancelOrderDelivery")
	public ModelAndView cancelOrderDelivery(ModelAndView mav, HttpSession session,
			@RequestParam("orderIdentifier") OrderIdentifier orderId) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		Order order = orderManager.get(Order.class, orderId);
		// Cancelling clears both assigned names and marks the order FAILED, so it no longer counts
		// as this deliverer's open delivery.
		order.setBakerUserName("");
		order.setDeliveryboyUserName("");
		order.setOrderState(OrderState.FAILED);
		orderManager.update(order);

		mav.addObject("info", "Die Bestellung wurde abgebrochen.");
		mav.addObject("jspDelivery", "templates/deliverMyOrders.jsp");
		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		// Recomputes existOpenDelivery and orderList after the update, so the cancelled order has
		// already dropped out of the list.
		openMyDeliveredOrders(mav, session);
		mav.setViewName("index");
		return mav;
	}

	@RequestMapping("/finishOrderDelivery")
	public ModelAndView finishOrderDelivery(ModelAndView mav, HttpSession session,
			@RequestParam("orderIdentifier") OrderIdentifier orderId) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		Order order = orderManager.get(Order.class, orderId);
		order.setBakerUserName("");
		order.setDeliveryboyUserName("");
		// registerCutleries runs before the move to COMPLETED. With its deliverer name cleared,
		// the order then leaves the deliverer's open list just as a cancelled one does.
		order.registerCutleries();
		order.setOrderState(OrderState.COMPLETED);
		orderManager.update(order);

		mav.addObject("info", "Die Bestellung wurde abgeschlossen.");
		mav.addObject("jspDelivery", "templates/deliverMyOrders.jsp");
		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspAdmin", "templates/notice.jsp");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");
		// Refreshes the list the same way as cancelOrderDelivery, and the info message set above
		// stays in the model.
		openMyDeliveredOrders(mav, session);
		mav.setViewName("index");
		return mav;
	}

}
