/*
 * Exercises the licence managers around a deal that each test receives fresh from the @Before
 * method: licences with their details rows, assets, documents and custom field values. The license
 * and details builders give a valid baseline that each test then bends, so the messages of a
 * rejection can be compared in full and in order. The validation tests check that all faults of a
 * licence come back together, and that details faults name their delivery location and platform.
 * Other tests trace title lookup by provider, asset, location, platform and device, which of a
 * list of asset ids get added, and notice mail to the holder's contact on each licence write.
 */
package com.ericsson.entitymanager;

import static com.ericsson.entitymanager.ContractsTest.contract;
import static com.ericsson.entitymanager.ContractsTest.holderContact;
import static com.ericsson.entitymanager.FieldsTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ericsson.ContainerTest;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.ejb.CustomLicFieldValue;
import com.ericsson.ejb.Deal;
import com.ericsson.ejb.Device;
import com.ericsson.ejb.DistributionManagement;
import com.ericsson.ejb.Field;
import com.ericsson.ejb.Language;
import com.ericsson.ejb.License;
import com.ericsson.ejb.LicenseDetails;
import com.ericsson.ejb.LicenseDocuments;
import com.ericsson.ejb.LicenseType;
import com.ericsson.ejb.Platform;
import com.ericsson.ejb.RevenuePricing;
import com.ericsson.ejb.SmAssets;
import com.ericsson.ejb.SmAssetsId;
import com.ericsson.enumeration.FieldType;
import com.ericsson.enumeration.RevenuePricingType;
import com.ericsson.enumeration.ScreenName;
import com.ericsson.service.ICMLicenseManager;
import com.ericsson.service.IFieldManager;
import com.ericsson.service.ILicenseDetailsManager;
import com.ericsson.service.ILicenseDocumentsManager;
import com.ericsson.service.IPlatformManager;
import com.ericsson.service.ISmAssetsManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.ManagedBean;

import org.junit.Before;
import org.junit.Test;

@ManagedBean
public class LicensesTest extends ContainerTest {

    private final ICMLicenseManager licenses = bean("CMLicenseManager");

    private final ILicenseDetailsManager details = bean("LicenseDetailsManager");

    /**
     * Recreated before every test, so each test has its own deal, contract, holder, licence type
     * and language.
     */
    private Deal deal;

    /**
     * Its name carries the deal's id, so the type created for each test has a different name.
     */
    private LicenseType type;

    private Language language;

    /**
     * A holder with a contact to notify, its contract and a deal from ten days ago to a hundred
     * days on.
     */
    @Before
    public void deal() throws Exception {
        CopyrightHolder holder = insert(new CopyrightHolder());
        // This notifying contact is the one address where the licence notices are later expected.
        insert(holderContact(holder, "licence-holder@localhost", true));
        deal = new Deal();
        deal.setName("Licensed Deal");
        deal.setContract(insert(contract("Licensed Contract", holder)));
        deal.setCreationDate(day(-10));
        deal.setEffectiveDate(day(-10));
        deal.setExpiryDate(day(100));
        insert(deal);
        type = new LicenseType();
        type.setType("Licence type " + deal.getIdDeal());
        insert(type);
        language = insert(new Language());
    }

    /**
     * A valid licence of all titles from five days ago to fifty days on, with one details row.
     */
    private License license(String name, String provider) {
        License license = new License();
        license.setName(name);
        license.setDeal(deal);
        license.setLicenseType(type);
        license.setCreationDate(day(-5));
        license.setEffectiveDate(day(-5));
        license.setExpiryDate(day(50));
        license.setContentProvider(provider);
        license.setNotes("Notes");
        // Set to all assets by default, so no asset list is needed. Tests that set this to false
        // must add assets or expect the "list of assets" message.
        license.setAllAssets(true);
        license.setActive(true);
        // The only details row is in US, which is why details messages in the tests end with (US)
        // or (US,Web).
        license.getLicenseDetails().add(details(license, "US"));
        return license;
    }

    /**
     * Builds a details row tied to the licence, with the shared language, every flag false, and
     * the licence's window of five days back to fifty days on. The licence builder adds the row
     * itself; licenseDetails persists one directly.
     */
    private LicenseDetails details(License license, String deliveryLocation) {
        LicenseDetails details = new LicenseDetails();
        details.setLicense(license);
        details.setDeliveryLocation(deliveryLocation);
        details.getLanguages().add(language);
        details.setSmPosterArtRequired(false);
        details.setSmPreviewRequired(false);
        details.setSmEffectiveDate(day(-5));
        details.setSmExpiryDate(day(50));
        details.setAeAdRemoval(false);
        details.setAeContentEdit(false);
        details.setAeContentSecurity(false);
        details.setAeFingerprinting(false);
        details.setAeQualityCheck(false);
        details.setAeTranscoding(false);
        details.setAeWatermarking(false);
        return details;
    }

