package net.obnevex.protos.driver.multipwd.dal.jpa.model;

import jakarta.persistence.Embeddable;

import java.time.Instant;

import lombok.Data;

import net.obnevex.protos.core.infra.decorator.ForModule;

/**
 * Embeddable challenge used to have the password retyped: its token and expiry.
 */
@ForModule("Core")
@Data
@Embeddable
public class JpaAppAuthenticatorChallenge {
    /**
     * Being embeddable, this has no table of its own. The owner stores both values in columns
     * prefixed retype_pwd_.
     */
    private String token;
    private Instant expire;
}
