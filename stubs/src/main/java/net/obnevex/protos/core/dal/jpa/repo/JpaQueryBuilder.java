// Stand-in for the host's JPQL builder: one condition for each selector that is set, values as parameters.
package net.obnevex.protos.core.dal.jpa.repo;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.util.ArrayList;
import java.util.List;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.entity.query.AppEntityQuery;
import net.obnevex.protos.core.infra.entity.query.AppQuerySelector;
import net.obnevex.protos.core.infra.entity.query.AppRefQuerySelector;
import net.obnevex.protos.core.infra.entity.query.BooleanQuerySelector;
import net.obnevex.protos.core.infra.entity.query.StringQuerySelector;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

public class JpaQueryBuilder<E extends AppEntity, R extends AppEntityRef, Q extends AppEntityQuery<Q, ?>, J extends JpaAppEntity> {
    private final EntityManager em;
    private final Class<J> jpaType;
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public JpaQueryBuilder(EntityManager em, Class<J> jpaType) {
        this.em = em;
        this.jpaType = jpaType;
    }

    public JpaQueryBuilder<E, R, Q, J> whereStringQuerySelector(String field, StringQuerySelector<?> selector) {
        return where(field, selector, selector.getValue());
    }

    public JpaQueryBuilder<E, R, Q, J> whereBooleanQuerySelector(String field, BooleanQuerySelector<?> selector) {
        return where(field, selector, selector.getValue());
    }

    public JpaQueryBuilder<E, R, Q, J> whereRefQuerySelector(String field, AppRefQuerySelector<?, ?> selector) {
        AppEntityRef ref = selector.getValue();
        return where(field + ".id", selector, ref == null ? null : ref.getId());
    }

    private JpaQueryBuilder<E, R, Q, J> where(String path, AppQuerySelector<?, ?> selector, Object value) {
        if (selector.isSet()) {
            values.add(value);
            conditions.add("x." + path + " = ?" + values.size());
        }
        return this;
    }

    public List<J> list(int first, int max) {
        TypedQuery<J> query = create("x", " order by x.id", jpaType).setFirstResult(first);
        return (max > 0 ? query.setMaxResults(max) : query).getResultList();
    }

    public long count() {
        return create("count(x)", "", Long.class).getSingleResult();
    }

    private <T> TypedQuery<T> create(String select, String order, Class<T> type) {
        String where = conditions.isEmpty() ? "" : " where " + String.join(" and ", conditions);
        String entity = em.getMetamodel().entity(jpaType).getName();
        TypedQuery<T> query = em.createQuery("select " + select + " from " + entity + " x" + where + order, type);
        for (int i = 0; i < values.size(); i++) {
            query.setParameter(i + 1, values.get(i));
        }
        return query;
    }
}
