package Pizzaservice.controller;

import Pizzaservice.model.Employee;
import Pizzaservice.model.Oven;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.Stock;
import Pizzaservice.model.Time;
import Pizzaservice.model.TimeInterval;
import Pizzaservice.model.TimeManager;
import Pizzaservice.model.UserManager;
import Pizzaservice.model.WareItem;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.salespointframework.core.user.Capability;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class StatisticController {
	
	private final UserManager userManager = new UserManager();
	private final TimeManager timeManager = new TimeManager();
	private Stock stock = new Stock();

	/**
	 * Main / Front page for the statistices. (Shows the first tab - the day tab.)
	 */
	@RequestMapping(value = "/statistices")
	public ModelAndView statistices(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		statisticDayTab(mav, session);
		mav.addObject("jspAdmin", "templates/tabStatisticDay.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;
	}

	/**
	 * Shows a tabel with products and their statistical data (added, subtracted
	 * and actual quantity and the cash money) in the last 24 hours.
	 */
	@RequestMapping(value = "/statisticDayTab")
	public ModelAndView statisticDayTab(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		DateTime now = timeManager.getDateTime();
		TimeInterval dayInterval = new TimeInterval(now.minus(DateTimeConstants.MILLIS_PER_DAY),now);  //creates a interval for the last 24h 
		
		List<List<String>> dayStatistics = new LinkedList<>();
		
		
		for (WareItem wareitem : stock.find(WareItem.class)) {
			List<String> items = new LinkedList<String>();
			items.add(wareitem.getProduct().getName());
			items.add(wareitem.calcSubtractedQuantityInTimeInterval(dayInterval).toString());  // shows the subtracted quantity in the last 24h
			items.add(wareitem.calcAddedQuantityInTimeInterval(dayInterval).toString());       // shows the added quantity in the last 24h
			items.add(wareitem.calcQuantityInTimeInterval(dayInterval).toString());            // shows the quantity in the last 24h
			items.add(wareitem.calcMoneyInTimeInterval(wareitem,dayInterval).toString());      // shows the cash money in hte last 24h

			dayStatistics.add(items);
		}
		
		boolean existList = false;

  		if (dayStatistics.isEmpty()) {
			existList = false;
		} else {
			existList = true;
			mav.addObject("dayList", dayStatistics);
		}

		mav.addObject("existList", existList);
		
		mav.addObject("jspAdmin", "templates/tabStatisticDay.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}

	/**
	 * Shows a tabel with products and their statistical data (added, subtracted
	 * and actual quantity and the cash money) in the last 7 days.
	 */
	@RequestMapping(value = "/statisticWeekTab")
	public ModelAndView statisticWeekTab(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		DateTime now = timeManager.getDateTime();
		TimeInterval weekInterval = new TimeInterval(now.minus(DateTimeConstants.MILLIS_PER_WEEK),now);    //creates a interval for the last 7 days
		
		List<List<String>> weekStatistics = new LinkedList<>();
		
		
		for (WareItem wareitem : stock.find(WareItem.class)) {
			List<String> items = new LinkedList<String>();
			items.add(wareitem.getProduct().getName());
			items.add(wareitem.calcSubtractedQuantityInTimeInterval(weekInterval).toString());  // shows the subtracted quantity in the last 7 days
			items.add(wareitem.calcAddedQuantityInTimeInterval(weekInterval).toString());       // shows the added quantity in the last 7 days
			items.add(wareitem.calcQuantityInTimeInterval(weekInterval).toString());            // shows the quantity in the last 7 days
			items.add(wareitem.calcMoneyInTimeInterval(wareitem,weekInterval).toString());      // shows the cash money in the last 7 days

			weekStatistics.add(items);
		}
		
		boolean existList = false;

  		if (weekStatistics.isEmpty()) {
			existList = false;
		} else {
			existList = true;
			mav.addObject("dayList", weekStatistics);
		}

		mav.addObject("existList", existList);
		
		mav.addObject("jspAdmin", "templates/tabStatisticWeek.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}
	
	/**
	 * Shows a tabel with products and their statistical data (added, subtracted
	 * and actual quantity and the cash money) in the last three months.
	 */
	@RequestMapping(value = "/statisticQuarterTab")
	public ModelAndView statisticQuarterTab(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		
		DateTime now = timeManager.getDateTime();
		TimeInterval quarterInterval = new TimeInterval(now.minusMonths(3),now);  //creates a interval for the last three month
		
		List<List<String>> quarterStatistics = new LinkedList<>();
		
		
		for (WareItem wareitem : stock.find(WareItem.class)) {
			List<String> items = new LinkedList<String>();
			items.add(wareitem.getProduct().getName());
			items.add(wareitem.calcSubtractedQuantityInTimeInterval(quarterInterval).toString());  // shows the subtracted quantity in the last three months
			items.add(wareitem.calcAddedQuantityInTimeInterval(quarterInterval).toString());       // shows the added quantity in the last three months
			items.add(wareitem.calcQuantityInTimeInterval(quarterInterval).toString());            // shows the quantity in the last three months
			items.add(wareitem.calcMoneyInTimeInterval(wareitem,quarterInterval).toString());      // shows the cash money in the last three months

			quarterStatistics.add(items);
		}
		
		boolean existList = false;

  		if (quarterStatistics.isEmpty()) {
			existList = false;
		} else {
			existList = true;
			mav.addObject("dayList", quarterStatistics);
		}

		mav.addObject("existList", existList);
		
		mav.addObject("jspAdmin", "templates/tabStatisticQuarter.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}
	
	/**
	 * Shows a tabel with all employees and their statistical data 
	 * for the working time (last 24h, last 7 days, last three month)
	 */
	@RequestMapping(value = "/statisticWorkingTimeTab")
	public ModelAndView statisticWorkingTimeTab(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);		

		DateTime now = timeManager.getDateTime();
		TimeInterval dayInterval = new TimeInterval(now.minus(DateTimeConstants.MILLIS_PER_DAY),now);		 //create interval for last 24h 
		TimeInterval weekInterval = new TimeInterval(now.minus(DateTimeConstants.MILLIS_PER_WEEK), now);     //create interval for last 7 days
		TimeInterval quarterInterval = new TimeInterval(now.minusMonths(3),now);     //create interval for last three month
		
		DecimalFormat df = new DecimalFormat("#0.00");
		
		List<List<String>> workingTimes = new LinkedList<>();
		
		
		for (Employee employeedata : userManager.find(Employee.class)) {
			List<String> items = new LinkedList<String>();
			items.add(employeedata.getForename() + " " + employeedata.getSurname());  // shows the employee name
			items.add(employeedata.getEmplCapability());									 // shows the capebility of the employee
			items.add(df.format((employeedata.getWorkingTimeInSec(dayInterval)/60.0)) + " min"); // access to getWorkingTimeInSec, shows the working time in the last 24h in minutes 
			items.add(df.format((employeedata.getWorkingTimeInSec(weekInterval)/60.0)) + " min"); // access to getWorkingTimeInSec, shows the working time in the last 7 days in minutes
			items.add(df.format((employeedata.getWorkingTimeInSec(quarterInterval)/60.0)) + " min"); // access to getWorkingTimeInSec, shows the working time in the last three month in minutes

			workingTimes.add(items);
		}
		
		boolean existList = false;

  		if (workingTimes.isEmpty()) {
			existList = false;
		} else {
			existList = true;
			mav.addObject("timeList", workingTimes);
		}

		mav.addObject("existList", existList);
		
		mav.addObject("jspAdmin", "templates/tabStatisticWorkingTime.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}
	
	/**
	 * Shows a tabel with all ovens and their statistical data 
	 * for the oven usage (last 24h, last 7 days, last three month)
	 */
	@RequestMapping(value = "/statisticOvenUsageTab")
	public ModelAndView statisticOvenUsageTab(ModelAndView mav, HttpSession session) {
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		OvenManager ovenManager = new OvenManager();

		// Sets the three different time intervals for the usage report
		DateTime now = timeManager.getDateTime();
		TimeInterval dayInterval = new TimeInterval(now.minusDays(1), now);    //creates a interval for the last 24h 
		TimeInterval weekInterval = new TimeInterval(now.minusDays(7), now);   //creates a interval for the last 7 days
		TimeInterval quarterInterval = new TimeInterval(now.minusMonths(3),now); //creates a interval for the last three month

		DecimalFormat df = new DecimalFormat("#0.0000");

		List<List<String>> usageTimes = new LinkedList<>();

		for (Oven oven : ovenManager.findAllOvens()) {
			List<String> items = new LinkedList<String>();
			items.add(oven.getOvenName());   //shows the oven name
			items.add(oven.getAddingDate().getDayOfMonth() + "." + oven.getAddingDate().getMonthOfYear() + "."
					+ oven.getAddingDate().getYear());  //shows the date the oven was added
			items.add(df.format(oven.calcOvenUsage(dayInterval) * 100) + " %"); // shows the usage of the oven in percent in the last day
			items.add(df.format(oven.calcOvenUsage(weekInterval) * 100) + " %"); // shows the usage of the oven in percent in the last week
			items.add(df.format(oven.calcOvenUsage(quarterInterval) * 100) + " %"); // shows the usage of the oven in percent in the last three month
			usageTimes.add(items);
		}

		boolean existList = false;

		if (usageTimes.isEmpty()) {
			existList = false;
		} else {
			existList = true;
			mav.addObject("ovenList", usageTimes);
		}

		mav.addObject("existList", existList);
		
		mav.addObject("jspAdmin", "templates/tabStatisticOvenUsage.jsp");

		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;
	}
	
	/**
	 * Shows the current time on the system.
	 */
	@RequestMapping(value = "/systemTime")
	public ModelAndView systemTime(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);

		DateTime now = timeManager.getDateTime();
		String day = String.valueOf(now.getDayOfMonth());
		String month = String.valueOf(now.getMonthOfYear());
		String year = String.valueOf(now.getYear());
		String hour = String.valueOf(now.getHourOfDay());
		String minute = String.valueOf(now.getMinuteOfHour());

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		mav.addObject("Date", day + "." + month + "." + year);
		mav.addObject("Time", hour + ":" + minute + " Uhr");

		mav.addObject("jspAdmin", "templates/systemTime.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;
	}

	/**
	 * Sets the system day on a different day. (For +1 day)
	 */
	@RequestMapping(value = "/plusOneDay")
	public ModelAndView plusOneDay(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators shift the shop time
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))) {
			return systemTime(mav, session);
		}

		DateTime startTime = (DateTime) session.getAttribute("startTime");
		DateTime endTime = timeManager.getDateTime();
		employee.addWorkingInterval(startTime, endTime);
		userManager.update(employee);

		if (timeManager.findAllTimes().isEmpty()) {
			timeManager.setTime(new Time(DateTimeConstants.MILLIS_PER_DAY, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		} else {
			long lastOffset = timeManager.findAllTimes().get(0).getOffset();
			timeManager.setTime(new Time(lastOffset + DateTimeConstants.MILLIS_PER_DAY, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		}

		session.setAttribute("startTime", timeManager.getDateTime());

		DateTime now = timeManager.getDateTime();
		String day = String.valueOf(now.getDayOfMonth());
		String month = String.valueOf(now.getMonthOfYear());
		String year = String.valueOf(now.getYear());
		String hour = String.valueOf(now.getHourOfDay());
		String minute = String.valueOf(now.getMinuteOfHour());

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		mav.addObject("Date", day + "." + month + "." + year);
		mav.addObject("Time", hour + ":" + minute + " Uhr");

		mav.addObject("jspAdmin", "templates/systemTime.jsp");

		mav.addObject("notice", "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.");
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;
	}
	
	/**
	 * Sets the system day on a different day. (For -1 day)
	 */
	@RequestMapping(value = "/minusOneDay")
	public ModelAndView minusOneDay(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators shift the shop time
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))) {
			return systemTime(mav, session);
		}

			
		DateTime startTime = (DateTime) session.getAttribute("startTime");
		DateTime endTime = timeManager.getDateTime();
		employee.addWorkingInterval(startTime, endTime);
		userManager.update(employee);

		if (timeManager.findAllTimes().isEmpty()) {
			timeManager.setTime(new Time(-DateTimeConstants.MILLIS_PER_DAY, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		} else {
			long lastOffset = timeManager.findAllTimes().get(0).getOffset();
			timeManager.setTime(new Time(lastOffset - DateTimeConstants.MILLIS_PER_DAY, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		}

		session.setAttribute("startTime", timeManager.getDateTime());

		DateTime now = timeManager.getDateTime();
		String day = String.valueOf(now.getDayOfMonth());
		String month = String.valueOf(now.getMonthOfYear());
		String year = String.valueOf(now.getYear());
		String hour = String.valueOf(now.getHourOfDay());
		String minute = String.valueOf(now.getMinuteOfHour());

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		mav.addObject("Date", day + "." + month + "." + year);
		mav.addObject("Time", hour + ":" + minute + " Uhr");

		mav.addObject("jspAdmin", "templates/systemTime.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}
	
	/**
	 * Sets the system day on a different day. (For +1 week)
	 */
	@RequestMapping(value = "/plusOneWeek")
	public ModelAndView plusOneWeek(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators shift the shop time
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))) {
			return systemTime(mav, session);
		}

		DateTime startTime = (DateTime) session.getAttribute("startTime");
		DateTime endTime = timeManager.getDateTime();
		employee.addWorkingInterval(startTime, endTime);
		userManager.update(employee);

		if (timeManager.findAllTimes().isEmpty()) {
			timeManager.setTime(new Time(DateTimeConstants.MILLIS_PER_WEEK, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		} else {
			long lastOffset = timeManager.findAllTimes().get(0).getOffset();
			timeManager.setTime(new Time(lastOffset + DateTimeConstants.MILLIS_PER_WEEK, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		}

		session.setAttribute("startTime", timeManager.getDateTime());

		DateTime now = timeManager.getDateTime();
		String day = String.valueOf(now.getDayOfMonth());
		String month = String.valueOf(now.getMonthOfYear());
		String year = String.valueOf(now.getYear());
		String hour = String.valueOf(now.getHourOfDay());
		String minute = String.valueOf(now.getMinuteOfHour());

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		mav.addObject("Date", day + "." + month + "." + year);
		mav.addObject("Time", hour + ":" + minute + " Uhr");

		mav.addObject("jspAdmin", "templates/systemTime.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;	 
	}
	
	/**
	 * Sets the system day on a different day. (For -1 week)
	 */
	@RequestMapping(value = "/minusOneWeek")
	public ModelAndView minusOneWeek(ModelAndView mav, HttpSession session){
		Employee employee = userManager.getUserByToken(Employee.class, session);
		mav.addObject("employee", employee);
		// only administrators shift the shop time
		if (employee == null || !employee.hasCapability(new Capability("Administrator"))) {
			return systemTime(mav, session);
		}

				
		DateTime startTime = (DateTime) session.getAttribute("startTime");
		DateTime endTime = timeManager.getDateTime();
		employee.addWorkingInterval(startTime, endTime);
		userManager.update(employee);

		if (timeManager.findAllTimes().isEmpty()) {
			timeManager.setTime(new Time(-DateTimeConstants.MILLIS_PER_WEEK, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		} else {
			long lastOffset = timeManager.findAllTimes().get(0).getOffset();
			timeManager.setTime(new Time(lastOffset - DateTimeConstants.MILLIS_PER_WEEK, timeManager.getStart(), timeManager.getEnd(), timeManager.getBakingTime()));
		}

		session.setAttribute("startTime", timeManager.getDateTime());

		DateTime now = timeManager.getDateTime();
		String day = String.valueOf(now.getDayOfMonth());
		String month = String.valueOf(now.getMonthOfYear());
		String year = String.valueOf(now.getYear());
		String hour = String.valueOf(now.getHourOfDay());
		String minute = String.valueOf(now.getMinuteOfHour());

		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}

		mav.addObject("Date", day + "." + month + "." + year);
		mav.addObject("Time", hour + ":" + minute + " Uhr");

		mav.addObject("jspAdmin", "templates/systemTime.jsp");

		String notice = "Zugriff fehlgeschlagen. Ihnen fehlen die Berechtigungen.";
		mav.addObject("notice", notice);
		mav.addObject("jspTele", "templates/notice.jsp");
		mav.addObject("jspBaker", "templates/notice.jsp");
		mav.addObject("jspDelivery", "templates/notice.jsp");
		mav.addObject("jspStore", "templates/notice.jsp");

		mav.setViewName("index");
		return mav;
	
	}
	
}
