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
        type.setType("J5 Film");
        types.persist(type);
        ContractType other = new ContractType();
        other.setType("J5 Film");
        assertEquals(Collections.singletonList("Contract Type already exists!"), rejection(() -> types.persist(other)));
        other.setType("J5 Series");
        types.persist(other);
        other.setType("J5 Film");
        assertEquals(Collections.singletonList("Contract Type already exists!"), rejection(() -> types.merge(other)));

        types.merge(type);
        type.setType("J5 Movie");
        types.merge(type);
        assertEquals("J5 Movie", types.findById(type.getIdType()).getType());
        assertTrue(types.getAllContractTypes().size() >= 2);
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void dealTypes() throws Exception {
        IDealTypeManager types = bean("DealTypeManager");
        DealType type = new DealType();
        type.setType("J8 Exclusive");
        types.persist(type);
        DealType copy = new DealType();
        copy.setType("J8 Exclusive");
        assertEquals(Collections.singletonList("Deal Type already exists!"), rejection(() -> types.persist(copy)));

        types.merge(type);
        type.setType("J8 Shared");
        types.merge(type);
        assertEquals("J8 Shared", types.findById(type.getIdType()).getType());
        assertTrue(types.getAllDealTypes().size() >= 1);
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void deliveryMethods() throws Exception {
        IDeliveryMethodManager methods = bean("DeliveryMethodManager");
        DeliveryMethod method = new DeliveryMethod();
        method.setDeliveryMethod("J9 Ftp");
        methods.persist(method);
        DeliveryMethod copy = new DeliveryMethod();
        copy.setDeliveryMethod("J9 Ftp");
        assertEquals(Collections.singletonList("Delivery Method already exists!"), rejection(() -> methods.persist(copy)));

        methods.merge(method);
        method.setDeliveryMethod("J9 Disk");
        methods.merge(method);
        assertEquals("J9 Disk", methods.findById(method.getIdDeliveryMethod()).getDeliveryMethod());
        assertTrue(methods.getAllDeliveryMethods().size() >= 1);
        inTransaction(() -> methods.remove(methods.findById(method.getIdDeliveryMethod())));
        assertNull(methods.findById(method.getIdDeliveryMethod()));
    }

    @Test
    public void frequencies() throws Exception {
        IFrequencyManager frequencies = bean("FrequencyManager");
        Frequency frequency = new Frequency();
        frequency.setDescription("J12 Daily");
        frequencies.persist(frequency);
        Frequency copy = new Frequency();
        copy.setDescription("J12 Daily");
        assertEquals(Collections.singletonList("Frequency already exists!"), rejection(() -> frequencies.persist(copy)));

        frequencies.merge(frequency);
        frequency.setDescription("J12 Weekly");
        frequencies.merge(frequency);
        assertEquals("J12 Weekly", frequencies.findById(frequency.getIdFrequency()).getDescription());
        assertTrue(frequencies.getAllFrequencies().size() >= 1);
        inTransaction(() -> frequencies.remove(frequencies.findById(frequency.getIdFrequency())));
        assertNull(frequencies.findById(frequency.getIdFrequency()));
    }

    @Test
    public void licenseTypes() throws Exception {
        ILicenseTypeManager types = bean("LicenseTypeManager");
        LicenseType type = new LicenseType();
        type.setType("J16 Broadcast");
        types.persist(type);
        LicenseType copy = new LicenseType();
        copy.setType("J16 Broadcast");
        assertEquals(Collections.singletonList("License Type already exists!"), rejection(() -> types.persist(copy)));

        types.merge(type);
        type.setType("J16 Online");
        types.merge(type);
        assertEquals("J16 Online", types.findById(type.getIdType()).getType());
        assertTrue(types.getAllLicenseTypes().size() >= 1);
        inTransaction(() -> assertTrue(types.remove(types.findById(type.getIdType()))));
        assertNull(types.findById(type.getIdType()));
    }

    @Test
    public void owners() throws Exception {
        IOwnershipManager owners = bean("OwnershipManager");
        Ownership owner = new Ownership();
        owner.setOwnership("J17 Studio");
        owners.persist(owner);
        Ownership copy = new Ownership();
        copy.setOwnership("J17 Studio");
        assertEquals(Collections.singletonList("Owner already exists!"), rejection(() -> owners.persist(copy)));

        owners.merge(owner);
        owner.setOwnership("J17 Network");
        owners.merge(owner);
        assertEquals("J17 Network", owners.findById(owner.getIdOwnership()).getOwnership());
        assertTrue(owners.getAllOwnerships().size() >= 1);
        inTransaction(() -> owners.remove(owners.findById(owner.getIdOwnership())));
        assertNull(owners.findById(owner.getIdOwnership()));
    }

    @Test
    public void platforms() throws Exception {
        IPlatformManager platforms = bean("PlatformManager");
        Platform platform = new Platform();
        platform.setDescription("J18 Web");
        platforms.persist(platform);
        Platform copy = new Platform();
        copy.setDescription("J18 Web");
        assertEquals(Collections.singletonList("Platform already exists!"), rejection(() -> platforms.persist(copy)));

        platforms.merge(platform);
        platform.setDescription("J18 Mobile");
        platforms.merge(platform);
        assertEquals("J18 Mobile", platforms.findById(platform.getIdPlatform()).getDescription());
        assertEquals(platform.getIdPlatform(), platforms.findByName("J18 Mobile").getIdPlatform());
        assertEquals(platforms.getAllPlatforms().size(), platforms.count());
        assertEquals(platforms.count(), platforms.getPlatforms(0, 0, "description", true).size());
        inTransaction(() -> platforms.remove(platforms.findById(platform.getIdPlatform())));
        assertNull(platforms.findById(platform.getIdPlatform()));
    }

    @Test
    public void platformPagesSortByDescriptionWhenAskedForName() throws Exception {
        IPlatformManager platforms = bean("PlatformManager");
        for (String description : new String[] {"Paging C", "Paging A", "Paging B"}) {
            Platform platform = new Platform();
            platform.setDescription(description);
            platforms.persist(platform);
        }

        List<String> ascending = descriptions(platforms.getPlatforms(0, 0, "name", true));
        List<String> sorted = new ArrayList<String>(ascending);
        Collections.sort(sorted);
        assertEquals(sorted, ascending);
        List<String> descending = descriptions(platforms.getPlatforms(0, 0, "Name", false));
        Collections.reverse(descending);
        assertEquals(ascending, descending);
        assertEquals(ascending.subList(1, 3), descriptions(platforms.getPlatforms(1, 2, "name", true)));
    }

    private static List<String> descriptions(List<Platform> platforms) {
        List<String> descriptions = new ArrayList<String>();
        for (Platform platform : platforms) {
            descriptions.add(platform.getDescription());
        }
        return descriptions;
    }
}
