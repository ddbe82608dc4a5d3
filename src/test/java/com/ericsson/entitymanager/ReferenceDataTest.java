/*
 * Runs the same sequence on each reference-data manager: persist, a duplicate persist refused with
 * that manager's own message, an unchanged merge, a rename, find, list and remove. The removals of
 * contract, deal and license types return a boolean that is asserted true; the others are checked
 * only by a later find returning null. The platform manager is also tested on lookup by name,
 * count against the full list, and paging, where sorting by "name" or "Name" orders by
 * description.
 */
package com.ericsson.entitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ericsson.ContainerTest;
import com.ericsson.ejb.ContractType;
import com.ericsson.ejb.DealType;
import com.ericsson.ejb.DeliveryMethod;
import com.ericsson.ejb.Frequency;
import com.ericsson.ejb.LicenseType;
import com.ericsson.ejb.Ownership;
import com.ericsson.ejb.Platform;
import com.ericsson.service.IContractTypeManager;
import com.ericsson.service.IDealTypeManager;
import com.ericsson.service.IDeliveryMethodManager;
import com.ericsson.service.IFrequencyManager;
import com.ericsson.service.ILicenseTypeManager;
import com.ericsson.service.IOwnershipManager;
import com.ericsson.service.IPlatformManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.ManagedBean;

import org.junit.Test;

/**
 * The named reference rows: each name is unique, so a second row of that name is rejected on
 * create and on modify, while modifying a row under its own name passes.
 */
@ManagedBean
public class ReferenceDataTest extends ContainerTest {

