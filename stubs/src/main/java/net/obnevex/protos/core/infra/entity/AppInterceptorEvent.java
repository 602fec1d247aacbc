// Stand-in for the host's event handed to entity interceptors.
package net.obnevex.protos.core.infra.entity;

import lombok.Value;

import net.obnevex.protos.core.infra.model.AppEntityInterceptorPhase;

@Value
public class AppInterceptorEvent {
    AppEntityInterceptorPhase phase;
    Object userValue;
    Object previousValue;
}
