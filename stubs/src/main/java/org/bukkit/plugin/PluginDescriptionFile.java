// Stand-in for the Paper API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) { values = new Yaml().load(stream); }

    /**
     * A missing key gives the text "null"; Paper rejects such a file instead.
     */
    public String getName() { return String.valueOf(values.get("name")); }

    public String getVersion() { return String.valueOf(values.get("version")); }

    public String getMain() { return String.valueOf(values.get("main")); }
}
