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
        this(id, (String) null, (String) null, (String) null, (String) null);
    }

    public AppUserAccessKeyRef(String id, String name) {
        this(id, name, (String) null, (String) null, (String) null);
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
        return NBlankable.isBlank(id) ? null : new AppUserAccessKeyRef(id, userName, userName, userName, (String) null);
    }

    public static AppUserAccessKeyRef of(AppUserAccessKey entity) {
        return entity == null ? null : new AppUserAccessKeyRef(entity);
    }

    @GeneratorKeep
    public static AppUserAccessKeyRef parse(String s) {
        String[] split;
        if (NBlankable.isBlank(s)) {
            return null;
        }
        split = s.trim().split(":");
        switch (split.length) {
            case 3: {
                return new AppUserAccessKeyRef(split[0], split[1], split[2], (String) null, (String) null);
            }
            case 4: {
                return new AppUserAccessKeyRef(split[0], split[1], split[2], split[3], (String) null);
            }
        }
        throw new IllegalArgumentException("unparsable " + s);
    }

    @Override
    @GeneratorKeep
    public String toString() {
        String id = getId();
        return id + ":" + getName() + ":" + getShortName();
    }

    @Override
    public AppUserAccessKeyRef copy() {
        return (AppUserAccessKeyRef) this.clone();
    }
}
