// Stand-in for the host's text selector.
package net.obnevex.protos.core.infra.entity.query;

public class StringQuerySelector<Q> extends AppQuerySelector<String, Q> {
    public StringQuerySelector(Q query) {
        super(query);
    }

    public Q eq(String value) {
        return is(value);
    }

    public void copyFrom(StringQuerySelectorData data) {
        if (data != null) {
            is(data.getValue());
        }
    }
}
