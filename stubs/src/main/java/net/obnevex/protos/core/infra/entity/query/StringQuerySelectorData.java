// Stand-in for the host's serialized form of a StringQuerySelector.
package net.obnevex.protos.core.infra.entity.query;

import lombok.Data;

@Data
public class StringQuerySelectorData {
    private String value;
}
