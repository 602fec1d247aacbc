// Stand-in for the host's string helpers.
package net.obnevex.nuts.util;

import java.util.Arrays;

public final class NStringUtils {
    private NStringUtils() {
    }

    public static String firstNonBlank(String... values) {
        return Arrays.stream(values).filter(x -> !NBlankable.isBlank(x)).findFirst().orElse(null);
    }

    public static String stripToNull(String value) {
        return value == null || value.isBlank() ? null : value.strip();
    }
}
