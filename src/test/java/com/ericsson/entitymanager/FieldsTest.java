/*
 * Covers the custom-field and dropdown-value managers: a field name may appear once per screen,
 * and a dropdown value once per field, followed by updates, lookups by screen and by field, and
 * removal. The static field builder is also used by the licence tests, so its defaults (dropdown
 * off) apply there too. One test checks that a sort argument holding more than a property path is
 * refused; the refusal surfaces as an EJBException whose cause is an IllegalArgumentException.
 */
package com.ericsson.entitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ericsson.ContainerTest;
import com.ericsson.ejb.Field;
import com.ericsson.ejb.FieldDropdown;
import com.ericsson.enumeration.FieldType;
import com.ericsson.enumeration.ScreenName;
import com.ericsson.service.IFieldDropdownManager;
import com.ericsson.service.IFieldManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.ManagedBean;
import javax.ejb.EJBException;

import org.junit.Test;

@ManagedBean
public class FieldsTest extends ContainerTest {

    private final IFieldManager fields = bean("FieldManager");

    /**
     * Builds an unsaved field with dropdown off. Callers persist it through the manager so that
     * the duplicate check runs.
     */
    static Field field(String name, ScreenName screen, FieldType type, boolean required) {
        Field field = new Field();
        field.setName(name);
        field.setScreenName(screen);
        field.setType(type);
        field.setDropdown(false);
        field.setRequired(required);
        return field;
    }

    @Test
    public void customFields() throws Exception {
        Field rating = field("Rating", ScreenName.DISTRIBUTION, FieldType.Text, false);
        fields.persist(rating);
        // The same name and screen with another type is still refused, so type plays no part in
        // uniqueness. The next persist shows that the same name on another screen is accepted.
        assertEquals(Collections.singletonList("Field already exists!"),
                rejection(() -> fields.persist(field("Rating", ScreenName.DISTRIBUTION, FieldType.Number, false))));
        fields.persist(field("Rating", ScreenName.LICENSE, FieldType.Text, false));
        fields.persist(field("Amount", ScreenName.DISTRIBUTION, FieldType.Number, false));

        rating.setMaxChars(5);
        fields.merge(rating);
        assertEquals(5, (int) fields.findById(rating.getIdField()).getMaxChars());
        List<String> names = new ArrayList<String>();
        // Sorting by name with false gives descending order, which is the only way Rating can come
        // before Amount.
        for (Field field : fields.findByScreenName(ScreenName.DISTRIBUTION, "name", false)) {
            names.add(field.getName());
        }
        assertTrue(names.indexOf("Rating") < names.indexOf("Amount"));

        inTransaction(() -> fields.remove(fields.findById(rating.getIdField())));
        assertNull(fields.findById(rating.getIdField()));
    }

    @Test
    public void aSortPropertyThatIsNotAPlainPathIsRejected() {
        try {
            // The sort string carries a direction and a second ordering rather than a plain path,
            // so the manager must refuse it.
            fields.findByScreenName(ScreenName.LICENSE, "name desc, field.idField", true);
            fail();
        } catch (EJBException e) {
            // The bean's exception reaches the test wrapped in EJBException, so the check is made
            // on the cause.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void dropdownValues() throws Exception {
        IFieldDropdownManager dropdowns = bean("FieldDropdownManager");
        Field genre = field("Genre", ScreenName.LICENSE, FieldType.Text, false);
        Field mood = field("Mood", ScreenName.LICENSE, FieldType.Text, false);
        fields.persist(genre);
        fields.persist(mood);
        FieldDropdown drama = new FieldDropdown();
        drama.setField(genre);
        drama.setValue("Drama");
        dropdowns.persist(drama);
        FieldDropdown copy = new FieldDropdown();
        copy.setField(genre);
        copy.setValue("Drama");
        // The same value on the same field is refused. Moving the copy to another field lets it
        // persist, so uniqueness is per field.
        assertEquals(Collections.singletonList("Field Drop Down already exists!"), rejection(() -> dropdowns.persist(copy)));
        copy.setField(mood);
        dropdowns.persist(copy);

        // Merging unchanged first shows that a row does not clash with itself before its value
        // changes.
        dropdowns.merge(drama);
        drama.setValue("Comedy");
        dropdowns.merge(drama);
        assertEquals("Comedy", dropdowns.findById(drama.getIdFieldDropdown()).getValue());
        assertEquals(drama.getIdFieldDropdown(), dropdowns.findByFieldId(genre.getIdField()).get(0).getIdFieldDropdown());

        inTransaction(() -> dropdowns.remove(dropdowns.findById(drama.getIdFieldDropdown())));
        // Genre had only the one row, now renamed Comedy, so its list is empty once that row is
        // removed.
        assertTrue(dropdowns.findByFieldId(genre.getIdField()).isEmpty());
    }
}
