// Stand-in for the host's query selector base: a value the query filters on, once it is set.
package net.obnevex.protos.core.infra.entity.query;

import lombok.Getter;

@Getter
public class AppQuerySelector<V, Q> {
    private final Q query;
    private V value;
    private boolean set;

    protected AppQuerySelector(Q query) {
        this.query = query;
    }

    public Q is(V value) {
        this.value = value;
        this.set = true;
        return query;
    }
}
