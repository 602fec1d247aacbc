// Stand-in for the host's error messages.
package net.obnevex.protos.core.service.impl.util;

import net.obnevex.nuts.text.NMsg;

public final class AppErrMsg {
    private AppErrMsg() {
    }

    public static NMsg missingId(String entity) {
        return NMsg.ofC("missing %s id", entity);
    }
}