    @Test
    public void contractTypes() throws Exception {
        IContractTypeManager types = bean("ContractTypeManager");
        ContractType type = new ContractType();
        type.setType("Film");
        types.persist(type);
        ContractType other = new ContractType();
        other.setType("Film");
        assertEquals(Collections.singletonList("Contract Type already exists!"), rejection(() -> types.persist(other)));
        // Renamed to a free name, the second row persists; renaming it back and merging is then
        // refused as well.
        other.setType("Series");
        types.persist(other);
        other.setType("Film");
        assertEquals(Collections.singletonList("Contract Type already exists!"), rejection(() -> types.merge(other)));

        types.merge(type);
        type.setType("Movie");
        types.merge(type);
        assertEquals("Movie", types.findById(type.getIdType()).getType());
        // At least the two rows created here.
        assertTrue(types.getAllContractTypes().size() >= 2);
        // The result of remove is asserted inside the transaction.
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void dealTypes() throws Exception {
        IDealTypeManager types = bean("DealTypeManager");
        DealType type = new DealType();
        type.setType("Exclusive");
        types.persist(type);
        DealType copy = new DealType();
        copy.setType("Exclusive");
        // Refused on create; the merges that follow show that the saved row may keep or change its
        // own name.
        assertEquals(Collections.singletonList("Deal Type already exists!"), rejection(() -> types.persist(copy)));

        types.merge(type);
        type.setType("Shared");
        types.merge(type);
        assertEquals("Shared", types.findById(type.getIdType()).getType());
        assertTrue(types.getAllDealTypes().size() >= 1);
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void deliveryMethods() throws Exception {
        IDeliveryMethodManager methods = bean("DeliveryMethodManager");
        DeliveryMethod method = new DeliveryMethod();
        method.setDeliveryMethod("Ftp");
        methods.persist(method);
        DeliveryMethod copy = new DeliveryMethod();
        copy.setDeliveryMethod("Ftp");
        // A second Ftp row is refused with this manager's message.
        assertEquals(Collections.singletonList("Delivery Method already exists!"), rejection(() -> methods.persist(copy)));

        methods.merge(method);
        method.setDeliveryMethod("Disk");
        methods.merge(method);
        assertEquals("Disk", methods.findById(method.getIdDeliveryMethod()).getDeliveryMethod());
        assertTrue(methods.getAllDeliveryMethods().size() >= 1);
        // No result is checked here; the find below confirms the removal.
        inTransaction(() -> methods.remove(methods.findById(method.getIdDeliveryMethod())));
        assertNull(methods.findById(method.getIdDeliveryMethod()));
    }

    @Test
    public void frequencies() throws Exception {
        IFrequencyManager frequencies = bean("FrequencyManager");
        Frequency frequency = new Frequency();
        frequency.setDescription("Daily");
        frequencies.persist(frequency);
        Frequency copy = new Frequency();
        copy.setDescription("Daily");
        // A second Daily row is refused with this manager's message.
        assertEquals(Collections.singletonList("Frequency already exists!"), rejection(() -> frequencies.persist(copy)));

        frequencies.merge(frequency);
        frequency.setDescription("Weekly");
        frequencies.merge(frequency);
        assertEquals("Weekly", frequencies.findById(frequency.getIdFrequency()).getDescription());
        assertTrue(frequencies.getAllFrequencies().size() >= 1);
        inTransaction(() -> frequencies.remove(frequencies.findById(frequency.getIdFrequency())));
        assertNull(frequencies.findById(frequency.getIdFrequency()));
    }

    @Test
    public void licenseTypes() throws Exception {
        ILicenseTypeManager types = bean("LicenseTypeManager");
        LicenseType type = new LicenseType();
        type.setType("Broadcast");
        types.persist(type);
        LicenseType copy = new LicenseType();
        copy.setType("Broadcast");
        // A second Broadcast row is refused with this manager's message.
        assertEquals(Collections.singletonList("License Type already exists!"), rejection(() -> types.persist(copy)));

        types.merge(type);
        type.setType("Online");
        types.merge(type);
        assertEquals("Online", types.findById(type.getIdType()).getType());
        assertTrue(types.getAllLicenseTypes().size() >= 1);
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void owners() throws Exception {
        IOwnershipManager owners = bean("OwnershipManager");
        Ownership owner = new Ownership();
        owner.setOwnership("Studio");
        owners.persist(owner);
        Ownership copy = new Ownership();
        copy.setOwnership("Studio");
        // The message for ownership rows speaks of owners.
        assertEquals(Collections.singletonList("Owner already exists!"), rejection(() -> owners.persist(copy)));

        owners.merge(owner);
        owner.setOwnership("Network");
        owners.merge(owner);
        assertEquals("Network", owners.findById(owner.getIdOwnership()).getOwnership());
        assertTrue(owners.getAllOwnerships().size() >= 1);
        inTransaction(() -> owners.remove(owners.findById(owner.getIdOwnership())));
        assertNull(owners.findById(owner.getIdOwnership()));
    }

    @Test
    public void platforms() throws Exception {
        IPlatformManager platforms = bean("PlatformManager");
        Platform platform = new Platform();
        platform.setDescription("Desktop");
        platforms.persist(platform);
        Platform copy = new Platform();
        copy.setDescription("Desktop");
        assertEquals(Collections.singletonList("Platform already exists!"), rejection(() -> platforms.persist(copy)));

        platforms.merge(platform);
        platform.setDescription("Mobile");
        platforms.merge(platform);
        assertEquals("Mobile", platforms.findById(platform.getIdPlatform()).getDescription());
        // findByName returns the one platform under the new description.
        assertEquals(platform.getIdPlatform(), platforms.findByName("Mobile").getIdPlatform());
        assertEquals(platforms.getAllPlatforms().size(), platforms.count());
        // Zero for both paging arguments is expected to return every platform, matching count.
        assertEquals(platforms.count(), platforms.getPlatforms(0, 0, "description", true).size());
        inTransaction(() -> platforms.remove(platforms.findById(platform.getIdPlatform())));
        assertNull(platforms.findById(platform.getIdPlatform()));
    }

    @Test
    public void platformPagesSortByDescriptionWhenAskedForName() throws Exception {
        IPlatformManager platforms = bean("PlatformManager");
        // Inserted out of order so that the sort has something to do.
        for (String description : new String[] {"Paging C", "Paging A", "Paging B"}) {
            Platform platform = new Platform();
            platform.setDescription(description);
            platforms.persist(platform);
        }

        // Other platforms may be in the list, so the order is checked by sorting a copy rather
        // than against fixed names.
        List<String> ascending = descriptions(platforms.getPlatforms(0, 0, "name", true));
        List<String> sorted = new ArrayList<String>(ascending);
        Collections.sort(sorted);
        assertEquals(sorted, ascending);
        // Descending with "Name", once reversed, must equal ascending with "name", so both
        // spellings sort on the same key.
        List<String> descending = descriptions(platforms.getPlatforms(0, 0, "Name", false));
        Collections.reverse(descending);
        assertEquals(ascending, descending);
        // With 1 and 2 as the paging arguments, the page holds the second and third rows of the
        // ascending list, that is subList(1, 3).
        assertEquals(ascending.subList(1, 3), descriptions(platforms.getPlatforms(1, 2, "name", true)));
    }

    /**
     * Keeps the platforms' order, so the sort checks compare descriptions position by position.
     */
    private static List<String> descriptions(List<Platform> platforms) {
        List<String> descriptions = new ArrayList<String>();
        for (Platform platform : platforms) {
            descriptions.add(platform.getDescription());
        }
        return descriptions;
    }
}
