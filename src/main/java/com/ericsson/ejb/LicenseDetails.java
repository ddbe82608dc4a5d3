/*
 * Persists the terms of one license for a delivery location, platform and device: languages,
 * scheduling flags and dates, pricing figures and a group of processing flags. It is the child
 * side of License.licenseDetails, so the license field here holds the foreign key. Its
 * distribution, pricing and custom value sets are unidirectional one-to-many links with cascade
 * ALL, each kept in a join table by default and saved, merged or removed with this row. Languages
 * form a many-to-many owned here with no cascade.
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
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The terms of a license for one delivery location, platform and device. Saving it saves its
 * distribution, pricing and custom values; its languages are only linked.
 */
@Entity
public class LicenseDetails {

    /**
     * Null until insert; the IDENTITY strategy lets the database assign it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of License.licenseDetails; adding this object to that set without setting this
     * field saves the row with no license reference.
     */
    @ManyToOne
    private License license;

    /**
     * Free text; no format or length check in this class.
     */
    private String deliveryLocation;

    /**
     * Platform and device are separate links, and nothing here checks that the device belongs to
     * the chosen platform.
     */
    @ManyToOne
    private Platform platform;

    @ManyToOne
    private Device device;

    /**
     * Owning side of a many-to-many with a default join table; with no cascade, each Language must
     * already be persisted, and removing this row deletes only the join rows, not the languages.
     */
    @ManyToMany
    private Set<Language> languages = new HashSet<Language>();

    /**
     * The sm-prefixed fields are nullable flags and two dates; the dates keep only the calendar
     * day.
     */
    private Boolean smPosterArtRequired;

    private Boolean smPreviewRequired;

    @Temporal(TemporalType.DATE)
    private Date smEffectiveDate;

    @Temporal(TemporalType.DATE)
    private Date smExpiryDate;

    /**
     * DistributionManagement has no back reference, so these rows are linked only through the join
     * table; removing this row removes them too.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private Set<DistributionManagement> distributionManagements = new HashSet<DistributionManagement>();

    /**
     * RevenuePricing rows follow the same cascade and join-table rule.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private Set<RevenuePricing> revenuePricings = new HashSet<RevenuePricing>();

    /**
     * Kept apart from License's own custom value set; CustomLicFieldValue has no field naming its
     * owner, so only the join table records which row a value belongs to.
     */
    @OneToMany(cascade = CascadeType.ALL)
    private Set<CustomLicFieldValue> licenseDetailsCustomLicFieldValues = new HashSet<CustomLicFieldValue>();

    /**
     * Float wrappers: nullable and single precision, so a value such as 0.1 is stored
     * approximately, which matters when summing or comparing amounts.
     */
    private Float prGuaranteedBuyRate;

    private Float prLostBuys;

    private Float prRevenueShare;

    /**
     * Each Required flag sits beside its amount field (prUpfrontPayment, prOverage,
     * prInstallmentPlan), but nothing here clears or checks the amount when its flag is false or
     * null.
     */
    private Boolean prUpfrontPaymentRequired;

    private Boolean prOverageRequired;

    private Boolean prInstallmentPlanRequired;

    private Float prUpfrontPayment;

    private Float prOverage;

    private Float prInstallmentPlan;

    /**
     * The ae-prefixed flags are independent nullable Booleans; none depends on another in this
     * class, and unboxing a null one throws NullPointerException.
     */
    private Boolean aeAdRemoval;

    private Boolean aeContentEdit;

    private Boolean aeContentSecurity;

    private Boolean aeFingerprinting;

    private Boolean aeQualityCheck;

    private Boolean aeTranscoding;

    private Boolean aeWatermarking;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Set<Language> getLanguages() {
        return languages;
    }

    /**
     * Replaces the set wholesale; because this side owns the link, the join rows are rewritten to
     * match the new set when the change is flushed.
     */
    public void setLanguages(Set<Language> languages) {
        this.languages = languages;
    }

    public Boolean getSmPosterArtRequired() {
        return smPosterArtRequired;
    }

    public void setSmPosterArtRequired(Boolean smPosterArtRequired) {
        this.smPosterArtRequired = smPosterArtRequired;
    }

    public Boolean getSmPreviewRequired() {
        return smPreviewRequired;
    }

    public void setSmPreviewRequired(Boolean smPreviewRequired) {
        this.smPreviewRequired = smPreviewRequired;
    }

    public Date getSmEffectiveDate() {
        return smEffectiveDate;
    }

    public void setSmEffectiveDate(Date smEffectiveDate) {
        this.smEffectiveDate = smEffectiveDate;
    }

