package online.melviza.music.player.local.player.dao.entity;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores Music.MusicType as its ordinal in an INTEGER column, the value the queries compare with
 * (MusicType.X.ordinal()). Null maps to null both ways.
 */
public class MusicTypeConverter implements PropertyConverter<Music.MusicType, Integer> {

    @Override
    public Music.MusicType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return Music.MusicType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(Music.MusicType entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
