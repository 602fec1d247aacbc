// Stand-in for the host's security SPI, through which the host calls the driver.
package net.obnevex.protos.core.service.spi.security;

import java.time.Instant;

import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorChallenge;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorInfo;

public interface AppSecurityAuthSPI {
    void updateAuthenticator(AppAuthenticatorInfo info);

    NOptional<AppAuthenticatorInfo> findAuthenticator(AppUserRef ref, String keyType, String keyName);

    AppAuthenticatorChallenge armPasswordChallenge(AppUserRef ref, String keyType, String keyName, Instant expire);

    boolean disarmPasswordChallenge(AppUserRef ref, String keyType, String keyName);

    void changePassword(AppUserRef ref, String keyType, String keyName, String newPassword, String token);

    void updatePassword(AppUserRef ref, String keyType, String keyName, String newPassword);

    boolean isMatchesPassword(AppUserRef ref, String password, String clientType, String realm);

    void lockPassword(AppUserRef ref, String keyType, String keyName, Instant until);

    void unlockPassword(AppUserRef ref, String keyType, String keyName);
}