    /**
     * Takes the first row, which is the only one for licences built by license.
     */
    private static LicenseDetails onlyDetails(License license) {
        return license.getLicenseDetails().iterator().next();
    }

    /**
     * A TreeSet, so the comparison with the expected ids ignores the order in which assets come
     * back.
     */
    private static Set<String> assetIds(License license) {
        Set<String> ids = new TreeSet<String>();
        for (SmAssets asset : license.getSmAssets()) {
            ids.add(asset.getId().getIdAsset());
        }
        return ids;
    }

    @Test
    public void licenses() throws Exception {
        // Counted first, so the check after persist holds whatever rows other tests have left.
        int count = licenses.count();
        License license = license("Saved Licence", "SAVED_PROVIDER");
        license.setAllAssets(false);
        // Without all assets the licence needs at least one asset, so asset 101 is added before
        // persisting.
        license.getSmAssets().add(new SmAssets(new SmAssetsId("101", 0), license));

        licenses.persist(license);
        long id = license.getIdLicense();
        // Only the holder's contact set up in the @Before method is expected.
        assertEquals(Collections.singleton("licence-holder@localhost"), mailedTo("License created"));
        assertEquals(count + 1, licenses.count());
        assertEquals(id, (long) licenses.findById(id).getIdLicense());
        assertEquals(id, (long) licenses.findByName("Saved Licence").get(0).getIdLicense());
        assertEquals(id, (long) licenses.findByDealId(deal.getIdDeal()).get(0).getIdLicense());
        assertEquals(licenses.count(), licenses.getAllLicenses().size());
        assertEquals(licenses.count(), licenses.getLicenses(0, 0, "name", true).size());
        // The checks that follow read the assets, the details' languages and the deal's contract
        // from the returned licence, after the bean call has returned.
        License full = licenses.getFullLicense(id);
        assertEquals(Collections.singleton("101"), assetIds(full));
        assertEquals(1, onlyDetails(full).getLanguages().size());
        assertEquals(deal.getContract().getIdContract(), full.getDeal().getContract().getIdContract());

        full.setNotes("Changed");
        licenses.merge(full);
        assertEquals("Changed", licenses.findById(id).getNotes());
        assertEquals(Collections.singleton("licence-holder@localhost"), mailedTo("License modified"));

        inTransaction(() -> licenses.remove(licenses.findById(id)));
        assertNull(licenses.findById(id));
        assertEquals(Collections.singleton("licence-holder@localhost"), mailedTo("License deleted"));
    }

    /**
     * A value of the field, which is created first under its name and the deal's id.
     */
    private CustomLicFieldValue customValue(Field field, String text) throws Exception {
        IFieldManager fields = bean("FieldManager");
        // The deal id is added to the name so that each test's field is distinct, since a name may
        // appear once per screen.
        field.setName(field.getName() + " " + deal.getIdDeal());
        fields.persist(field);
        CustomLicFieldValue value = new CustomLicFieldValue();
        value.setField(field);
        value.setValue(text);
        return value;
    }

    @Test
    public void licenceFieldsAreValidatedTogether() throws Exception {
        // A Number field given text, to draw the integer message.
        CustomLicFieldValue episodes = customValue(field("Episodes", ScreenName.LICENSE, FieldType.Number, false), "many");
        // A name of just a space counts as missing.
        License license = license(" ", "PROVIDER");
        license.getLicenseCustomLicFieldValues().add(episodes);
        // Twenty days back puts the effective date before both the creation date, at minus five,
        // and the deal's effective date, at minus ten.
        license.setEffectiveDate(day(-20));
        // %251s left-pads "long" to 251 characters, one over the 250 limit.
        license.setNotes(String.format("%251s", "long"));
        license.setAllAssets(false);
        // Dates in the messages use month/day/year, so the expected text is built with the same
        // pattern.
        String dealEffective = new SimpleDateFormat("MM/dd/yyyy").format(day(-10));
        String effective = new SimpleDateFormat("MM/dd/yyyy").format(day(-20));

        // All six faults come back from one call, in the order asserted below.
        List<String> messages = rejection(() -> licenses.persist(license));

        assertEquals(Arrays.asList("Name is required", "The notes length should not exceed 250 characters",
                "A list of assets should be specified",
                "The Creation Date should not be after the Effective Date (" + effective + ")",
                "The Effective Date should not be before the Deal Effective Date (" + dealEffective + ")",
                "Field '" + episodes.getField().getName() + "' should be an integer"), messages);
        // The rejected licence was not stored.
        assertTrue(licenses.findByName(" ").isEmpty());

        License dealless = license("No Deal", "PROVIDER");
        // With no deal, the deal message is the only one; the licence is otherwise valid, so no
        // deal-date message is added.
        dealless.setDeal(null);
        assertEquals(Collections.singletonList("Deal is required"), rejection(() -> licenses.persist(dealless)));
    }

