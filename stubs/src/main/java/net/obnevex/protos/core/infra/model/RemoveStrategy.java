// Stand-in for the host's remove strategies; DEFAULT is a soft remove.
package net.obnevex.protos.core.infra.model;

public enum RemoveStrategy {
    DEFAULT
}
