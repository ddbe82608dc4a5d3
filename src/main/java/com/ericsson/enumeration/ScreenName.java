package com.ericsson.enumeration;

/**
 * The screens of a license that custom fields are shown on.
 */
public enum ScreenName {
    LICENSE, STORAGE_METADATA, DISTRIBUTION, PRICING, ASSET_ENHANCEMENT
}
