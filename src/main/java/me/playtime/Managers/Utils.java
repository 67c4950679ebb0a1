package me.playtime.Managers;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Utils {

		public static boolean firstDay(Date dateToday) {
			
	        Calendar cal = new GregorianCalendar();
	        cal.setTime(dateToday);

	        //true only on the first day of the month
	        if (cal.get(Calendar.DAY_OF_MONTH) == 1) return true;

	        return false;
	    }
	
}
