/*
 * Plain JUnit tests, with no Spring context, of the access key query, its data holder and its ref.
 * They pin how a query copies selectors from data, how data objects compare, and the text form in
 * which a ref is written and parsed.
 */
package net.obnevex.protos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.entity.query.AppRefQuerySelectorData;
import net.obnevex.protos.core.infra.entity.query.BooleanQuerySelectorData;
import net.obnevex.protos.core.infra.entity.query.StringQuerySelectorData;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQueryData;
import net.obnevex.protos.driver.multipwd.infra.ref.AppUserAccessKeyRef;

import org.junit.jupiter.api.Test;

class AccessKeyModelTest {

    /**
     * Wraps a value in a string selector, so that a test can set it as one field of the query
     * data.
     */
    private static StringQuerySelectorData text(String value) {
        StringQuerySelectorData data = new StringQuerySelectorData();
        data.setValue(value);
        return data;
    }

    @Test
    void queryCopiesAuthEnabledUserAndKeyTypeFromItsData() {
        AppUserAccessKeyQueryData data = new AppUserAccessKeyQueryData();
        data.setAuthEnabled(new BooleanQuerySelectorData());
        data.getAuthEnabled().setValue(true);
        data.setUser(new AppRefQuerySelectorData());
        data.getUser().setValue(new AppUserRef("u", null, "u", null, null));
        data.setKeyType(text("ssh"));
        // The query constructor reads its selectors from the data object; only the three set above
        // are checked.
        AppUserAccessKeyQuery query = new AppUserAccessKeyQuery(data);
        assertEquals(true, query.whereEnabled().getValue());
        assertEquals("u", query.whereUser().getValue().getId());
        assertEquals("ssh", query.whereKeyType().getValue());
        // Null data is accepted and leaves the selectors unset.
        assertFalse(new AppUserAccessKeyQuery(null).whereEnabled().isSet());
    }

    @Test
    void queryDataEqualsAndHashCodeUseItsOwnFieldsAndExactClass() {
        AppUserAccessKeyQueryData a = new AppUserAccessKeyQueryData();
        AppUserAccessKeyQueryData b = new AppUserAccessKeyQueryData();
        // Pins the exact hash of data with no field set, so any change to which fields feed
        // hashCode shows up here.
        assertEquals(6655, a.hashCode());
        a.setKeyType(text("ssh"));
        assertNotEquals(a, b);
        b.setKeyType(text("ssh"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // An anonymous subclass with the same empty fields is still unequal, so equals compares
        // the exact class and not only the fields.
        assertNotEquals(new AppUserAccessKeyQueryData(), new AppUserAccessKeyQueryData() { });
    }

    @Test
    void refsOfToStringCopyAndToRef() {
        AppUserAccessKeyRef ref = AppUserAccessKeyRef.of("id1", "bob");
        // With two arguments the name also fills the short name, so the id:name:shortName form
        // reads "id1:bob:bob".
        assertEquals("id1:bob:bob", ref.toString());
        assertEquals("AppUserAccessKey", ref.getEntityType());
        AppUserAccessKeyRef copy = ref.copy();
        assertNotSame(ref, copy);
        assertEquals(ref, copy);
        // A blank id yields null rather than a ref.
        assertNull(AppUserAccessKeyRef.of(" "));
        AppUserAccessKey key = new AppUserAccessKey();
        key.setId("id2");
        key.setName("n");
        key.setShortName("s");
        // toRef takes the id, the name and the short name from the entity, in that order.
        assertEquals("id2:n:s", key.toRef().toString());
    }

    @Test
    void parseTakesThreeOrFourParts() {
        AppUserAccessKeyRef three = AppUserAccessKeyRef.parse("id:name:short");
        assertEquals("short", three.getShortName());
        assertNull(three.getLongName());
        assertEquals("long", AppUserAccessKeyRef.parse("id:name:short:long").getLongName());
        assertNull(AppUserAccessKeyRef.parse(" "));
        // Fewer than three colon-separated parts is refused, while blank text gives null, as of
        // does.
        assertThrows(IllegalArgumentException.class, () -> AppUserAccessKeyRef.parse("id:name"));
    }
}
