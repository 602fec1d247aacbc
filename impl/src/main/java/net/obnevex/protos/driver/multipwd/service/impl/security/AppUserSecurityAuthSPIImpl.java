/*
 * Keeps password-based authentication state in per-user access keys, each found by a user
 * reference, key type and key name. Most writes go through the business component's
 * find-or-create-then-update call, which is handed a lambda that changes the key. Disarming
 * instead looks the key up and saves it through the entity service. A reset flow first arms a
 * random token with an expiry. A later password change succeeds only while that token matches and
 * has not expired, and it then clears the token. Hashing and matching use the encoder that the
 * security service returns for the key's stored encoder name.
 */
package net.obnevex.protos.driver.multipwd.service.impl.security;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import net.obnevex.nuts.util.NOptional;
import net.obnevex.nuts.util.NRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorChallenge;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorInfo;
import net.obnevex.protos.core.infra.util.AppSecurityException;
import net.obnevex.protos.core.service.api.security.AppPasswordEncoderComponent;
import net.obnevex.protos.core.service.api.security.AppSecurityService;
import net.obnevex.protos.core.service.spi.security.AppSecurityAuthSPI;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.service.impl.business.AppUserAccessKeyBusiness;
import net.obnevex.protos.driver.multipwd.service.impl.entity.AppUserAccessKeyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class AppUserSecurityAuthSPIImpl implements AppSecurityAuthSPI {
    @Autowired
    private AppUserAccessKeyService accessKeyService;
    @Autowired
    private AppUserAccessKeyBusiness accessKeyBusiness;
    @Autowired
    @Lazy
    private AppSecurityService securityService;


    @Override
    public void updateAuthenticator(AppAuthenticatorInfo nfo) {
        // Writes every field of the info onto the key found or created for this user, key type and
        // key name. Payload and scopes are stored as new collections, so adding or removing
        // entries in the caller's collections later does not change the key's. The retype
        // challenge is passed through its copy() call.
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(nfo.getUser(), nfo.getKeyType(), nfo.getKeyName(), u -> {
            u.setAuthType(nfo.getAuthType());

            u.setEnabled(nfo.isEnabled());
            u.setFailCount(nfo.getFailCount());
            u.setIpWhitelist(nfo.getIpWhitelist());
            u.setLastSuccessDate(nfo.getLastSuccessDate());
            u.setLastFailDate(nfo.getLastFailDate());
            u.setLastStateDate(nfo.getLastStateDate());
            u.setPendingMessage(nfo.getPendingMessage());
            u.setPayload(nfo.getPayload() == null ? null : new HashMap<>(nfo.getPayload()));
            u.setScopes(nfo.getScopes() == null ? null : new HashSet<>(nfo.getScopes()));
            u.setSuccessCount(nfo.getSuccessCount());
            u.setFailCount(nfo.getFailCount());
            u.setLastFailCount(nfo.getLastFailCount());
            u.setEnabled(nfo.isEnabled());
            u.setLockedUntil(nfo.getLockedUntil());
            u.setValidUntil(nfo.getValidUntil());
            u.setIpWhitelist(nfo.getIpWhitelist());
            u.setRetypePassword(nfo.getRetypePassword() == null ? null : nfo.getRetypePassword().copy());
        });
    }

    @Override
    public NOptional<AppAuthenticatorInfo> findAuthenticator(AppUserRef ref, String keyType, String keyName) {
        // Yields an empty optional when no key matches and nothing is created. Otherwise it builds
        // a fresh info object field by field, with new payload and scope collections.
        return accessKeyBusiness.findUserAccessKey(ref, keyType, keyName).map(u -> {
            AppAuthenticatorInfo nfo = new AppAuthenticatorInfo();
            nfo.setAuthType(u.getAuthType());

            nfo.setEnabled(u.isEnabled());
            nfo.setFailCount(u.getFailCount());
            nfo.setIpWhitelist(u.getIpWhitelist());
            nfo.setLastSuccessDate(u.getLastSuccessDate());
            nfo.setLastFailDate(u.getLastFailDate());
            nfo.setLastStateDate(u.getLastStateDate());
            nfo.setPendingMessage(u.getPendingMessage());
            nfo.setPayload(u.getPayload() == null ? null : new HashMap<>(u.getPayload()));
            nfo.setScopes(u.getScopes() == null ? null : new HashSet<>(u.getScopes()));
            nfo.setSuccessCount(u.getSuccessCount());
            nfo.setFailCount(u.getFailCount());
            nfo.setLastFailCount(u.getLastFailCount());
            nfo.setEnabled(u.isEnabled());
            nfo.setLockedUntil(u.getLockedUntil());
            nfo.setValidUntil(u.getValidUntil());
            nfo.setIpWhitelist(u.getIpWhitelist());
            nfo.setRetypePassword(u.getRetypePassword() == null ? null : u.getRetypePassword().copy());
            return nfo;
        });
    }

    @Override
    public AppAuthenticatorChallenge armPasswordChallenge(AppUserRef uid, String keyType, String keyName, Instant expire) {
        // A lambda cannot assign a local variable, so this holder carries the challenge that the
        // callback builds out to the return statement.
        NRef<AppAuthenticatorChallenge> back = NRef.of();
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(uid, keyType, keyName, u -> {
            // Sixteen random bytes are 128 bits. URL-safe Base64 without padding turns them into a
            // 22-character token, where padded output would be 24 characters ending in two '='.
            SecureRandom random = new SecureRandom();
            byte[] tokenBytes = new byte[16];
            random.nextBytes(tokenBytes);
            String token = Base64.getUrlEncoder()
                    .withoutPadding()
                    .encodeToString(tokenBytes);

            // With no expiry given, the challenge lasts 24 hours from the current local time,
            // converted in the system time zone. For example, a challenge armed at 10:00 local
            // time expires at 10:00 the next day.
            Instant expire2 = expire != null ? expire
                    : LocalDateTime.now().plusHours(24).atZone(ZoneId.systemDefault()).toInstant();


            AppAuthenticatorChallenge retypePassword = new AppAuthenticatorChallenge(
                    token,
                    expire2
            );
            u.setRetypePassword(retypePassword);
            back.set(retypePassword);
        });
        return back.get();
    }

    @Override
    public boolean disarmPasswordChallenge(AppUserRef uid, String keyType, String keyName) {
        // Unlike the other writes, this only looks the key up and never creates one. It returns
        // false, saving nothing, when no key exists or no challenge is armed.
        AppUserAccessKey u = accessKeyBusiness.findUserAccessKey(uid, keyType, keyName).orNull();
        if (u != null && u.getRetypePassword() != null) {
            u.setRetypePassword(null);
            // The looked-up key is not saved by any callback here, so it is persisted explicitly.
            accessKeyService.updateUserAccessKey(u);
            return true;
        }
        return false;
    }

    @Override
    public void changePassword(AppUserRef ref, String keyType, String keyName, String newPassword, String token) {
        // The checks run in order: a challenge exists, the token is equal, and the expiry has not
        // passed. Any failure throws before the password is touched.
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(ref, keyType, keyName, u -> {
            if (u == null || u.getRetypePassword() == null) {
                throw new AppSecurityException("ResetPassword.invalidLinkError", "This Link is invalid or obsolete");
            }
            // Objects.equals avoids a null dereference here. A null supplied token matches only a
            // null stored token.
            if (!Objects.equals(u.getRetypePassword().getToken(), token)) {
                throw new AppSecurityException("ResetPassword.invalidLinkError", "This Link is invalid or obsolete");
            }
            // isBefore is strict, so an expiry equal to the current instant still passes.
            if (u.getRetypePassword().getExpire().isBefore(Instant.now())) {
                throw new AppSecurityException("ResetPassword.obsoleteLinkError", "This Link has already been used");
            }
            // The new hash uses the encoder named on the key. Clearing the challenge afterwards
            // means the same token cannot change the password a second time.
            AppPasswordEncoderComponent h = securityService.getPasswordEncoder(u.getPasswordEncoder());
            u.setPassword(h.encode(newPassword));
            u.setRetypePassword(null);
        });
    }

    @Override
    public void updatePassword(AppUserRef ref, String keyType, String keyName, String newPassword) {
        // This path needs no challenge or token and writes the new hash directly.
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(ref, keyType, keyName, u -> {
            AppPasswordEncoderComponent h = securityService.getPasswordEncoder(u.getPasswordEncoder());
            u.setPassword(h.encode(newPassword));
        });
    }

    @Override
    public boolean isMatchesPassword(AppUserRef ref, String password, String clientType, String realm) {
        // Returns true at the first key whose hash matches. It returns false when no valid keys
        // exist or none match.
        for (AppUserAccessKey u : accessKeyBusiness.findValidUserAccessKeys(ref)) {
            // Each valid access key that holds a password is tried.
            if (u != null && u.getPassword() != null) {
                AppPasswordEncoderComponent h = securityService.getPasswordEncoder(u.getPasswordEncoder());
                if (h.matchesHash(password, u.getPassword())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void lockPassword(AppUserRef ref, String keyType, String keyName, Instant until) {
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(ref, keyType, keyName, u -> {
            // Stores the lock instant exactly as given. The unlock method below clears it by
            // setting null.
            u.setLockedUntil(until);
        });
    }

    @Override
    public void unlockPassword(AppUserRef ref, String keyType, String keyName) {
        accessKeyBusiness.findOrCreateThenUpdateUserAccessKey(ref, keyType, keyName, u -> {
            u.setLockedUntil(null);
        });
    }
}
