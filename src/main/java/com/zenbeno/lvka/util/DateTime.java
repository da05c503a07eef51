/*
 * Holds date and time parts, year to second, as separate strings.
 */
package com.zenbeno.lvka.util;

class DateTime {
	String day;
	String hour;
	String min;
	String month;
	String second;
	String year;
}
