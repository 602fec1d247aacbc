/*
 * Guards AppUserAccessKey changes at entity lifecycle phases. Before a hard or soft remove, it
 * rejects keys whose user login matches the admin or root user name of the current principal's
 * tenant. Before an add or update, it checks the user and fills defaults for type and name. It
 * also normalizes the login through the configured validator for non-special users, allows one key
 * per user, name and type, and fills in auth type, password and fail count. Both handlers call
 * isSpecialUserName, which reads the tenant's configuration on each call.
 */
package net.obnevex.protos.driver.multipwd.service.impl.interceptor;

import java.util.Objects;

import net.obnevex.nuts.text.NMsg;
import net.obnevex.nuts.util.NBlankable;
import net.obnevex.nuts.util.NStringUtils;
import net.obnevex.protos.core.infra.decorator.AppEntityInterceptor;
import net.obnevex.protos.core.infra.entity.AppInterceptorEvent;
import net.obnevex.protos.core.infra.model.AppEntityInterceptorPhase;
import net.obnevex.protos.core.infra.model.security.AppPrincipal;
import net.obnevex.protos.core.service.api.AppContext;
import net.obnevex.protos.core.service.api.AppModuleManager;
import net.obnevex.protos.core.service.api.AppSettingsService;
import net.obnevex.protos.core.service.api.security.AppSecurityService;
import net.obnevex.protos.core.service.api.security.AppSecurityUtils;
import net.obnevex.protos.core.service.api.security.AppUsernameValidator;
import net.obnevex.protos.core.service.api.tenant.AppTenantConfigInfo;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.service.impl.entity.AppUserAccessKeyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@AppEntityInterceptor(module = "Core",types = {
        AppUserAccessKey.class
})
@Component
public class AppUserAccessKeyInterceptor {

    @Autowired
    private AppUserAccessKeyService accessKeyService;
    @Autowired
    private AppSettingsService settingsService;
    @Autowired
    private AppSecurityService securityService;


    @Autowired
    private AppModuleManager moduleManager;
    @Autowired
    private AppContext appContext;

    // True when the name equals the tenant's admin or root user name; because Objects.equals is
    // used, a null name matches only a null configured name.
    private boolean isSpecialUserName(String name,String tenant) {
        AppTenantConfigInfo tenantById = appContext.findTenantConfigInfo(tenant).get();
        return Objects.equals(name,tenantById.getAdmin().getUserName())
                || Objects.equals(name,tenantById.getRoot().getUserName());
    }

    @AppEntityInterceptor(phases = {AppEntityInterceptorPhase.BEFORE_HARD_REMOVE,
            AppEntityInterceptorPhase.BEFORE_SOFT_REMOVE})
    public void onBeforeRemove(AppInterceptorEvent event) {
        AppUserAccessKey value = (AppUserAccessKey) event.getUserValue();
        // The key's user login is compared with the admin and root user names of the current
        // principal's tenant.
        if(isSpecialUserName(AppSecurityUtils.validateLogin(value.getUser().getShortName()),AppPrincipal.of().getTenant())){
            throw new IllegalArgumentException("special users cannot be removed");
        }
    }

    // The name is defaulted before the duplicate query, so the query searches for the name that
    // will be stored, which is "default" when the caller gave none.
    @AppEntityInterceptor(phases = {AppEntityInterceptorPhase.BEFORE_ADD, AppEntityInterceptorPhase.BEFORE_UPDATE})
    public void onBeforeAddOrUpdate(AppInterceptorEvent event) {
        AppUserAccessKey value = (AppUserAccessKey) event.getUserValue();
        AppUserAccessKey old = (AppUserAccessKey) event.getPreviousValue();
        //validate context
        AppPrincipal principal = AppPrincipal.of();
        if(NBlankable.isBlank(value.getUser())){
            throw new IllegalArgumentException("missing user");
        }
        // On update a key cannot move to another user: the user ids of the old and new values must
        // match.
        if(old!=null){
            if(!Objects.equals(value.getUser().getId(),old.getUser().getId())){
                throw new IllegalArgumentException("invalid user");
            }
        }
        // Only null is replaced here; an empty key type is kept as it is.
        if(value.getKeyType()==null){
            value.setKeyType("password");
        }
        String n = NStringUtils.stripToNull(value.getName());
        // Whitespace-only names were already turned into null, so blank input ends up as
        // "default".
        if(NBlankable.isBlank(n)){
            n="default";
        }
        value.setName(n);
        AppUsernameValidator usernameValidator = settingsService.findConfigValue("Core", "UsernameValidator", AppUsernameValidator.class);
        String userLogin = AppSecurityUtils.validateLogin(value.getUser().getShortName());
        // Special users skip the validator. An update may keep a special user, but it may not
        // change a key whose old user was not special into one whose user is.
        if(isSpecialUserName(userLogin,principal.getTenant())) {
            if (old != null && (!isSpecialUserName(AppSecurityUtils.validateLogin(old.getUser().getShortName()), principal.getTenant()))) {
                throw new IllegalArgumentException("users cannot be promoted to special users");
            }
        }else {
            if (usernameValidator != null) {
                // The validated login is written to the key's short name and also to userLogin,
                // which the duplicate error message below uses.
                value.setShortName(userLogin = usernameValidator.validateUsername(userLogin, true));
            }
        }
        AppUserAccessKey oldByName = accessKeyService.findUserAccessKeyByQuery(
                new AppUserAccessKeyQuery()
                        .whereUser().is(value.getUser())
                        .whereName().eq(value.getName())
                        .whereKeyType().eq(value.getKeyType()))
                .stream().findFirst().orElse(null);

        // New keys are always enabled, and any existing key with the same user, name and type
        // blocks the add.
        if(event.getPhase()==AppEntityInterceptorPhase.BEFORE_ADD){
            value.setEnabled(true);
            if(oldByName!=null){
                throw new IllegalArgumentException(
                        NMsg.ofC("password already exists : %s",userLogin).toString()
                );
            }
        }else if(event.getPhase()==AppEntityInterceptorPhase.BEFORE_UPDATE){
            if(oldByName!=null){
                // A match is allowed only when it is the record being updated: renaming key A to a
                // name held by key B finds B, whose id differs from A's, so the update fails.
                if(old!=null && (!oldByName.getId().equals(old.getId()))){
                    throw new IllegalArgumentException(
                            NMsg.ofC("password already exists : %s",userLogin).toString()
                    );
                }
            }
        }
        if(value.getAuthType()==null){
            // A missing auth type takes the id of the authenticator returned for a null argument.
            value.setAuthType(securityService.getAuthenticator(null).get().getId());
        }

        // A null password on update keeps the stored encoder and password, so callers can change
        // other fields without resending it; on add both stay null.
        if(value.getPassword()==null){
            if(old!=null){
                value.setPasswordEncoder(old.getPasswordEncoder());
                value.setPassword(old.getPassword());
            }else {
                value.setPasswordEncoder(null);
                value.setPassword(null);
            }
        }
        // With no lock time set, the failure counter restarts at zero.
        if(value.getLockedUntil()==null){
            value.setLastFailCount(0L);
        }
    }




}
