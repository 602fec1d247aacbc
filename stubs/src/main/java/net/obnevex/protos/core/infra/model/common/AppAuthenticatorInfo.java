// Stand-in for the host's authenticator state of one user's key.
package net.obnevex.protos.core.infra.model.common;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import lombok.Data;

import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;

@Data
public class AppAuthenticatorInfo {
    private AppUserRef user;
    private String keyType;
    private String keyName;
    private AppAuthenticatorRef authType;
    private boolean enabled;
    private String ipWhitelist;
    private Instant lastSuccessDate;
    private Instant lastFailDate;
    private Instant lastStateDate;
    private String pendingMessage;
    private Map<String, String> payload;
    private Set<String> scopes;
    private long successCount;
    private long failCount;
    private long lastFailCount;
    private Instant lockedUntil;
    private Instant validUntil;
    private AppAuthenticatorChallenge retypePassword;
}