    @Test
    public void detailsAreValidatedWithTheirLocation() throws Exception {
        // A required Text field on the asset enhancement screen, given only a space, which counts
        // as missing.
        CustomLicFieldValue note = customValue(field("Note", ScreenName.ASSET_ENHANCEMENT, FieldType.Text, true), " ");
        License license = license("Invalid Details", "PROVIDER");
        LicenseDetails details = onlyDetails(license);
        // Only the description is used, in the (US,Web) label of each details message.
        Platform web = new Platform();
        web.setDescription("Web");
        details.setPlatform(web);
        // With no language left, the Storage and Metadata message is raised.
        details.getLanguages().clear();
        // The two empty distribution rows share the same empty media type, delivery method and
        // format, which draws the uniqueness message.
        details.getDistributionManagements().add(new DistributionManagement());
        details.getDistributionManagements().add(new DistributionManagement());
        // Upfront payment is required but no amount is set. Its message below carries no location.
        details.setPrUpfrontPaymentRequired(true);
        // A row of type TP with a threshold but no price draws the Tiered Pricing message.
        RevenuePricing tier = new RevenuePricing();
        tier.setType(RevenuePricingType.TP);
        tier.setThreshold(10f);
        details.getRevenuePricings().add(tier);
        details.getLicenseDetailsCustomLicFieldValues().add(note);

        List<String> messages = rejection(() -> licenses.persist(license));

        assertEquals(Arrays.asList("Language is required for Storage and Metadata (US,Web)",
                "The combination of the following fields should be unique: Type of Media, Delivery Method and Meta Format"
                        + " for Distribution (US,Web)",
                "Field '" + note.getField().getName() + "' is required for Asset Enhancement (US,Web)",
                "The Upfront Payment is required for Pricing",
                "The price field is required in Tiered Pricing records for Pricing (US,Web)"), messages);
    }

    /**
     * Adds a revenue row with a price and a date range to the licence's only details row, and
     * returns it so the test can change the range later. No type is set on the row.
     */
    private static RevenuePricing share(License license, Date from, Date to) {
        RevenuePricing share = new RevenuePricing();
        share.setPrice(1f);
        share.setFromDt(from);
        share.setToDt(to);
        onlyDetails(license).getRevenuePricings().add(share);
        return share;
    }

    @Test
    public void aPricingRangeInsideAnotherOverlapsIt() throws Exception {
        License license = license("Overlapping Pricing", "PROVIDER");
        RevenuePricing first = share(license, day(-5), day(50));
        RevenuePricing second = share(license, day(0), day(10));
        // The location reads just US because no platform is set on these details.
        List<String> overlap = Collections.singletonList("The date ranges should not overlap in Revenue Share records for Pricing (US)");

        assertEquals(overlap, rejection(() -> licenses.persist(license)));

        // The same rows with their ranges swapped, so that the inner range is visited first once.
        first.setFromDt(day(0));
        first.setToDt(day(10));
        second.setFromDt(day(-5));
        second.setToDt(day(50));
        assertEquals(overlap, rejection(() -> licenses.persist(license)));
    }

    @Test
    public void addedTitlesAreThoseOfTheLicenceProvider() throws Exception {
        License license = license("Assets Licence", "PROVIDER_A");
        licenses.persist(license);

        // Of 101, 103 and 999, only 101 ends up on the licence; the second call adds 102 without a
        // second 101.
        licenses.addAssets(license.getIdLicense(), Arrays.asList(101L, 103L, 999L));
        licenses.addAssets(license.getIdLicense(), Arrays.asList(101L, 102L));

        assertEquals(new TreeSet<String>(Arrays.asList("101", "102")), assetIds(licenses.getFullLicense(license.getIdLicense())));
    }

