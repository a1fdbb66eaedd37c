/*
 * Returns the backend host from the system property server.host, or a fixed default when it is
 * unset.
 */
package online.melviza.music.player.local.player.config;

public abstract class ServerConfig {
    public static String getServerHost() {
        return System.getProperty("server.host", "app.backend.example");
    }
}
