/*
 * Integration tests of the access key driver against the full Spring Boot context, which is found
 * through Example as the boot configuration, so its constructor sets the tenant principal before
 * any test runs. Most tests go through the security auth SPI and then inspect the stored key
 * through the entity service; a few call the repository directly and skip the service. Nothing is
 * rolled back between tests, since the class has no transactional annotation, so each test works
 * under its own login: reusing one can trip the duplicate-name check or change the counts another
 * test expects.
 */
package net.obnevex.protos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.obnevex.protos.core.infra.common.ref.AppAuthenticatorRef;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.RemoveStrategy;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorChallenge;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorInfo;
import net.obnevex.protos.core.infra.util.AppPaginated;
import net.obnevex.protos.core.infra.util.AppSecurityException;
import net.obnevex.protos.core.service.api.AppSettingsService;
import net.obnevex.protos.core.service.api.security.AppUsernameValidator;
import net.obnevex.protos.core.service.spi.security.AppSecurityAuthSPI;
import net.obnevex.protos.driver.multipwd.dal.api.AppUserAccessKeyRepo;
import net.obnevex.protos.driver.multipwd.infra.entity.AppUserAccessKey;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.service.impl.entity.AppUserAccessKeyService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

@SpringBootTest
class AccessKeySecurityTest {
    @Autowired
    private AppSecurityAuthSPI spi;
    @Autowired
    private AppUserAccessKeyService service;
    @Autowired
    private AppUserAccessKeyRepo repo;
    @Autowired
    private AppSettingsService settings;

    /**
     * The login fills both positions of the ref, the same way Example builds its users.
     */
    private static AppUserRef user(String login) {
        return new AppUserRef(login, null, login, null, null);
    }

    /**
     * Filters on the user only; tests narrow it further by chaining more where clauses.
     */
    private static AppUserAccessKeyQuery query(String login) {
        return new AppUserAccessKeyQuery().whereUser().is(user(login));
    }

    /**
     * Adds through the service, so its add rules apply; a null key type is accepted.
     */
    private AppUserAccessKey key(String login, String name, String keyType) {
        AppUserAccessKey k = new AppUserAccessKey();
        k.setUser(user(login));
        k.setName(name);
        k.setKeyType(keyType);
        return service.addUserAccessKey(k);
    }

    /**
     * A fresh read from the store; get() throws if the key is gone, which a soft removal does not
     * cause.
     */
    private AppUserAccessKey reload(AppUserAccessKey k) {
        return service.findUserAccessKeyById(k.getId()).get();
    }

    /**
     * A null key type and name select the default key, the one that updatePassword creates when
     * both are null or blank.
     */
    private boolean matches(String login, String password) {
        return spi.isMatchesPassword(user(login), password, null, null);
    }

    /**
     * Passes on any runtime exception whose message contains the fragment, and reports the full
     * message when it does not.
     */
    private static void assertFails(String message, Executable call) {
        String actual = assertThrows(RuntimeException.class, call).getMessage();
        assertTrue(actual.contains(message), actual);
    }

    @Test
    void updatePasswordCreatesTheDefaultKeyOnceWithAHash() {
        // A blank key type and a null name still produce the key typed "password" and named
        // "default", so the second call, which gives those values explicitly, updates the same key
        // instead of adding one.
        spi.updatePassword(user("created"), " ", null, "s3cret");
        spi.updatePassword(user("created"), "password", "default", "other");
        List<AppUserAccessKey> keys = service.findUserAccessKeysByQuery(query("created"));
        assertEquals(1, keys.size());
        AppUserAccessKey k = keys.get(0);
        assertEquals(List.of("password", "default", "password"), List.of(k.getKeyType(), k.getName(), k.getAuthType().getId()));
        assertTrue(k.isEnabled());
        // Only a BCrypt hash of the latest password is stored, checked here against "other".
        assertTrue(new BCryptPasswordEncoder().matches("other", k.getPassword()));
    }

