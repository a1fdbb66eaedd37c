/*
 * Base for search interactors: keeps the source value in data and an items list that subclasses
 * fill and that getMusics returns as the same list object.
 */
package online.melviza.music.player.local.player.search.interactor;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.data.MusicEntity;

public abstract class BaseSearchInteractor<D, V extends MusicEntity> implements PlayListSource<V> {

    protected List<V> items;
    protected D data;

    public BaseSearchInteractor(D data) {
        this.data = data;
        items = new ArrayList<>();
    }

    /**
     * Replaces only the source; items already collected are kept.
     */
    public void setData(D data) {
        this.data = data;
    }

    @Override
    public List<V> getMusics() {
        return items;
    }
}
