/*
 * Persistent link between a title and a license. Its composite key's license part is filled from
 * the mapped License through @MapsId.
 */
package com.ericsson.ejb;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

/**
 * A title (asset) that a license covers.
 */
@Entity
public class SmAssets {

    @EmbeddedId
    private SmAssetsId id;

    /**
     * Supplies idLicense of the embedded key, so the key and this reference always name the same
     * license.
     */
    @MapsId("idLicense")
    @ManyToOne
    private License license;

    public SmAssets() {
    }

    public SmAssets(SmAssetsId id, License license) {
        this.id = id;
        this.license = license;
    }

    public SmAssetsId getId() {
        return id;
    }

    public void setId(SmAssetsId id) {
        this.id = id;
    }

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }
}
