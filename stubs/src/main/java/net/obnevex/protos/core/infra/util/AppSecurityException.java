// Stand-in for the host's security error: a message code and its text.
package net.obnevex.protos.core.infra.util;

public class AppSecurityException extends RuntimeException {
    public AppSecurityException(String code, String message) {
        super(code + ": " + message);
    }
}
