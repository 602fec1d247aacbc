// Stand-in for the host's serialized form of an AppRefQuerySelector.
package net.obnevex.protos.core.infra.entity.query;

import lombok.Data;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

@Data
public class AppRefQuerySelectorData {
    private AppEntityRef value;
}
