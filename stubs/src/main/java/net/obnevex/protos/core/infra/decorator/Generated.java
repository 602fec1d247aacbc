// Stand-in for the host's annotation of the same name.
package net.obnevex.protos.core.infra.decorator;

public @interface Generated {}
