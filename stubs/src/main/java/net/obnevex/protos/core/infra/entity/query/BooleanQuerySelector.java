// Stand-in for the host's boolean selector.
package net.obnevex.protos.core.infra.entity.query;

public class BooleanQuerySelector<Q> extends AppQuerySelector<Boolean, Q> {
    public BooleanQuerySelector(Q query) {
        super(query);
    }

    public void copyFrom(BooleanQuerySelectorData data) {
        if (data != null) {
            is(data.getValue());
        }
    }
}
