package edu.ucla.loni.ccb.applications.license;

/**
 * Describes a software license.
 *
 */
public interface Approval {

    /**
     * Returns true if the license is valid.
     * 
     * @return True if the license is valid.
     */
    public boolean isApproved();

    /**
     * Explains why a license is not approved.
     * 
     * @return Why the license was not approved.
     */
    public String explainDenial();

}
