// Stand-in for the host's current principal, as the host set it.
package net.obnevex.protos.core.infra.model.security;

public final class AppPrincipal {
    private static volatile AppPrincipal current;
    private final String tenant;

    public AppPrincipal(String tenant) {
        this.tenant = tenant;
    }

    public static AppPrincipal of() {
        return current;
    }

    public static void set(AppPrincipal principal) {
        current = principal;
    }

    public String getTenant() {
        return tenant;
    }
}
