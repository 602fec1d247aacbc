// Stand-in for the host's base of persisted model entities.
package net.obnevex.protos.core.infra.entity;

import lombok.Data;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

@Data
public abstract class AppEntity {
    private String id;
    private String name;
    private String shortName;
    private AppEntityTrace trace;

    public abstract AppEntityRef toRef();
}
