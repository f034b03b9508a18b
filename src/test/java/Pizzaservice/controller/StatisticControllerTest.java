/*
 * Checks the admin statistics views by producing data through the web layer, such as an order
 * prepared by a baker, a logged-out shift or an oven run, and then reading rows out of the models
 * the statistic mappings return. Each model list holds rows as lists of strings whose first cell
 * names the ware, employee or oven, and row picks a row by that cell. The test that shifts the
 * shop time undoes the shift in a finally block, since the offset outlives the requests.
 */
package Pizzaservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

import Pizzaservice.WebTestBase;
import Pizzaservice.model.Oven;
import Pizzaservice.model.OvenManager;
import Pizzaservice.model.TimeInterval;
import Pizzaservice.model.TimeManager;

public class StatisticControllerTest extends WebTestBase {

	@SuppressWarnings("unchecked")
	private List<String> row(ModelAndView mav, String list, String first) {
		for (List<String> row : (List<List<String>>) model(mav, list)) {
			if (row.get(0).equals(first)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void takenWareShowsInItsRow() throws Exception {
		MockHttpSession session = startOrder("Tom");
		send(session, "/addDrink", "drinktab_drink", "Hasseröder", "drinktab_drink_count", "2");
		send(session, "/finalizeOrder");
		MockHttpSession baker = login("Jonas");
		// The baker prepares the order and then its only line, the two drinks, before the
		// statistics are read.
		send(baker, "/prepareOrder", "orderIdentifier", storedOrderOf("Tom").getIdentifier().toString());
		send(baker, "/prepareOffer", "orderLineIdentifier", storedOrderOf("Tom").getListOrderlines().get(0).getOrderLineIdString());
		MockHttpSession admin = login("Boss");

		List<String> expected = Arrays.asList("Hasseröder", "1", "0", "-1", "2.50 \u20ac");
		assertEquals(expected, row(send(admin, "/statistices"), "dayList", "Hasseröder"));
		assertEquals(expected, row(send(admin, "/statisticWeekTab"), "dayList", "Hasseröder"));
		assertEquals(expected, row(send(admin, "/statisticQuarterTab"), "dayList", "Hasseröder"));
		// A ware nobody ordered still gets a row, with "0" in its second cell.
		assertEquals("0", row(send(admin, "/statisticDayTab"), "dayList", "Kohlsalat").get(1));
	}

	@Test
	public void workedMinutesCountFromLogInToLogOut() throws Exception {
		send(login("Boss"), "/registerNewEmployee", "registerEmployee_username", "Zoe", "registerEmployee_password", "123",
				"registerEmployee_capability", "Telefonist", "registerEmployee_forename", "Zoe", "registerEmployee_surname", "Zeit",
				"registerEmployee_phonenumber", "1");
		MockHttpSession session = login("Zoe");
		// Backdates the login time kept in the session by 30 minutes, so logout books half an hour
		// without waiting.
		session.setAttribute("startTime", new TimeManager().getDateTime().minusMinutes(30));
		send(session, "/logout");

		// Formatted with the default locale, so the text carries that locale's decimal separator,
		// 30,00 or 30.00.
		String minutes = new DecimalFormat("#0.00").format(30.0) + " min";
		assertEquals(Arrays.asList("Zoe Zeit", "Telefonist", minutes, minutes, minutes),
				row(send(login("Boss"), "/statisticWorkingTimeTab"), "timeList", "Zoe Zeit"));
	}

	private double weekUsage(MockHttpSession admin, String ovenName) throws Exception {
		// The fourth cell of the oven's row must end in " %"; the number before it is parsed with
		// the default locale's separator.
		String shown = row(send(admin, "/statisticOvenUsageTab"), "ovenList", ovenName).get(3);
		assertTrue(shown.endsWith(" %"));
		return new DecimalFormat("#0.0000").parse(shown.replace(" %", "")).doubleValue();
	}

	@Test
	public void everyOvenHasAUsageRowInPerCent() throws Exception {
		MockHttpSession admin = login("Boss");
		ModelAndView mav = send(admin, "/statisticOvenUsageTab");
		DateTime today = new TimeManager().getDateTime();

		List<String> first = row(mav, "ovenList", "Ofen Nr.1");
		// The date cell shows day, month and year without zero padding.
		assertEquals(today.getDayOfMonth() + "." + today.getMonthOfYear() + "." + today.getYear(), first.get(1));
		assertEquals(4, ((List<?>) model(mav, "ovenList")).size());

		OvenManager ovenManager = new OvenManager();
		Oven oven = ovenManager.findAvailableOvens().get(0);
		double before = weekUsage(admin, oven.getOvenName());
		DateTime start = today.minusHours(1);
		assertTrue(oven.bake(start, start.plusMinutes(5)));
		oven.free();
		// The expected rise is 100 × 5 / 4200 ≈ 0.1190 %; each of the two readings, rounded to
		// four places, may be off by 0.00005, well within the 0.0002 tolerance.
		ovenManager.mergeOven(oven);

		// 5 minutes of baking against the week's 70 working hours (Monday to Friday, 8 to 22 h)
		assertEquals(100.0 * 5 / (70 * 60), weekUsage(admin, oven.getOvenName()) - before, 0.0002);
		// from Friday noon to Saturday noon only Friday's hours from noon to 22 h are working time
		DateTime friday = new DateTime(2026, 12, 18, 12, 0);
		// Ten hours are 10 × 3,600,000 = 36,000,000 ms, and the delta 0 demands them exactly.
		assertEquals(10 * 3600000.0, new TimeInterval(friday, friday.plusDays(1)).getWorkingMillis(), 0);
	}

	@Test
	public void shiftedShopTimeMovesTheDates() throws Exception {
		MockHttpSession admin = login("Boss");
		TimeManager timeManager = new TimeManager();
		// Hans is not the admin, and his request to shift a day leaves the offset at 0.
		send(login("Hans"), "/plusOneDay");
		assertEquals(0, timeManager.getOffset());
		try {
			ModelAndView mav = send(admin, "/plusOneWeek");
			DateTime shifted = new DateTime().plusWeeks(1);
			// The Date model value is zero-padded, unlike the date in the oven row.
			assertEquals(String.format("%02d.%02d.%d", shifted.getDayOfMonth(), shifted.getMonthOfYear(), shifted.getYear()), model(mav, "Date"));
			// The shop clock is read before the system clock, so the difference falls a few
			// milliseconds short of seven days. The added minute keeps the integer division at 7:
			// 604,799,995 + 60,000 = 604,859,995, and 604,859,995 / 86,400,000 = 7.
			assertEquals(7, (timeManager.getDateTime().getMillis() - new DateTime().getMillis() + 60000) / 86400000);

			send(admin, "/minusOneDay");
			assertEquals(6, (timeManager.getDateTime().getMillis() - new DateTime().getMillis() + 60000) / 86400000);
		} finally {
			// Undoes the net shift of six days even when an assertion failed, leaving the offset
			// at 0 for the check below and for other tests.
			send(admin, "/plusOneDay");
			send(admin, "/minusOneWeek");
		}
		assertEquals(0, timeManager.getOffset());
	}
}
