/*
 * An empty class; it declares no fields, constructors or methods.
 */
package online.melviza.music.player.local.player.alarm.event;

public class AlarmUtils {
}
