// Stand-in for the host's annotation of the same name.
package net.obnevex.protos.core.infra.decorator;

import net.obnevex.protos.core.infra.model.AppEntityInterceptorPhase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AppEntityInterceptor {
    String module() default "";

    Class<?>[] types() default {};

    AppEntityInterceptorPhase[] phases() default {};
}
