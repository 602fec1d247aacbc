// Stand-in for the host's security helpers.
package net.obnevex.protos.core.service.api.security;

import net.obnevex.nuts.util.NAssert;
import net.obnevex.nuts.util.NStringUtils;

public final class AppSecurityUtils {
    private AppSecurityUtils() {
    }

    public static String validateLogin(String login) {
        return NAssert.requireNamedNonBlank("login", NStringUtils.stripToNull(login));
    }
}