    public Date getSmExpiryDate() {
        return smExpiryDate;
    }

    public void setSmExpiryDate(Date smExpiryDate) {
        this.smExpiryDate = smExpiryDate;
    }

    public Set<DistributionManagement> getDistributionManagements() {
        return distributionManagements;
    }

    public void setDistributionManagements(Set<DistributionManagement> distributionManagements) {
        this.distributionManagements = distributionManagements;
    }

    public Set<RevenuePricing> getRevenuePricings() {
        return revenuePricings;
    }

    public void setRevenuePricings(Set<RevenuePricing> revenuePricings) {
        this.revenuePricings = revenuePricings;
    }

    /**
     * Returns the live set, not a copy, so callers adding to it change what the cascade saves.
     */
    public Set<CustomLicFieldValue> getLicenseDetailsCustomLicFieldValues() {
        return licenseDetailsCustomLicFieldValues;
    }

    public void setLicenseDetailsCustomLicFieldValues(Set<CustomLicFieldValue> licenseDetailsCustomLicFieldValues) {
        this.licenseDetailsCustomLicFieldValues = licenseDetailsCustomLicFieldValues;
    }

    public Float getPrGuaranteedBuyRate() {
        return prGuaranteedBuyRate;
    }

    public void setPrGuaranteedBuyRate(Float prGuaranteedBuyRate) {
        this.prGuaranteedBuyRate = prGuaranteedBuyRate;
    }

    public Float getPrLostBuys() {
        return prLostBuys;
    }

    public void setPrLostBuys(Float prLostBuys) {
        this.prLostBuys = prLostBuys;
    }

    public Float getPrRevenueShare() {
        return prRevenueShare;
    }

    public void setPrRevenueShare(Float prRevenueShare) {
        this.prRevenueShare = prRevenueShare;
    }

    public Boolean getPrUpfrontPaymentRequired() {
        return prUpfrontPaymentRequired;
    }

    public void setPrUpfrontPaymentRequired(Boolean prUpfrontPaymentRequired) {
        this.prUpfrontPaymentRequired = prUpfrontPaymentRequired;
    }

    public Boolean getPrOverageRequired() {
        return prOverageRequired;
    }

    public void setPrOverageRequired(Boolean prOverageRequired) {
        this.prOverageRequired = prOverageRequired;
    }

    public Boolean getPrInstallmentPlanRequired() {
        return prInstallmentPlanRequired;
    }

    public void setPrInstallmentPlanRequired(Boolean prInstallmentPlanRequired) {
        this.prInstallmentPlanRequired = prInstallmentPlanRequired;
    }

    public Float getPrUpfrontPayment() {
        return prUpfrontPayment;
    }

    public void setPrUpfrontPayment(Float prUpfrontPayment) {
        this.prUpfrontPayment = prUpfrontPayment;
    }

    public Float getPrOverage() {
        return prOverage;
    }

    public void setPrOverage(Float prOverage) {
        this.prOverage = prOverage;
    }

    public Float getPrInstallmentPlan() {
        return prInstallmentPlan;
    }

    public void setPrInstallmentPlan(Float prInstallmentPlan) {
        this.prInstallmentPlan = prInstallmentPlan;
    }

    public Boolean getAeAdRemoval() {
        return aeAdRemoval;
    }

    public void setAeAdRemoval(Boolean aeAdRemoval) {
        this.aeAdRemoval = aeAdRemoval;
    }

    public Boolean getAeContentEdit() {
        return aeContentEdit;
    }

    public void setAeContentEdit(Boolean aeContentEdit) {
        this.aeContentEdit = aeContentEdit;
    }

    public Boolean getAeContentSecurity() {
        return aeContentSecurity;
    }

    public void setAeContentSecurity(Boolean aeContentSecurity) {
        this.aeContentSecurity = aeContentSecurity;
    }

    public Boolean getAeFingerprinting() {
        return aeFingerprinting;
    }

    public void setAeFingerprinting(Boolean aeFingerprinting) {
        this.aeFingerprinting = aeFingerprinting;
    }

    public Boolean getAeQualityCheck() {
        return aeQualityCheck;
    }

    public void setAeQualityCheck(Boolean aeQualityCheck) {
        this.aeQualityCheck = aeQualityCheck;
    }

    public Boolean getAeTranscoding() {
        return aeTranscoding;
    }

    public void setAeTranscoding(Boolean aeTranscoding) {
        this.aeTranscoding = aeTranscoding;
    }

    public Boolean getAeWatermarking() {
        return aeWatermarking;
    }

    public void setAeWatermarking(Boolean aeWatermarking) {
        this.aeWatermarking = aeWatermarking;
    }
}
