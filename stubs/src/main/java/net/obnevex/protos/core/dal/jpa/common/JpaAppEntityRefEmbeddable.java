// Stand-in for the host's embedded form of an entity reference.
package net.obnevex.protos.core.dal.jpa.common;

import jakarta.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class JpaAppEntityRefEmbeddable {
    private String id;
    private String name;
    private String shortName;
    private String longName;
}
