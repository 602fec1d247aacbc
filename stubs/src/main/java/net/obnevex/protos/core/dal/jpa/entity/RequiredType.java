// Stand-in for the host's annotation of the same name.
package net.obnevex.protos.core.dal.jpa.entity;

public @interface RequiredType { Class<?> value(); }
