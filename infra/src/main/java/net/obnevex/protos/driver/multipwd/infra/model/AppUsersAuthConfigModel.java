/*
 * Declares an empty configuration model registered under the Core module and exported as a
 * TypeScript model; without fields, Lombok's @Data adds only equals, hashCode and toString.
 */
package net.obnevex.protos.driver.multipwd.infra.model;

import lombok.Data;

import net.obnevex.protos.core.infra.decorator.AppModuleConfig;
import net.obnevex.protos.core.infra.decorator.TypeScriptModel;
import net.obnevex.protos.core.infra.model.info.AppModuleConfigModel;

@AppModuleConfig(
        module = "Core"
)
@TypeScriptModel("Core")
@Data
public class AppUsersAuthConfigModel implements AppModuleConfigModel {
}
