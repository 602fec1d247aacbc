/*
 * Console driver for the access key features: main boots the Spring context, takes the Example
 * bean and feeds it stdin one line at a time until input ends. call turns a line's
 * whitespace-separated tokens into one call on the security auth SPI or on the access key service,
 * and returns the text that main prints, with "ok" for calls that return nothing. The constructor
 * runs while the context starts, so AppPrincipal.set has been called before the first line is
 * read.
 */
package net.obnevex.protos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.Arrays;

import net.obnevex.nuts.util.NOptional;
import net.obnevex.protos.core.infra.common.ref.AppUserRef;
import net.obnevex.protos.core.infra.model.common.AppAuthenticatorInfo;
import net.obnevex.protos.core.infra.model.security.AppPrincipal;
import net.obnevex.protos.core.service.spi.security.AppSecurityAuthSPI;
import net.obnevex.protos.driver.multipwd.infra.query.AppUserAccessKeyQuery;
import net.obnevex.protos.driver.multipwd.service.impl.entity.AppUserAccessKeyService;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.convert.ApplicationConversionService;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The start: does the host's part. It sits in net.obnevex.protos so that the driver's and the host's
 * beans and entities there are scanned, on H2 in memory. It sets the principal of the tenant
 * app.tenant, then runs each stdin line "CALL ARG..." ("-" for null) and prints its result, or
 * "error: message". A login stands for a user.
 */
@SpringBootApplication
public class Example {
    /**
     * Both fields are injected after construction, so they are still null while the constructor
     * runs; only the bean that the context hands out may be used.
     */
    @Autowired
    private AppSecurityAuthSPI spi;
    @Autowired
    private AppUserAccessKeyService accessKeyService;

    Example(@Value("${app.tenant}") String tenant) {
        AppPrincipal.set(new AppPrincipal(tenant));
    }

    public static void main(String[] args) throws IOException {
        // Closing the context when input ends shuts the application down, and whatever the beans
        // hold in memory is gone after the loop.
        try (ConfigurableApplicationContext context = SpringApplication.run(Example.class, args)) {
            Example example = context.getBean(Example.class);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank()) {
                    // Only runtime exceptions are caught, so a failing call prints its message and
                    // the loop goes on; an exception without a message prints "error: null".
                    try {
                        // Trimming first stops split from yielding an empty first token: "  keys
                        // bob" would split to "", "keys", "bob" and fail as an unknown call.
                        System.out.println(example.call(line.trim().split("\\s+")));
                    } catch (RuntimeException e) {
                        System.out.println("error: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Requires at least one token: a[0] picks the case, and position 1 is always read as the
     * login, even for calls that ignore the user.
     */
    String call(String... a) {
        AppUserRef user = new AppUserRef(arg(a, 1), null, arg(a, 1), null, null);
        switch (a[0]) {
            // Positions 2 onward map in order onto the SPI's remaining parameters; "-" or a
            // missing position passes null.
            case "updatePassword" -> spi.updatePassword(user, arg(a, 2), arg(a, 3), arg(a, 4));
            case "isMatchesPassword" -> {
                return String.valueOf(spi.isMatchesPassword(user, arg(a, 2), arg(a, 3), arg(a, 4)));
            }
            case "armPasswordChallenge" -> {
                // Position 4 must be ISO-8601 instant text; a malformed one throws a
                // DateTimeParseException, which main prints as an error line.
                return String.valueOf(spi.armPasswordChallenge(user, arg(a, 2), arg(a, 3), instant(arg(a, 4))));
            }
            case "disarmPasswordChallenge" -> {
                return String.valueOf(spi.disarmPasswordChallenge(user, arg(a, 2), arg(a, 3)));
            }
            case "changePassword" -> spi.changePassword(user, arg(a, 2), arg(a, 3), arg(a, 4), arg(a, 5));
            case "lockPassword" -> spi.lockPassword(user, arg(a, 2), arg(a, 3), instant(arg(a, 4)));
            case "unlockPassword" -> spi.unlockPassword(user, arg(a, 2), arg(a, 3));
            case "updateAuthenticator" -> {
                AppAuthenticatorInfo info = new AppAuthenticatorInfo();
                info.setUser(user);
                info.setKeyType(arg(a, 2));
                info.setKeyName(arg(a, 3));
                BeanWrapperImpl properties = new BeanWrapperImpl(info);
                // Auto-growing lets a nested path such as a.b=x create the missing intermediate
                // object instead of failing on null.
                properties.setAutoGrowNestedPaths(true);
                // The shared conversion service turns the text into the property's type, for
                // example failCount=3 into a number.
                properties.setConversionService(ApplicationConversionService.getSharedInstance());
                for (int i = 4; i < a.length; i++) {
                    // The split happens only at the first "=", so "k=a=b" sets k to "a=b"; a token
                    // with no "=" sets its property to null.
                    String[] kv = a[i].split("=", 2);
                    properties.setPropertyValue(kv[0], kv.length > 1 ? kv[1] : null);
                }
                spi.updateAuthenticator(info);
            }
            case "findAuthenticator" -> {
                NOptional<AppAuthenticatorInfo> info = spi.findAuthenticator(user, arg(a, 2), arg(a, 3));
                // An empty result prints "empty" and never reaches get().
                return info.isEmpty() ? "empty" : info.get().toString();
            }
            case "keys" -> {
                // Each key prints as id, name, trace and its own toString, joined by spaces; the
                // list's toString wraps them in brackets, giving "[]" when the user has none.
                return accessKeyService.findUserAccessKeysByQuery(new AppUserAccessKeyQuery().whereUser().is(user))
                        .stream().map(k -> k.getId() + " " + k.getName() + " " + k.getTrace() + " " + k).toList().toString();
            }
            case "remove" -> {
                // Every token after the call name is taken as a key id, "-" included; the login
                // position gets no special treatment here.
                return accessKeyService.removeUserAccessKeys(Arrays.copyOfRange(a, 1, a.length)).toString();
            }
            default -> throw new IllegalArgumentException("unknown call " + a[0]);
        }
        // Reached only by the cases that have no return: updatePassword, changePassword,
        // lockPassword, unlockPassword and updateAuthenticator.
        return "ok";
    }

    private static String arg(String[] a, int index) {
        // An out-of-range position and a literal "-" both give null, so trailing arguments may be
        // left out: for "isMatchesPassword bob pw", positions 3 and 4 are null.
        return index < a.length && !a[index].equals("-") ? a[index] : null;
    }

    private static Instant instant(String text) {
        // Null stays null, so an omitted instant reaches the SPI as null.
        return text == null ? null : Instant.parse(text);
    }
}
