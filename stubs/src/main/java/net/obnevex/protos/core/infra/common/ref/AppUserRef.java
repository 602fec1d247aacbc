// Stand-in for the host's reference to a user.
package net.obnevex.protos.core.infra.common.ref;

import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;

public class AppUserRef extends AppEntityRef {
    protected AppUserRef() {
    }

    public AppUserRef(String id, String name, String shortName, String longName, String photo) {
        super(id, name, shortName, longName, photo, "AppUser");
    }
}
