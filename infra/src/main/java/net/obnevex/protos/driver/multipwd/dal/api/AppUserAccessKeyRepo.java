package net.obnevex.protos.driver.multipwd.dal.api;

import net.obnevex.protos.core.dal.api.AppEntityRepo;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.infra.ref.AppUserAccessKeyRef;

/**
 * Persistence of user access keys; implemented by the JPA repository and used by the entity service.
 */
public interface AppUserAccessKeyRepo extends AppEntityRepo<AppUserAccessKey, AppUserAccessKeyRef, AppUserAccessKeyQuery> {
}
