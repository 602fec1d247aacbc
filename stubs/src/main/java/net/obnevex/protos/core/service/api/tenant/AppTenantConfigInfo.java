// Stand-in for the host's tenant settings: its admin and root users.
package net.obnevex.protos.core.service.api.tenant;

import lombok.Value;

@Value
public class AppTenantConfigInfo {
    User admin;
    User root;

    @Value
    public static class User {
        String userName;
    }
}
