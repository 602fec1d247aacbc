// Stand-in for the host's module manager; the driver only has it injected.
package net.obnevex.protos.core.service.api;

import org.springframework.stereotype.Component;

@Component
public class AppModuleManager {
}
