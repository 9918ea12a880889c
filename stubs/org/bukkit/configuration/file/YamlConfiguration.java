// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // A missing or unreadable file throws here, while Bukkit returns an empty configuration.
        try {
            Optional.ofNullable(new Yaml().<Map<String, Object>>load(Files.readString(file.toPath()))).ifPresent(config.root::putAll);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