    @Test
    public void detailsForATitle() throws Exception {
        IPlatformManager platforms = bean("PlatformManager");
        Platform web = new Platform();
        web.setDescription("AE Web " + deal.getIdDeal());
        platforms.persist(web);
        Device box = new Device();
        box.setDeviceName("AE Box");
        box.setPlatform(web);
        insert(box);
        // The provider name includes the deal id, so licences from other tests cannot match these
        // lookups.
        String provider = "AE_PROVIDER_" + deal.getIdDeal();
        License titled = license("Titled", provider);
        titled.setAllAssets(false);
        // The titled licence lists only asset 501, and its details name the web platform and the
        // box device.
        titled.getSmAssets().add(new SmAssets(new SmAssetsId("501", 0), titled));
        onlyDetails(titled).setPlatform(web);
        onlyDetails(titled).setDevice(box);
        licenses.persist(titled);
        License allTitles = license("All titles", provider);
        licenses.persist(allTitles);

        // An exact platform and device find the titled licence's row.
        assertEquals(onlyDetails(titled).getId(),
                details.findAEDetailsForTitle(provider, 501L, "US", web.getDescription(), "AE Box").getId());
        // With no platform and a blank device, the all-titles row is returned.
        assertEquals(onlyDetails(allTitles).getId(), details.findAEDetailsForTitle(provider, 501L, "US", null, " ").getId());
        // Neither licence has a row for EU.
        assertNull(details.findAEDetailsForTitle(provider, 501L, "EU", null, null));
        // An unknown name counts as absent: no platform gives the all-titles row, and the
        // platform's title row names a device, so an unknown device matches nothing.
        assertEquals(onlyDetails(allTitles).getId(),
                details.findAEDetailsForTitle(provider, 501L, "US", "No Such Platform", null).getId());
        assertNull(details.findAEDetailsForTitle(provider, 501L, "US", web.getDescription(), "No Such Device"));

        // A second all-titles licence for the same provider gives two candidate rows, and the
        // lookup is then refused.
        licenses.persist(license("All titles again", provider));
        assertEquals("Duplicate Licenses associated with the asset!",
                rejection(() -> details.findAEDetailsForTitle(provider, 501L, "US", null, null)).get(0));
    }

    @Test
    public void licenseDetails() throws Exception {
        License license = license("Details Licence", "DETAILS_PROVIDER");
        licenses.persist(license);
        // A second row, in EU, built for the saved licence but persisted through the details
        // manager.
        LicenseDetails europe = details(license, "EU");

        details.persist(europe);
        europe.setDeliveryLocation("UK");
        details.merge(europe);
        assertEquals("UK", details.findById(europe.getId()).getDeliveryLocation());
        // The original US row plus the new one, after the rename to UK.
        assertEquals(2, licenses.getFullLicense(license.getIdLicense()).getLicenseDetails().size());

        inTransaction(() -> details.remove(details.findById(europe.getId())));
        assertNull(details.findById(europe.getId()));
    }

    @Test
    public void licenseDocuments() throws Exception {
        ILicenseDocumentsManager documents = bean("LicenseDocumentsManager");
        License license = license("Documents Licence", "DOCUMENTS_PROVIDER");
        License other = license("Other Licence", "DOCUMENTS_PROVIDER");
        licenses.persist(license);
        licenses.persist(other);
        LicenseDocuments document = new LicenseDocuments();
        document.setLicense(license);

        documents.persist(document);
        // Moving the document to the other licence must update both licence lookups below.
        document.setLicense(other);
        documents.merge(document);
        assertEquals(other.getIdLicense(), documents.findById(document.getId()).getLicense().getIdLicense());
        assertTrue(documents.findByLicense(license.getIdLicense()).isEmpty());
        assertEquals(document.getId(), documents.findByLicense(other.getIdLicense()).get(0).getId());

        inTransaction(() -> documents.remove(documents.findById(document.getId())));
        assertNull(documents.findById(document.getId()));
    }

    @Test
    public void smAssets() throws Exception {
        ISmAssetsManager assets = bean("SmAssetsManager");
        License license = license("Assets Licence", "ASSETS_PROVIDER");
        licenses.persist(license);
        // The key pairs the asset id with the saved licence's id.
        SmAssetsId id = new SmAssetsId("701", license.getIdLicense());

        // The licence is part of the asset's key, so it is managed when the asset is created.
        inTransaction(() -> assets.persist(new SmAssets(id, licenses.findById(license.getIdLicense()))));
        // Merging a freshly loaded row unchanged only has to succeed.
        assets.merge(assets.findById(id));
        assertEquals("701", assets.findById(id).getId().getIdAsset());

        inTransaction(() -> assets.remove(assets.findById(id)));
        assertNull(assets.findById(id));
    }
}
