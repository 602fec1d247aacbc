package net.obnevex.protos.driver.multipwd.infra.query;

import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.decorator.Generated;
import net.obnevex.protos.core.infra.decorator.GeneratorKeep;
import net.obnevex.protos.core.infra.decorator.TypeScriptModel;
import net.obnevex.protos.core.infra.entity.query.AppEntityQuery;
import net.obnevex.protos.core.infra.entity.query.AppRefQuerySelector;
import net.obnevex.protos.core.infra.entity.query.BooleanQuerySelector;
import net.obnevex.protos.core.infra.entity.query.StringQuerySelector;
import net.obnevex.protos.core.infra.model.json.AppJsonAware;

@AppJsonAware
@TypeScriptModel("Core")
@Generated
@GeneratorKeep
public class AppUserAccessKeyQuery extends AppEntityQuery<AppUserAccessKeyQuery, AppUserRef> {

    private final AppRefQuerySelector<AppUserRef, AppUserAccessKeyQuery> user
            = new AppRefQuerySelector<>(AppUserRef.class, this);
    private final BooleanQuerySelector<AppUserAccessKeyQuery> enabled
            = new BooleanQuerySelector<>(this);
    private final StringQuerySelector<AppUserAccessKeyQuery> keyType
            = new StringQuerySelector<>(this);

    public AppUserAccessKeyQuery() {
        super(AppUserRef.class);
    }

    public AppUserAccessKeyQuery(AppUserAccessKeyQueryData data) {
        super(AppUserRef.class, data);
        if (data == null) {
            data = new AppUserAccessKeyQueryData();
        }
        enabled.copyFrom(data.getAuthEnabled());
        user.copyFrom(data.getUser());
        keyType.copyFrom(data.getKeyType());
    }

    public AppRefQuerySelector<AppUserRef, AppUserAccessKeyQuery> whereUser() {
        return user;
    }

    public StringQuerySelector<AppUserAccessKeyQuery> whereKeyType() {
        return keyType;
    }

    public BooleanQuerySelector<AppUserAccessKeyQuery> whereEnabled() {
        return enabled;
    }
}
