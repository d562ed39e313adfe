package edu.ucla.loni.ccb.applications.license;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * A license based on an expiration date.
 */
public class DatedApproval implements Approval {

	/** The date the program license expires */
	private Date _expirationDate;	
	
	/**
	 * Creates a license with the specified expiration date.
	 * 
	 * @param expirationDate the expiration date.
	 */
	public DatedApproval( Date expirationDate ) {
		// The stored date is used as is; approval ends at that exact instant.
		_expirationDate = expirationDate;
	}
	
	/**
	 * Creates a license with the specified expiration date. Month numbering
	 * begins at 0.
	 * 
	 * @param year the year of expiration, e.g., 2006
	 * @param month the month of expiration.
	 * @param date the date of expiration.
	 * @see java.util.GregorianCalendar
	 */
	public DatedApproval( int year, int month, int date ) {
		// Uses the default time zone, so the expiry instant depends on where it runs.
		Calendar cal = Calendar.getInstance();
		// Month is zero-based, so 0 is January. The calendar is lenient by default, so month 12
		// rolls into January of the next year. Seconds and milliseconds keep the current time's
		// values.
		cal.set( year, month, date, 0, 0 );
		_expirationDate = cal.getTime();
	}
	
	/**
	 * Creates a license with the default expiration date, January 1, 3000. 
	 */
	public DatedApproval() {
		Calendar cal = Calendar.getInstance();
		// A far-future default, so this approval never expires in practice.
		cal.set( 3000, Calendar.JANUARY, 1, 0, 0 );
		_expirationDate = cal.getTime();
	}
	/**
	 * Returns true if the expiration date is in the future.
	 */
	public boolean isApproved() {
		Date now = new Date();
		// Strictly before, so at the expiration instant itself the approval is already denied.
		return now.before(_expirationDate);
	}

	/**
	 * Returns an explanation of the expiration.
	 */
	public String explainDenial() {
		return "The expiration date of " + getExpiration() + " has passed.";
	}
    
    /** Returns the expiration date. */
    public Date getExpirationDate() {
		return _expirationDate;
    }
    
    /** Returns the expiration date. */
    public String getExpiration() {
        // Short date and time style in the default locale, so the text in the denial message
        // varies by locale.
        DateFormat dFmt = DateFormat.getInstance();
        return dFmt.format( _expirationDate );
    }


}
