// Stand-in for the host's entity trace: when it was created and updated, and whether it is soft-deleted.
package net.obnevex.protos.core.infra.entity;

import jakarta.persistence.Embeddable;

import java.time.Instant;

import lombok.Data;

@Data
@Embeddable
public class AppEntityTrace {
    private Instant creationDate;
    private Instant updateDate;
    private boolean deleted;
}
