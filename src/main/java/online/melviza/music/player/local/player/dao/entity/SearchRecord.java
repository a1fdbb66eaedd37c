/*
 * Plain data holder for one saved search keyword. SearchRecordDao fills it from a SEARCH_RECORD
 * row and writes it back through its getters, and getType lets list code that handles Typed items
 * choose the row layout.
 */
package online.melviza.music.player.local.player.dao.entity;

import online.melviza.music.player.local.player.data.Typed;

/**
 * One searched keyword. It is shown as a search-history row, view type 2 of the search list.
 */
public class SearchRecord implements Typed {

    /**
     * Null until the row is inserted, after which the DAO sets it to the new row id.
     */
    private Long id;
    private String keyWord;
    /**
     * Both dates are primitive longs kept in NOT NULL columns, so a record whose dates were never
     * set is stored with 0 in each.
     */
    private long dateAdded;
    private long dateModified;

    public SearchRecord(Long id, String keyWord, long dateAdded, long dateModified) {
        this.id = id;
        this.keyWord = keyWord;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    public SearchRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    @Override
    public int getType() {
        return 2;
    }
}
