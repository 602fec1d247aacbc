// Stand-in for the host's marker of module configuration models.
package net.obnevex.protos.core.infra.model.info;

public interface AppModuleConfigModel {
}
