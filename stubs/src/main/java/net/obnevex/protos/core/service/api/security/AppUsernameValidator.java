// Stand-in for the host's username validator, which the host may configure in its settings.
package net.obnevex.protos.core.service.api.security;

public interface AppUsernameValidator {
    String validateUsername(String username, boolean strict);
}
