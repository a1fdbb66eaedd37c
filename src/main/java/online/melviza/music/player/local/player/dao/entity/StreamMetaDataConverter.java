package online.melviza.music.player.local.player.dao.entity;

import com.google.gson.Gson;

import free.music.offline.business.video.StreamMetaData;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores StreamMetaData as Gson JSON in a TEXT column. Null maps to null both ways, so the column
 * stays NULL.
 */
public class StreamMetaDataConverter implements PropertyConverter<StreamMetaData, String> {
    private Gson mGson = new Gson();

    @Override
    public StreamMetaData convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            return mGson.fromJson(databaseValue, StreamMetaData.class);
        }
    }

    @Override
    public String convertToDatabaseValue(StreamMetaData entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return mGson.toJson(entityProperty);
        }
    }
}
