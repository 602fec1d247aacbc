// Stand-in for the host's JPA repository base: maps the model entity to its JPA entity and back by
// same-named fields, stores it through the EntityManager and fires the interceptors on writes.
package net.obnevex.protos.core.dal.jpa.entity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.obnevex.nuts.text.NMsg;
import net.obnevex.nuts.util.NBlankable;
import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.entity.AppEntityTrace;
import net.obnevex.protos.core.infra.entity.query.AppEntityQuery;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.core.infra.model.AppEntityInterceptorPhase;
import net.obnevex.protos.core.infra.util.AppPaginated;
import net.obnevex.protos.core.service.impl.entity.AppEntityManager;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ReflectionUtils;

@Transactional
public abstract class JpaAppEntityRepoBase<E extends AppEntity, R extends AppEntityRef, Q extends AppEntityQuery<Q, ?>, J extends JpaAppEntity>
        implements AppEntityRepo<E, R, Q> {
    @PersistenceContext
    private EntityManager em;
    @Autowired
    private AppEntityManager entityManager;
    private final Class<E> entityType;
    private final Class<J> jpaType;

    protected JpaAppEntityRepoBase(Class<E> entityType, Class<R> refType, Class<Q> queryType, Class<J> jpaType) {
        this.entityType = entityType;
        this.jpaType = jpaType;
    }

    @Override
    public E addWithTrace(E value) {
        entityManager.fire(AppEntityInterceptorPhase.BEFORE_ADD, value, null);
        if (NBlankable.isBlank(value.getId())) {
            value.setId(UUID.randomUUID().toString());
        }
        AppEntityTrace trace = new AppEntityTrace();
        trace.setCreationDate(Instant.now());
        trace.setUpdateDate(trace.getCreationDate());
        value.setTrace(trace);
        em.persist(copy(value, jpaType));
        return value;
    }

    @Override
    public E updateWithTrace(E value) {
        E old = findById(value.getId()).get();
        entityManager.fire(AppEntityInterceptorPhase.BEFORE_UPDATE, value, old);
        value.setTrace(old.getTrace());
        value.getTrace().setUpdateDate(Instant.now());
        return save(value);
    }

    @Override
    public E save(E value) {
        em.merge(copy(value, jpaType));
        return value;
    }

    @Override
    public NOptional<E> findById(String id) {
        J found = em.find(jpaType, id);
        return found == null ? NOptional.ofEmpty(NMsg.ofC("%s not found: %s", entityType.getSimpleName(), id))
                : NOptional.of(copy(found, entityType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<R> findRefsByQuery(Q query) {
        return findByQuery(query).stream().map(x -> (R) x.toRef()).toList();
    }

    @Override
    public List<E> findByQuery(Q query) {
        return queryBuilder(query).list(0, 0).stream().map(x -> copy(x, entityType)).toList();
    }

    @Override
    public AppPaginated<E> findPaginatedByQuery(Q query) {
        JpaQueryBuilder<E, R, Q, J> builder = queryBuilder(query);
        List<E> items = builder.list(query.getPageIndex() * query.getPageSize(), query.getPageSize())
                .stream().map(x -> copy(x, entityType)).toList();
        return new AppPaginated<>(items, query.getPageIndex(), query.getPageSize(), builder.count());
    }

    public JpaQueryBuilder<E, R, Q, J> queryBuilder(Q query) {
        return new JpaQueryBuilder<E, R, Q, J>(em, jpaType)
                .whereStringQuerySelector("name", query.whereName())
                .whereStringQuerySelector("shortName", query.whereShortName());
    }

    /**
     * A new instance of type holding the same-named fields of source: collections are copied, and a
     * value of another type (a ref and its embeddable, a challenge and its embeddable) is converted.
     */
    private static <T> T copy(Object source, Class<T> type) {
        T target = BeanUtils.instantiateClass(type);
        ReflectionUtils.doWithFields(type, f -> {
            Field from = ReflectionUtils.findField(source.getClass(), f.getName());
            if (from != null && !Modifier.isStatic(f.getModifiers())) {
                ReflectionUtils.makeAccessible(from);
                ReflectionUtils.makeAccessible(f);
                f.set(target, convert(from.get(source), f.getType()));
            }
        });
        return target;
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Map<?, ?> m) {
            return new HashMap<>(m);
        }
        if (value instanceof Set<?> s) {
            return new HashSet<>(s);
        }
        if (value instanceof List<?> l) {
            return new ArrayList<>(l);
        }
        return value == null || type.isInstance(value) || type.isPrimitive() ? value : copy(value, type);
    }
}