    @Test
    void isMatchesPasswordChecksTheHash() {
        spi.updatePassword(user("matched"), null, null, "s3cret");
        assertTrue(matches("matched", "s3cret"));
        assertFalse(matches("matched", "wrong"));
    }

    @Test
    void resetPasswordByLinkConsumesTheToken() {
        AppUserRef u = user("reset");
        spi.updatePassword(u, null, null, "old");
        // Nothing is armed yet, so disarming reports false.
        assertFalse(spi.disarmPasswordChallenge(u, null, null));
        // A null expiry lets the SPI choose one, which is checked below to be 24 hours ahead.
        AppAuthenticatorChallenge challenge = spi.armPasswordChallenge(u, null, null, null);
        assertEquals(22, challenge.getToken().length());
        // By the time this line runs, the expiry is just under 24 hours away, and toHours
        // truncates, so 23:59:59 would read 23; adding a minute makes it 24.
        assertEquals(24, Duration.between(Instant.now(), challenge.getExpire()).plusMinutes(1).toHours());
        spi.changePassword(u, null, null, "new", challenge.getToken());
        assertTrue(matches("reset", "new"));
        // A token works only once: after the change, the same token is refused.
        assertFails("ResetPassword.invalidLinkError", () -> spi.changePassword(u, null, null, "again", challenge.getToken()));
        spi.armPasswordChallenge(u, null, null, null);
        // After re-arming, disarming reports true, so its result tells whether a challenge was
        // cleared.
        assertTrue(spi.disarmPasswordChallenge(u, null, null));
    }

    @Test
    void changePasswordRefusesMissingWrongAndExpiredLinks() {
        AppUserRef u = user("links");
        // With nothing armed, the failure must be an AppSecurityException, not just a message
        // match.
        assertThrows(AppSecurityException.class, () -> spi.changePassword(u, null, null, "x", "t"));
        spi.armPasswordChallenge(u, null, null, null);
        assertFails("ResetPassword.invalidLinkError", () -> spi.changePassword(u, null, null, "x", "wrong"));
        // Arming with a past expiry gives a token that is already obsolete, and it gets its own
        // message, distinct from a wrong token's.
        String token = spi.armPasswordChallenge(u, null, null, Instant.now().minusSeconds(1)).getToken();
        assertFails("ResetPassword.obsoleteLinkError", () -> spi.changePassword(u, null, null, "x", token));
    }

    @Test
    void lockedKeyDoesNotAuthenticateUntilUnlocked() {
        spi.updatePassword(user("locked"), null, null, "pw");
        // A lock one hour ahead blocks even the correct password until unlockPassword restores it.
        spi.lockPassword(user("locked"), null, null, Instant.now().plusSeconds(3600));
        assertFalse(matches("locked", "pw"));
        spi.unlockPassword(user("locked"), null, null);
        assertTrue(matches("locked", "pw"));
    }

    @Test
    void onlyValidKeysAuthenticate() {
        // Four users get a default key each, and then each key is made invalid in a different way.
        for (String login : List.of("disabled", "lockedBefore", "expired", "deleted")) {
            spi.updatePassword(user(login), null, null, "pw");
        }
        AppUserAccessKey disabled = service.findUserAccessKeysByQuery(query("disabled")).get(0);
        disabled.setEnabled(false);
        service.updateUserAccessKey(disabled);
        // A lock that ended a minute ago no longer blocks, hence the single true in the result.
        spi.lockPassword(user("lockedBefore"), null, null, Instant.now().minusSeconds(60));
        AppUserAccessKey expired = service.findUserAccessKeysByQuery(query("expired")).get(0);
        expired.setValidUntil(Instant.now().minusSeconds(60));
        service.updateUserAccessKey(expired);
        // Removal is soft, yet the removed key no longer authenticates.
        service.removeUserAccessKey(service.findUserAccessKeysByQuery(query("deleted")).get(0).getId(), RemoveStrategy.DEFAULT);
        assertEquals(List.of(false, true, false, false),
                List.of(matches("disabled", "pw"), matches("lockedBefore", "pw"), matches("expired", "pw"), matches("deleted", "pw")));
    }

