/*
 * Checks that an approval whose date has passed is denied with an explanation that contains its
 * expiration text, and that one dated later is approved.
 */
package edu.ucla.loni.ccb.applications.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class DatedApprovalTest {

    @Test
    public void pastDateIsDeniedNamingTheDateAndFutureDateIsApproved() {
        DatedApproval past = new DatedApproval(2001, 0, 1);
        assertFalse(past.isApproved());
        assertTrue(past.explainDenial().contains(past.getExpiration()));

        // 86400000 ms is one day, so this date is always ahead of the clock.
        assertTrue(new DatedApproval(new Date(System.currentTimeMillis() + 86400000L)).isApproved());
    }
}
