/*
 * Normalizes access-key lookups for one user and adds two operations on top of the entity service:
 * an upsert that lets the caller edit the key before it is saved, and a list of the user's keys
 * that are usable now. Key type and name default to "password" and "default" when null or blank.
 * Every method first requires a user reference with a non-blank id. The listing queries enabled
 * keys and then filters them in memory.
 */
package net.obnevex.protos.driver.multipwd.service.impl.business;

import java.time.Instant;
import java.util.List;
import java.util.function.Consumer;

import net.obnevex.nuts.util.NAssert;
import net.obnevex.nuts.util.NOptional;
import net.obnevex.nuts.util.NStringUtils;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.decorator.AppBusiness;
import net.obnevex.protos.core.infra.decorator.ForModule;
import net.obnevex.protos.core.service.api.AppContext;
import net.obnevex.protos.core.service.api.security.AppSecurityService;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.service.impl.entity.AppUserAccessKeyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@ForModule("Core")
@Service
@AppBusiness
public class AppUserAccessKeyBusiness {
    @Autowired
    private AppUserAccessKeyService accessKeyService;
    @Autowired
    protected AppContext context;
    @Autowired
    @Lazy
    protected AppSecurityService securityService;
    /**
     * The consumer runs before the add or update, so anything it sets is persisted; whether the
     * key is added or updated depends on whether the user/type/name lookup found one.
     */
    public AppUserAccessKey findOrCreateThenUpdateUserAccessKey(AppUserRef uid,String keyType,String keyName,Consumer<AppUserAccessKey> c){
        // stripToNull turns whitespace-only input into null, so " " becomes "password" while " pin
        // " becomes "pin".
        keyType = NStringUtils.firstNonBlank(NStringUtils.stripToNull(keyType),"password");
        keyName = NStringUtils.firstNonBlank(NStringUtils.stripToNull(keyName),"default");
        NAssert.requireNamedNonBlank("user",uid == null ? null : uid.getId());
        NOptional<AppUserAccessKey> u = accessKeyService.findUserAccessKeyByQuery(
                new AppUserAccessKeyQuery()
                        .whereUser().is(uid)
                        .whereKeyType().is(keyType)
                        .whereName().is(keyName)
        );
        if(u.isEmpty()){
            // User, type and name are set before the consumer runs, so the consumer can still
            // overwrite them.
            AppUserAccessKey u2 = new AppUserAccessKey();
            u2.setKeyType(keyType);
            u2.setName(keyName);
            u2.setUser(uid);
            c.accept(u2);
            accessKeyService.addUserAccessKey(u2);
            return u2;
        }else{
            c.accept(u.get());
            accessKeyService.updateUserAccessKey(u.get());
            return u.get();
        }
    }
    public List<AppUserAccessKey> findValidUserAccessKeys(AppUserRef uid) {
        NAssert.requireNamedNonBlank("user",uid == null ? null : uid.getId());
        // One instant is taken so every key is judged against the same moment.
        Instant n = Instant.now();
        return accessKeyService.findUserAccessKeysByQuery(new AppUserAccessKeyQuery()
                        .whereUser().is(uid)
                        .whereEnabled().is(true)
                )
                .stream()
                .filter(x->{
                    // A key is locked while its lockedUntil is after the instant taken.
                    Instant l = x.getLockedUntil();
                    // A lockedUntil equal to the instant is not after it, so that key is not
                    // treated as locked.
                    if(l!=null && l.isAfter(n)){
                        return false;
                    }
                    // Only a validUntil strictly before the instant rejects the key; one equal to
                    // it still passes.
                    l = x.getValidUntil();
                    if(l!=null){
                        // expired keys are not valid
                        if(l.compareTo(n)<0) {
                            return false;
                        }
                    }
                    // A key with no trace is kept; only a trace marked deleted drops it.
                    if(x.getTrace()!=null){
                        if(x.getTrace().isDeleted()){
                            return false;
                        }
                    }
                    return true;
                })
                .toList();
    }
    /**
     * Uses the same defaults and user check as the upsert, but creates nothing when no key
     * matches.
     */
    public NOptional<AppUserAccessKey> findUserAccessKey(AppUserRef uid,String keyType,String keyName) {
        keyType = NStringUtils.firstNonBlank(NStringUtils.stripToNull(keyType),"password");
        keyName = NStringUtils.firstNonBlank(NStringUtils.stripToNull(keyName),"default");
        NAssert.requireNamedNonBlank("user",uid == null ? null : uid.getId());
        return accessKeyService.findUserAccessKeyByQuery(new AppUserAccessKeyQuery()
                .whereUser().is(uid)
                .whereKeyType().is(keyType)
                .whereName().is(keyName)
        );
    }
}
