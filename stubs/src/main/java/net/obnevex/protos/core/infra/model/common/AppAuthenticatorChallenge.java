// Stand-in for the host's authenticator challenge: a token and its expiry.
package net.obnevex.protos.core.infra.model.common;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppAuthenticatorChallenge {
    private String token;
    private Instant expire;

    public AppAuthenticatorChallenge copy() {
        return new AppAuthenticatorChallenge(token, expire);
    }
}
