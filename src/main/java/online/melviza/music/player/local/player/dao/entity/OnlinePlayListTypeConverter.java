package online.melviza.music.player.local.player.dao.entity;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores OnlinePlayList.OnlinePlayListType as its ordinal in an INTEGER column, the value the
 * queries compare with (OnlinePlayListType.X.ordinal()). Null maps to null both ways.
 */
public class OnlinePlayListTypeConverter implements PropertyConverter<OnlinePlayList.OnlinePlayListType, Integer> {

    @Override
    public OnlinePlayList.OnlinePlayListType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return OnlinePlayList.OnlinePlayListType.values()[databaseValue];
    }

    @Override
    public Integer convertToDatabaseValue(OnlinePlayList.OnlinePlayListType entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
