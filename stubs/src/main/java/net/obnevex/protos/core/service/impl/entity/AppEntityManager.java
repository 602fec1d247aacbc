// Stand-in for the host's entity manager: fires the @AppEntityInterceptor beans and soft-removes.
package net.obnevex.protos.core.service.impl.entity;

import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.core.infra.decorator.AppEntityInterceptor;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.entity.AppInterceptorEvent;
import net.obnevex.protos.core.infra.model.AppEntityInterceptorPhase;
import net.obnevex.protos.core.infra.model.RemoveStrategy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

@Component
public class AppEntityManager {
    @Autowired
    private ApplicationContext context;

    public void fire(AppEntityInterceptorPhase phase, Object value, Object previousValue) {
        AppInterceptorEvent event = new AppInterceptorEvent(phase, value, previousValue);
        for (Object bean : context.getBeansWithAnnotation(AppEntityInterceptor.class).values()) {
            Class<?> type = ClassUtils.getUserClass(bean);
            if (Arrays.stream(type.getAnnotation(AppEntityInterceptor.class).types()).noneMatch(t -> t.isInstance(value))) {
                continue;
            }
            for (Method method : type.getMethods()) {
                AppEntityInterceptor a = method.getAnnotation(AppEntityInterceptor.class);
                if (a != null && List.of(a.phases()).contains(phase)) {
                    ReflectionUtils.invokeMethod(method, bean, event);
                }
            }
        }
    }

    public <E extends AppEntity> boolean removeWithTrace(E value, RemoveStrategy strategy, AppEntityRepo<E, ?, ?> repo) {
        if (value.getTrace().isDeleted()) {
            return false;
        }
        fire(AppEntityInterceptorPhase.BEFORE_SOFT_REMOVE, value, null);
        value.getTrace().setDeleted(true);
        value.getTrace().setUpdateDate(Instant.now());
        repo.save(value);
        return true;
    }
}
