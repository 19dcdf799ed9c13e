// Stands in for the game client, which no registry serves; not part of the plugin.
package gg.normetro.client.util;

public class Log {
    public static void info(String line) {
        System.out.println(line);
    }
}