    @Test
    void authenticatorStateRoundTrips() {
        AppAuthenticatorInfo info = new AppAuthenticatorInfo();
        info.setUser(user("authenticated"));
        info.setKeyType("otp");
        info.setKeyName("phone");
        info.setFailCount(3);
        info.setSuccessCount(2);
        info.setLastFailDate(Instant.parse("2026-01-01T00:00:00Z"));
        info.setPayload(Map.of("k", "v"));
        info.setScopes(Set.of("a", "b"));
        spi.updateAuthenticator(info);
        AppAuthenticatorInfo back = spi.findAuthenticator(user("authenticated"), "otp", "phone").get();
        // The counts come back as long values, hence 3L and 2L.
        assertEquals(List.of(3L, 2L), List.of(back.getFailCount(), back.getSuccessCount()));
        assertEquals(info.getLastFailDate(), back.getLastFailDate());
        assertEquals(info.getPayload(), back.getPayload());
        assertEquals(info.getScopes(), back.getScopes());
        // An unknown key name gives an empty result, not an exception.
        assertTrue(spi.findAuthenticator(user("authenticated"), "otp", "none").isEmpty());
    }

    @Test
    void serviceAddsFindsUpdatesAndSoftRemoves() {
        AppUserAccessKey k = key("managed", "managed-key", null);
        // Lookup by ref, by name and by query for refs all resolve to the same key.
        assertEquals(k.getId(), service.findUserAccessKeyByRef(k.toRef()).get().getId());
        assertEquals(k.getId(), service.findUserAccessKeyRefByName("managed-key").get().getId());
        assertEquals(k.getId(), service.findUserAccessKeyRefsByQuery(query("managed")).get(0).getId());
        k.setPendingMessage("hello");
        service.updateUserAccessKey(k);
        assertEquals("hello", reload(k).getPendingMessage());
        // The result maps each removed id to true; afterwards the row is still readable, with only
        // its trace marked deleted.
        assertEquals(Map.of(k.getId(), true), service.removeUserAccessKeys(new String[]{k.getId()}));
        assertTrue(reload(k).getTrace().isDeleted());
    }

    @Test
    void interceptorRefusesNoUserMovedKeysAndDuplicates() {
        // A key with no user is refused on add.
        assertFails("missing user", () -> service.addUserAccessKey(new AppUserAccessKey()));
        AppUserAccessKey first = key("rules", "k1", null);
        // A second key with the same user and name is refused on add, and renaming another key to
        // that name is refused on update.
        assertFails("password already exists", () -> key("rules", "k1", null));
        AppUserAccessKey second = key("rules", "k2", null);
        second.setName("k1");
        assertFails("password already exists", () -> service.updateUserAccessKey(second));
        // Moving a stored key to another user is refused on update.
        first.setUser(user("other"));
        assertFails("invalid user", () -> service.updateUserAccessKey(first));
    }

    @Test
    void updateKeepsTheHashAndClearingTheLockResetsFailures() {
        spi.updatePassword(user("keep"), null, null, "pw");
        AppUserAccessKey k = service.findUserAccessKeysByQuery(query("keep")).get(0);
        String hash = k.getPassword();
        // A null password in an update keeps the stored hash, while the fail count and the lock
        // are written as given.
        k.setPassword(null);
        k.setLastFailCount(5);
        k.setLockedUntil(Instant.now().plusSeconds(60));
        service.updateUserAccessKey(k);
        assertEquals(hash, reload(k).getPassword());
        assertEquals(5, reload(k).getLastFailCount());
        // Unlocking also resets the fail count to 0.
        spi.unlockPassword(user("keep"), null, null);
        assertEquals(0, reload(k).getLastFailCount());
    }

