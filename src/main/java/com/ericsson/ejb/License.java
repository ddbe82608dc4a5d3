/*
 * Persists a license: its name, the deal it is granted under, its type, three calendar dates, a
 * content provider, notes and two flags. It holds three child sets, each with cascade ALL, so
 * persisting, merging or removing a license does the same to its assets, details and custom
 * values. Assets and details are owned by their own license field, so each must point back at this
 * license for the link to be stored. Custom values have no back reference and are joined through a
 * table that JPA creates by default.
 */
package com.ericsson.ejb;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A license granted under a deal. Saving it saves its details, assets and custom values.
 */
@Entity
public class License {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idLicense;

    private String name;

    /**
     * Deal declares no collection of licenses and cascades nothing to them.
     */
    @ManyToOne
    private Deal deal;

    @ManyToOne
    private LicenseType licenseType;

    /**
     * Only the calendar day is stored for each of these dates.
     */
    @Temporal(TemporalType.DATE)
    private Date creationDate;

    @Temporal(TemporalType.DATE)
    private Date effectiveDate;

    @Temporal(TemporalType.DATE)
    private Date expiryDate;

    private String contentProvider;

    private String notes;

    /**
     * Nullable flags; unboxing a null throws NullPointerException, and no code in this class ties
     * allAssets to what smAssets contains.
     */
    private Boolean allAssets;

    private Boolean active;

    /**
     * mappedBy side: adding an asset here saves it through the cascade, but its license column is
     * filled from SmAssets.license, so both sides must be set.
     */
    @OneToMany(mappedBy = "license", cascade = CascadeType.ALL)
    private Set<SmAssets> smAssets = new HashSet<SmAssets>();

    @OneToMany(mappedBy = "license", cascade = CascadeType.ALL)
    private Set<LicenseDetails> licenseDetails = new HashSet<LicenseDetails>();

    /**
     * Unidirectional one-to-many with no mappedBy, so the link is kept in a join table by default;
     * cascade ALL also removes these values when the license is removed.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private Set<CustomLicFieldValue> licenseCustomLicFieldValues = new HashSet<CustomLicFieldValue>();

    public Long getIdLicense() {
        return idLicense;
    }

    public void setIdLicense(Long idLicense) {
        this.idLicense = idLicense;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }

    public LicenseType getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(LicenseType licenseType) {
        this.licenseType = licenseType;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getContentProvider() {
        return contentProvider;
    }

    public void setContentProvider(String contentProvider) {
        this.contentProvider = contentProvider;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getAllAssets() {
        return allAssets;
    }

    public void setAllAssets(Boolean allAssets) {
        this.allAssets = allAssets;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Set<SmAssets> getSmAssets() {
        return smAssets;
    }

    public void setSmAssets(Set<SmAssets> smAssets) {
        this.smAssets = smAssets;
    }

    public Set<LicenseDetails> getLicenseDetails() {
        return licenseDetails;
    }

    public void setLicenseDetails(Set<LicenseDetails> licenseDetails) {
        this.licenseDetails = licenseDetails;
    }

    public Set<CustomLicFieldValue> getLicenseCustomLicFieldValues() {
        return licenseCustomLicFieldValues;
    }

    public void setLicenseCustomLicFieldValues(Set<CustomLicFieldValue> licenseCustomLicFieldValues) {
        this.licenseCustomLicFieldValues = licenseCustomLicFieldValues;
    }
}
