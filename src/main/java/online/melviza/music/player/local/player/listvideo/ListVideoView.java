/*
 * Extends the playback service callbacks with one editor-dialog hook for the screen.
 */
package online.melviza.music.player.local.player.listvideo;

import online.melviza.music.player.local.player.service.PlayServiceCallback;

public interface ListVideoView extends PlayServiceCallback{

    void maybeShowEditorDialog();

}