    @Test
    void usernameValidatorRewritesLoginsButNotTheAdmin() {
        // The validator rewrites each login into the stored short name, here in upper case; the
        // finally block restores null, so the shared context is left as other tests expect.
        settings.setConfigValue("Core", "UsernameValidator", (AppUsernameValidator) (name, strict) -> name.toUpperCase());
        try {
            AppUserAccessKey k = key("valid", "v", null);
            assertEquals(k.getId(), service.findUserAccessKeyByShortName("VALID").get().getId());
            // The key of login admin is stored with no short name at all.
            assertNull(key("admin", "v", null).getShortName());
        } finally {
            settings.setConfigValue("Core", "UsernameValidator", null);
        }
    }

    @Test
    void removeRefusesSpecialUsersKeysAndAllIdsWhenOneIsUnknown() {
        AppUserAccessKey admin = key("admin", "default", null);
        AppUserAccessKey plain = key("someone", "plain", null);
        assertFails("special users cannot be removed", () -> service.removeUserAccessKey(admin.getId(), RemoveStrategy.DEFAULT));
        // One unknown id makes the whole batch throw, and the known key beside it stays undeleted,
        // so removal is all or nothing.
        assertThrows(NoSuchElementException.class, () -> service.removeUserAccessKeys(new String[]{plain.getId(), "unknown"}));
        assertFalse(reload(plain).getTrace().isDeleted());
    }

    @Test
    void repoStoresAndReloadsEmbeddedRefsChallengeAndCollections() {
        // Goes straight to the repository, skipping the service, to check that the embedded refs,
        // the challenge and the collections survive a store and reload.
        AppUserAccessKey k = new AppUserAccessKey();
        k.setUser(user("stored"));
        k.setAuthType(new AppAuthenticatorRef("otp"));
        k.setRetypePassword(new AppAuthenticatorChallenge("token", Instant.parse("2030-01-01T00:00:00Z")));
        k.setPayload(Map.of("k", "v"));
        k.setScopes(Set.of("s"));
        repo.addWithTrace(k);
        AppUserAccessKey back = repo.findById(k.getId()).get();
        assertEquals(List.of("stored", "otp"), List.of(back.getUser().getShortName(), back.getAuthType().getId()));
        // The challenge is compared by equals, so both its token and its expiry must come back.
        assertEquals(k.getRetypePassword(), back.getRetypePassword());
        assertEquals(Map.of("k", "v"), back.getPayload());
        assertEquals(Set.of("s"), back.getScopes());
    }

    @Test
    void repoFiltersByUserEnabledKeyTypeAndNameAndPages() {
        key("filters", "a", null);
        key("filters", "b", "ssh");
        AppUserAccessKey off = key("filters", "c", null);
        off.setEnabled(false);
        service.updateUserAccessKey(off);
        key("others", "a", null);
        // All three keys of the user count, the disabled one included, because only the user is
        // filtered; the key of "others" with the same name is left out.
        assertEquals(3, repo.findByQuery(query("filters")).size());
        assertEquals("b", repo.findByQuery(query("filters").whereKeyType().is("ssh")).get(0).getName());
        assertEquals("c", repo.findByQuery(query("filters").whereEnabled().is(false)).get(0).getName());
        // Name "a" exists for two users, but the user filter keeps only one of them.
        assertEquals(1, repo.findByQuery(query("filters").whereName().is("a")).size());
        // Page indexes start at 0: page 1 of size 2 skips two of the three matches, leaving one
        // item, while the total still counts all three.
        AppPaginated<AppUserAccessKey> page = service.findPaginatedUserAccessKeysByQuery(query("filters").page(1, 2));
        assertEquals(3, page.getTotal());
        assertEquals(1, page.getItems().size());
    }
}
