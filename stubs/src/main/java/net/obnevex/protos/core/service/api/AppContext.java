// Stand-in for the host's context: tenants come from the settings app.tenants.<tenant>.admin and .root.
package net.obnevex.protos.core.service.api;

import net.obnevex.nuts.text.NMsg;
import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.service.api.tenant.AppTenantConfigInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class AppContext {
    @Autowired
    private Environment environment;

    public NOptional<AppTenantConfigInfo> findTenantConfigInfo(String tenant) {
        String admin = environment.getProperty("app.tenants." + tenant + ".admin");
        String root = environment.getProperty("app.tenants." + tenant + ".root");
        if (admin == null || root == null) {
            return NOptional.ofEmpty(NMsg.ofC("tenant not found: %s", tenant));
        }
        return NOptional.of(new AppTenantConfigInfo(new AppTenantConfigInfo.User(admin), new AppTenantConfigInfo.User(root)));
    }
}
