// Stand-in for the host's blank check: null, a blank text or a blank NBlankable.
package net.obnevex.nuts.util;

public interface NBlankable {
    boolean isBlank();

    static boolean isBlank(Object value) {
        if (value instanceof CharSequence s) {
            return s.toString().isBlank();
        }
        return value == null || value instanceof NBlankable b && b.isBlank();
    }
}
