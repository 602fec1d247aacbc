/*
 * Holds one access credential of a user: its secret, enabled flag, authenticator reference,
 * success and failure counters, timestamps, lock expiry, scopes and free-form payload. Lombok
 * generates accessors, plus equality and hashing that also include the AppEntity superclass
 * fields. toRef converts the entity to its reference type.
 */
package net.obnevex.protos.driver.multipwd.infra.entity;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.decorator.AppPersistentEntity;
import net.obnevex.protos.core.infra.decorator.HashedField;
import net.obnevex.protos.core.infra.decorator.InternalField;
import net.obnevex.protos.core.infra.decorator.TypeScriptModel;
import net.obnevex.protos.core.infra.decorator.UniqueName;
import net.obnevex.protos.core.infra.entity.AppEntity;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorChallenge;
import net.obnevex.protos.driver.multipwd.infra.ref.AppUserAccessKeyRef;

/**
 * a single user (username) can have multiple access keys. A key can be a
 * password, an SSH Key, etc
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AppPersistentEntity(module = "Core")
@TypeScriptModel("Core")
@UniqueName
public class AppUserAccessKey extends AppEntity {
    private AppUserRef user;
    private String keyType;//a generic name to be used to distinguish (ssh key, openid key, password key, etc)
    @HashedField
    private String password;
    private Instant passwordLastUpdatedDate;
    @InternalField
    private String passwordEncoder;
    /**
     * A primitive boolean, so a newly created key is disabled until this is set to true.
     */
    private boolean enabled;
    private AppAuthenticatorRef authType;
    private Instant lastSuccessDate;
    private Instant lastFailDate;
    private Instant lastStateDate;
    private String pendingMessage;
    private Map<String,String> payload;
    /**
     * These primitive counters start at zero on a new instance, while the Instant fields start as
     * null.
     */
    private long successCount;
    private long failCount;
    private long lastFailCount;
    private Instant lockedUntil;
    private AppAuthenticatorChallenge retypePassword;
    private Instant validUntil;
    private String ipWhitelist;
    private Set<String> scopes;

    /**
     * Narrows the return type to AppUserAccessKeyRef, which AppUserAccessKeyRef.of builds from
     * this entity.
     */
    @Override
    public AppUserAccessKeyRef toRef() {
        return AppUserAccessKeyRef.of(this);
    }

}
