/*
 * Generic one-method callback that hands a value of type T to setPresenter.
 */
package online.melviza.music.player.local.player.base;

public interface ValueCallback<T> {

  void setPresenter(T value);

}
