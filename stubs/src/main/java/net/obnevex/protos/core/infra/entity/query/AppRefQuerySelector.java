// Stand-in for the host's reference selector; the query compares the ref's id.
package net.obnevex.protos.core.infra.entity.query;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

public class AppRefQuerySelector<R extends AppEntityRef, Q> extends AppQuerySelector<R, Q> {
    private final Class<R> refType;

    public AppRefQuerySelector(Class<R> refType, Q query) {
        super(query);
        this.refType = refType;
    }

    public void copyFrom(AppRefQuerySelectorData data) {
        if (data != null) {
            is(refType.cast(data.getValue()));
        }
    }
}
