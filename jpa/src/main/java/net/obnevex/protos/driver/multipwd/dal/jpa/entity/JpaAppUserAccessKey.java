/*
 * JPA entity holding one user's access key: its type, stored password with the encoder name and
 * update time, enabled flag, authenticator reference, success and failure counters and timestamps,
 * lock and validity times, a retype challenge, IP whitelist, scopes and a string payload. Lombok
 * generates accessors, and equals and hashCode include the superclass fields.
 */
package net.obnevex.protos.driver.multipwd.dal.jpa.entity;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntity;
import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.infra.decorator.UniqueName;
import net.obnevex.protos.driver.multipwd.dal.jpa.model.JpaAppAuthenticatorChallenge;

import org.hibernate.annotations.EmbeddedColumnNaming;

@ForModule("Core")
@Entity(name = "AppUserAccessKey")
@Data
@EqualsAndHashCode(callSuper = true)
@UniqueName
public class JpaAppUserAccessKey extends JpaAppEntity {

    /**
     * Hibernate prefixes each embedded column with "user_", so an embeddable column "id" is stored
     * as "user_id".
     */
    @Embedded
    @EmbeddedColumnNaming("user_%s")
    private JpaAppEntityRefEmbeddable user;
    private String keyType;
    private String password;
    private Instant passwordLastUpdatedDate;
    private String passwordEncoder;
    private boolean enabled;
    /**
     * Distinct prefixes keep the three embedded values' columns from colliding in one table.
     */
    @Embedded
    @EmbeddedColumnNaming("auth_type_%s")
    private AppAuthenticatorRef authType;
    private Instant lastSuccessDate;
    private Instant lastFailDate;
    private Instant lastStateDate;
    private String pendingMessage;
    /**
     * Eager fetching loads the separate collection table together with each key.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    private Map<String, String> payload;

    private long successCount;
    private long failCount;
    private long lastFailCount;

    private Instant lockedUntil;
    @Embedded
    @EmbeddedColumnNaming("retype_pwd_%s")
    private JpaAppAuthenticatorChallenge retypePassword;
    private Instant validUntil;
    private String ipWhitelist;
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<String> scopes;

    /**
     * JPA requires a no-argument constructor to instantiate loaded rows.
     */
    public JpaAppUserAccessKey() {
    }


}
