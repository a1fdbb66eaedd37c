package online.melviza.music.player.local.player.dao.entity;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores PlayList.PlayListType as its ordinal in an INTEGER column, the value the queries compare
 * with (PlayListType.X.ordinal()). Null maps to null both ways.
 */
public class PlayListTypeConverter implements PropertyConverter<PlayList.PlayListType, Integer> {

    @Override
    public PlayList.PlayListType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return PlayList.PlayListType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(PlayList.PlayListType entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
