/*
 * Persists one delivery record: the method and media used, a metadata format string, and delivery,
 * due and return dates. It holds no link back to LicenseDetails; LicenseDetails reaches these rows
 * through a unidirectional one-to-many, which JPA maps by default to a join table, and saves or
 * removes them through its ALL cascade.
 */
package com.ericsson.ejb;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A distribution row of license details.
 */
@Entity
public class DistributionManagement {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Plain many-to-one links without cascade, so the DeliveryMethod and Media must already be
     * persisted when this row is saved.
     */
    @ManyToOne
    private DeliveryMethod deliveryMethod;

    @ManyToOne
    private Media media;

    /**
     * Free text; no format check is done in this class.
     */
    private String metadataFormat;

    /**
     * Each of these dates keeps only the calendar day; the time of day is dropped when stored.
     */
    @Temporal(TemporalType.DATE)
    private Date deliveryDate;

    @Temporal(TemporalType.DATE)
    private Date dueDate;

    @Temporal(TemporalType.DATE)
    private Date returnDate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(DeliveryMethod deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public String getMetadataFormat() {
        return metadataFormat;
    }

    public void setMetadataFormat(String metadataFormat) {
        this.metadataFormat = metadataFormat;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = returnDate;
    }
}
