// Stand-in for the host's serialized form of an AppEntityQuery.
package net.obnevex.protos.core.infra.entity.query.data;

import lombok.Getter;
import lombok.Setter;

import net.obnevex.protos.core.infra.entity.query.StringQuerySelectorData;

@Getter
@Setter
public class AppEntityQueryData {
    private StringQuerySelectorData name;
    private StringQuerySelectorData shortName;
}
