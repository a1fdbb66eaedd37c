/*
 * Converts a ListVideo to JSON text with Gson for the LIST_VIDEO column, and turns that text back
 * into an object when rows are read. Null maps to null in both directions, so the column stays
 * NULL.
 */
package online.melviza.music.player.local.player.dao.entity;

import com.google.gson.Gson;

import online.melviza.music.player.local.player.listvideo.model.ListVideo;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListVideoConverter implements PropertyConverter<ListVideo, String> {
    private Gson mGson = new Gson();

    @Override
    public ListVideo convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            // Parses the column's JSON text into a new ListVideo instance.
            return mGson.fromJson(databaseValue, ListVideo.class);
        }

    }

    @Override
    public String convertToDatabaseValue(ListVideo entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return mGson.toJson(entityProperty);
        }
    }
}
