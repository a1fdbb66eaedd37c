/*
 * Builds an OnlineSecondType whose playlist list starts with one entry that has an empty title, no
 * video ids and the local custom service id.
 */
package online.melviza.music.player.local.player.net.onlinemodel;

import java.util.ArrayList;

import online.melviza.music.player.local.player.data.IOnlinePlayList;

public class CustomizedSecondType extends OnlineSecondType {

    public CustomizedSecondType() {
        populateDefaultList();
    }

    private void populateDefaultList() {
        ArrayList<PlayListData> listData = new ArrayList<>();
        listData.add(new PlayListData("", null, IOnlinePlayList.LOCAL_CUSTOM_SERVICE_ID));
        setPlayListData(listData);
    }
}
