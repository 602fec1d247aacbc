/*
 * Holds the authentication state of one authenticator, embedded in an owning JPA entity: its type
 * reference, timestamps of the last success, failure and state change, a pending message, a string
 * map payload, success and failure counters, a lockout flag and an embedded password-retype
 * challenge. Lombok generates the accessors, equals, hashCode and toString from all these fields.
 */
package net.obnevex.protos.driver.multipwd.dal.jpa.model;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Embedded;

import java.time.Instant;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.obnevex.protos.core.dal.jpa.common.JpaAppEntityRefEmbeddable;
import net.obnevex.protos.core.dal.jpa.converter.AppTrimmedStringMapConverter;
import net.obnevex.protos.core.dal.jpa.entity.RequiredType;
import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.decorator.ForModule;

import org.hibernate.annotations.EmbeddedColumnNaming;

/**
 * Embeddable authenticator state.
 */
@ForModule("Core")
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Embeddable
public class JpaAppAuthenticatorInfoEmbeddable {
    /**
     * The reference's columns are prefixed with "type_", and RequiredType marks it as holding an
     * AppAuthenticatorRef.
     */
    @Embedded
    @EmbeddedColumnNaming("type_%s")
    @RequiredType(AppAuthenticatorRef.class)
    private JpaAppEntityRefEmbeddable authType;
    /**
     * These Instant fields are objects, so they stay null until first set.
     */
    private Instant lastSuccessDate;
    private Instant lastFailDate;
    private Instant lastStateDate;
    private String pendingMessage;
    /**
     * The map is stored in one column of at most 3000 characters through
     * AppTrimmedStringMapConverter.
     */
    @Column(length = 3000)
    @Convert(converter = AppTrimmedStringMapConverter.class)
    private Map<String, String> payload;

    private long successCount;

    /**
     * Unlike lastFailCount below, nothing in this class ties this counter to a successful
     * authentication.
     */
    private long failCount;

    /**
     * fail count since the last successful authentication
     */
    private long lastFailCount;

    /**
     * true when locked out
     */
    @Column(name = "locked_out")
    private boolean locked;

    /**
     * challenge used to have the password retyped
     */
    @EmbeddedColumnNaming("retype_pwd_%s")
    @Embedded
    private JpaAppAuthenticatorChallenge retypePassword;

}
