package net.obnevex.protos.driver.multipwd.infra.ref;

import net.obnevex.nuts.util.NBlankable;
import net.obnevex.protos.core.infra.decorator.Generated;
import net.obnevex.protos.core.infra.decorator.GeneratorKeep;
import net.obnevex.protos.core.infra.decorator.TypeScriptModel;
import net.obnevex.protos.core.infra.entity.ref.AppEntityRef;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;

@TypeScriptModel("Core")
@Generated
@GeneratorKeep
public class AppUserAccessKeyRef extends AppEntityRef implements Cloneable {

    protected AppUserAccessKeyRef() {
    }

    public AppUserAccessKeyRef(String id) {
        this(id, null, null, null, null);
    }

    public AppUserAccessKeyRef(String id, String name) {
        this(id, name, null, null, null);
    }

    public AppUserAccessKeyRef(String id, String name, String shortName, String longName, String photo) {
        super(id, name, shortName, longName, photo, "AppUserAccessKey");
    }

    public AppUserAccessKeyRef(AppUserAccessKey entity) {
        super(entity, "AppUserAccessKey");
    }

    public static AppUserAccessKeyRef of(String id) {
        return NBlankable.isBlank(id) ? null : new AppUserAccessKeyRef(id);
    }

    public static AppUserAccessKeyRef of(String id, String userName) {
        return NBlankable.isBlank(id) ? null : new AppUserAccessKeyRef(id, userName, userName, userName, null);
    }

    public static AppUserAccessKeyRef of(AppUserAccessKey entity) {
        return entity == null ? null : new AppUserAccessKeyRef(entity);
    }

    @GeneratorKeep
    public static AppUserAccessKeyRef parse(String s) {
        if (NBlankable.isBlank(s)) {
            return null;
        }
        String[] split = s.trim().split(":");
        switch (split.length) {
            case 3: {
                return new AppUserAccessKeyRef(split[0], split[1], split[2], null, null);
            }
            case 4: {
                return new AppUserAccessKeyRef(split[0], split[1], split[2], split[3], null);
            }
        }
        throw new IllegalArgumentException("unparsable " + s);
    }

    @Override
    @GeneratorKeep
    public String toString() {
        return getId() + ":" + getName() + ":" + getShortName();
    }

    @Override
    public AppUserAccessKeyRef copy() {
        return (AppUserAccessKeyRef) this.clone();
    }
}
