// Stand-in for the host's interceptor phases.
package net.obnevex.protos.core.infra.model;

public enum AppEntityInterceptorPhase {
    BEFORE_ADD,
    BEFORE_UPDATE,
    BEFORE_SOFT_REMOVE,
    BEFORE_HARD_REMOVE
}
