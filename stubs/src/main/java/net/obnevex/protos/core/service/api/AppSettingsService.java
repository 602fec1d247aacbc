// Stand-in for the host's settings: the values the host configured, by module and name.
package net.obnevex.protos.core.service.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class AppSettingsService {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public <T> T findConfigValue(String module, String name, Class<T> type) {
        return type.cast(values.get(module + "." + name));
    }

    public void setConfigValue(String module, String name, Object value) {
        if (value == null) {
            values.remove(module + "." + name);
        } else {
            values.put(module + "." + name, value);
        }
    }
}
