/*
 * Holds the serializable filter criteria for a user access key query: an enabled flag, a user
 * reference and a key type, each possibly null. AppUserAccessKeyQuery copies these through the
 * getters when built from data. Equality and hashing cover only these three fields, not parent
 * state.
 */
package net.obnevex.protos.driver.multipwd.infra.query;

import java.util.Objects;

import net.obnevex.protos.core.infra.entity.query.AppRefQuerySelectorData;
import net.obnevex.protos.core.infra.entity.query.BooleanQuerySelectorData;
import net.obnevex.protos.core.infra.entity.query.StringQuerySelectorData;
import net.obnevex.protos.core.infra.entity.query.data.AppEntityQueryData;

public class AppUserAccessKeyQueryData extends AppEntityQueryData {

    /**
     * Feeds the query's enabled selector despite the differing name.
     */
    private BooleanQuerySelectorData authEnabled;
    private AppRefQuerySelectorData user;
    private StringQuerySelectorData keyType;

    public BooleanQuerySelectorData getAuthEnabled() {
        return authEnabled;
    }

    public void setAuthEnabled(BooleanQuerySelectorData authEnabled) {
        this.authEnabled = authEnabled;
    }

    public AppRefQuerySelectorData getUser() {
        return user;
    }

    public void setUser(AppRefQuerySelectorData user) {
        this.user = user;
    }

    public StringQuerySelectorData getKeyType() {
        return keyType;
    }

    public void setKeyType(StringQuerySelectorData keyType) {
        this.keyType = keyType;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0 via Objects.hashCode, so all-null data hashes to ((5*11)*11)*11
        // = 6655.
        int hash = 5;
        hash = 11 * hash + Objects.hashCode(this.authEnabled);
        hash = 11 * hash + Objects.hashCode(this.user);
        hash = 11 * hash + Objects.hashCode(this.keyType);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match means subclass instances are never equal to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AppUserAccessKeyQueryData other = (AppUserAccessKeyQueryData) obj;
        if (!Objects.equals(this.authEnabled, other.authEnabled)) {
            return false;
        }
        if (!Objects.equals(this.user, other.user)) {
            return false;
        }
        return Objects.equals(this.keyType, other.keyType);
    }
}
