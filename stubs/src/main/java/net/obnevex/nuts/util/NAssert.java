// Stand-in for the host's argument checks.
package net.obnevex.nuts.util;

public final class NAssert {
    private NAssert() {
    }

    public static <T> T requireNamedNonBlank(String name, T value) {
        if (NBlankable.isBlank(value)) {
            throw new IllegalArgumentException(name + " should not be blank");
        }
        return value;
    }
}
