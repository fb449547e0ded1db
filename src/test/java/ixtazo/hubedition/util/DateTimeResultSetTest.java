/*
 * Checks how DateTime.getDateTime picks its result from the value it is given and a result set
 * column, using a proxy in place of a real OSResultSet.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.Timestamp;

import org.junit.Test;

public class DateTimeResultSetTest {

	/**
	 * A result set whose getDate(int) returns 2020-05-06 plus the column number in days.
	 */
	private static final OSResultSet rows = (OSResultSet) Proxy.newProxyInstance(OSResultSet.class.getClassLoader(),
			new Class<?>[] { OSResultSet.class },
			(proxy, method, args) -> "getDate".equals(method.getName()) && args[0] instanceof Integer ? new DateTime(2020, 5, 6 + (Integer) args[0]) : null);

	@Test
	public void readsTheDateOfAColumn() throws Exception {
		// For a Timestamp the value itself is ignored and column 2 is read: May 6 plus 2 days
		// gives May 8.
		assertEquals(new DateTime(2020, 5, 8), DateTime.getDateTime(new Timestamp(0), rows, 2));
	}

	@Test
	public void datesAndTextNeedNoColumn() throws Exception {
		DateTime date = new DateTime(2001, 2, 3);
		// A DateTime is returned as the same instance and text is parsed; neither reads the result
		// set.
		assertSame(date, DateTime.getDateTime(date, rows, 1));
		assertEquals(new DateTime(2021, 3, 4, 10, 11, 12), DateTime.getDateTime("2021-03-04 10:11:12", rows, 1));
		// Empty text gives the shared null-date instance.
		assertSame(DateTime.getNullDate(), DateTime.getDateTime("", rows, 1));
	}
}
