/*
 * Plain data holder for one day's play counts, filled by StatisticDao from a STATISTIC row. The
 * date maps to a nullable INTEGER column, and the two primitive counts are written on every save.
 */
package online.melviza.music.player.local.player.dao.entity;

import java.util.Date;

/**
 * Play counts of one day; date is the start of that day.
 */
public class Statistic {

    /**
     * Null until inserted, after which the DAO sets it to the new row id.
     */
    private Long id;
    private Date date;
    private long totalPlayCount;
    /**
     * Set on its own, and nothing here keeps it at or below totalPlayCount.
     */
    private long completePlayCount;

    public Statistic(Long id, Date date, long totalPlayCount, long completePlayCount) {
        this.id = id;
        this.date = date;
        this.totalPlayCount = totalPlayCount;
        this.completePlayCount = completePlayCount;
    }

    public Statistic() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getTotalPlayCount() {
        return this.totalPlayCount;
    }

    public void setTotalPlayCount(long totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public long getCompletePlayCount() {
        return this.completePlayCount;
    }

    public void setCompletePlayCount(long completePlayCount) {
        this.completePlayCount = completePlayCount;
    }
}
