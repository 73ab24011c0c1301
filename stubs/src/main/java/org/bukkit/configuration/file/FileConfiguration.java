// Stand-in for the Paper API.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration() { super(new LinkedHashMap<>()); }

    public abstract FileConfigurationOptions options();
}
