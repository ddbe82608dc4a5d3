/*
 * Composite key value made of an asset id and a license id. Two keys are equal only when both
 * parts match.
 */
package com.ericsson.ejb;

import java.io.Serializable;

import javax.persistence.Embeddable;

/**
 * Key of an SM asset: the asset (title) id and the id of its license.
 */
@Embeddable
public class SmAssetsId implements Serializable {

    private static final long serialVersionUID = 1L;

    private String idAsset;

    private long idLicense;

    public SmAssetsId() {
    }

    public SmAssetsId(String idAsset, long idLicense) {
        this.idAsset = idAsset;
        this.idLicense = idLicense;
    }

    public String getIdAsset() {
        return idAsset;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SmAssetsId)) {
            return false;
        }
        SmAssetsId castOther = (SmAssetsId) other;
        // A null asset id equals only another null asset id.
        return idLicense == castOther.idLicense
                && (idAsset == null ? castOther.idAsset == null : idAsset.equals(castOther.idAsset));
    }

    @Override
    public int hashCode() {
        // Both parts feed the hash, and the long license id is cast to int. For example, asset
        // hash 10 and license 3 give 31*10+3 = 313.
        return 31 * (idAsset == null ? 0 : idAsset.hashCode()) + (int) idLicense;
    }
}
