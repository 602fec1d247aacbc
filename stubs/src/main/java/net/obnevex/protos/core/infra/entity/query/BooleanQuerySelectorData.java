// Stand-in for the host's serialized form of a BooleanQuerySelector.
package net.obnevex.protos.core.infra.entity.query;

import lombok.Data;

@Data
public class BooleanQuerySelectorData {
    private Boolean value;
}
