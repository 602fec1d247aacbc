// Stand-in for the host's reference to an authenticator.
package net.obnevex.protos.core.infra.common.ref;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

public class AppAuthenticatorRef extends AppEntityRef {
    protected AppAuthenticatorRef() {
    }

    public AppAuthenticatorRef(String id) {
        super(id, id, id, id, null, "AppAuthenticator");
    }
}
