/*
 * A generic base with no members, which AdsCache extends.
 */
package online.melviza.music.player.local.player.ads.base;

public abstract class KeyedCache<K,T> {

}
