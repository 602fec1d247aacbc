// Stand-in for the host's security service: the default authenticator (setting
// app.security.default-authenticator) and the default password encoder.
package net.obnevex.protos.core.service.api.security;

import lombok.Value;

import net.obnevex.nuts.util.NBlankable;
import net.obnevex.nuts.util.NOptional;
import net.obnevex.nuts.util.NStringUtils;
import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class AppSecurityService {
    @Autowired
    private Environment environment;
    @Autowired
    private AppPasswordEncoderComponent passwordEncoder;

    public NOptional<AppAuthenticator> getAuthenticator(String name) {
        String id = NStringUtils.firstNonBlank(name, environment.getRequiredProperty("app.security.default-authenticator"));
        return NOptional.of(new AppAuthenticator(new AppAuthenticatorRef(id)));
    }

    public AppPasswordEncoderComponent getPasswordEncoder(String name) {
        if (!NBlankable.isBlank(name)) {
            throw new IllegalArgumentException("unknown password encoder " + name);
        }
        return passwordEncoder;
    }

    @Value
    public static class AppAuthenticator {
        AppAuthenticatorRef id;
    }
}
