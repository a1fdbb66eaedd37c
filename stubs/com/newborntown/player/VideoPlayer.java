// Stand-in for the private com.newborntown.player library (not served): a player that shows its
// video on a TextureView it puts into the container it is given.
package com.newborntown.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

public class VideoPlayer extends Player {

    private ViewGroup container;
    private TextureView textureView;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    public VideoPlayer(Context context) {
        super(context);
    }

    /**
     * Moves the picture into the container: a TextureView filling it is added, and the video is drawn
     * on it once its surface is ready. The view is taken out of any earlier container.
     */
    @Override
    public void setContainer(ViewGroup container) {
        if (container == this.container && textureView != null && textureView.getParent() == container) {
            return;
        }
        removeTextureView();
        this.container = container;
        if (container == null) {
            return;
        }
        textureView = new TextureView(container.getContext());
        textureView.setSurfaceTextureListener(surfaceListener);
        container.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** Takes the picture out of its container and forgets the container. */
    public void detach() {
        removeTextureView();
        container = null;
    }

    /**
     * Stops drawing video: the surface is taken from the MediaPlayer and the TextureView removed. The
     * container is kept, so getContainer() still returns it.
     */
    public void clearDisplay() {
        removeTextureView();
    }

    @Override
    protected void onMediaPlayerCreated(MediaPlayer player) {
        super.onMediaPlayerCreated(player);
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                fitVideo();
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    private void removeTextureView() {
        releaseSurface();
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            ViewGroup parent = (ViewGroup) textureView.getParent();
            if (parent != null) {
                parent.removeView(textureView);
            }
            textureView = null;
        }
    }

    private void releaseSurface() {
        if (surface == null) {
            return;
        }
        MediaPlayer player = getMediaPlayer();
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
    }

    /** Scales the TextureView's content so the video keeps its aspect ratio, centred. */
    private void fitVideo() {
        if (textureView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            releaseSurface();
            surface = new Surface(texture);
            MediaPlayer player = getMediaPlayer();
            if (player != null) {
                player.setSurface(surface);
            }
            fitVideo();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            fitVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            releaseSurface();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };
}
