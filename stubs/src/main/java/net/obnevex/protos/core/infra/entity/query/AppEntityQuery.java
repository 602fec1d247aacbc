// Stand-in for the host's entity query: name and short name selectors, and the page to read.
package net.obnevex.protos.core.infra.entity.query;

import lombok.Getter;

import net.obnevex.protos.core.infra.entity.query.data.AppEntityQueryData;

@SuppressWarnings("unchecked")
public class AppEntityQuery<Q extends AppEntityQuery<Q, R>, R> {
    private final StringQuerySelector<Q> name = new StringQuerySelector<>((Q) this);
    private final StringQuerySelector<Q> shortName = new StringQuerySelector<>((Q) this);
    @Getter
    private int pageIndex;
    @Getter
    private int pageSize;

    protected AppEntityQuery(Class<R> refType) {
    }

    protected AppEntityQuery(Class<R> refType, AppEntityQueryData data) {
        if (data != null) {
            name.copyFrom(data.getName());
            shortName.copyFrom(data.getShortName());
        }
    }

    public StringQuerySelector<Q> whereName() {
        return name;
    }

    public StringQuerySelector<Q> whereShortName() {
        return shortName;
    }

    public Q page(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        return (Q) this;
    }
}
