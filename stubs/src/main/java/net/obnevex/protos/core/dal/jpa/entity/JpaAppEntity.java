// Stand-in for the host's base of JPA entities.
package net.obnevex.protos.core.dal.jpa.entity;

import jakarta.persistence.Embedded;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import lombok.Data;

import net.obnevex.protos.core.infra.entity.AppEntityTrace;

@Data
@MappedSuperclass
public abstract class JpaAppEntity {
    @Id
    private String id;
    private String name;
    private String shortName;
    @Embedded
    private AppEntityTrace trace;
}
