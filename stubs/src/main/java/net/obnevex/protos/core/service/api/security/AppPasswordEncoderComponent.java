// Stand-in for the host's password encoder, handing on to spring-security-crypto's BCrypt.
package net.obnevex.protos.core.service.api.security;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class AppPasswordEncoderComponent {
    private final BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();

    public String encode(String password) {
        return encoder.encode(password);
    }

    public boolean matchesHash(String password, String hash) {
        return encoder.matches(password, hash);
    }
}
