/*
 * Repository for user access keys that reuses the generic JPA base for storage and lookup, and
 * adds filters on user, enabled flag and key type to the base query builder.
 */
package net.obnevex.protos.driver.multipwd.dal.jpa.repo;

import net.obnevex.protos.core.dal.jpa.entity.JpaAppEntityRepoBase;
import net.obnevex.protos.core.dal.jpa.repo.JpaQueryBuilder;
import net.obnevex.protos.core.infra.decorator.GeneratorKeep;
import net.obnevex.protos.driver.multipwd.dal.api.AppUserAccessKeyRepo;
import net.obnevex.protos.driver.multipwd.dal.jpa.entity.JpaAppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.infra.ref.AppUserAccessKeyRef;

import org.springframework.stereotype.Repository;

@GeneratorKeep
@Repository
public class JpaAppUserAccessKeyRepo extends JpaAppEntityRepoBase<AppUserAccessKey, AppUserAccessKeyRef,AppUserAccessKeyQuery,JpaAppUserAccessKey> implements AppUserAccessKeyRepo {
    public JpaAppUserAccessKeyRepo() {
        // Class tokens are passed explicitly because the generic type arguments are erased at
        // runtime.
        super(AppUserAccessKey.class, AppUserAccessKeyRef.class,AppUserAccessKeyQuery.class,JpaAppUserAccessKey.class);
    }

    @Override
    public JpaQueryBuilder<AppUserAccessKey, AppUserAccessKeyRef,AppUserAccessKeyQuery, JpaAppUserAccessKey> queryBuilder(AppUserAccessKeyQuery q) {
        // A null query becomes a fresh AppUserAccessKeyQuery, so the where accessors below never
        // run on null.
        if (q == null) {
            q = new AppUserAccessKeyQuery();
        }
        // The string keys pair each query selector with the JpaAppUserAccessKey attribute it
        // filters on, so renaming an attribute means updating its key here.
        return super.queryBuilder(q)
            .whereRefQuerySelector("user",q.whereUser())
            .whereBooleanQuerySelector("enabled",q.whereEnabled())
            .whereStringQuerySelector("keyType",q.whereKeyType())
            ;
    }

}
