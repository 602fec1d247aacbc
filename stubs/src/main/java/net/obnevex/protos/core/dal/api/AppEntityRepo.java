// Stand-in for the host's entity repository contract; the WithTrace writes fire the interceptors.
package net.obnevex.protos.core.dal.api;

import java.util.List;

import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.util.AppPaginated;

public interface AppEntityRepo<E extends AppEntity, R, Q> {
    E addWithTrace(E value);

    E updateWithTrace(E value);

    E save(E value);

    NOptional<E> findById(String id);

    List<R> findRefsByQuery(Q query);

    List<E> findByQuery(Q query);

    AppPaginated<E> findPaginatedByQuery(Q query);
}
