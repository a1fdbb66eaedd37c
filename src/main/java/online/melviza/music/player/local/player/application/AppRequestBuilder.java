/*
 * Subclasses Glide's RequestBuilder so that chained calls keep the AppRequestBuilder type. Each
 * inherited method it overrides (thumbnail, the load variants, listener, apply, transition and
 * clone) forwards to a typed method of its own name. That typed method calls the superclass
 * version directly and casts the result to AppRequestBuilder. The casts hold only while the
 * superclass returns this builder or, for clone, an object of the same runtime class. The
 * constructor is package-private, so only code in this package creates these builders.
 */
package online.melviza.music.player.local.player.application;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose calls return its own type
 */

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Overrides like this one let a caller holding a plain RequestBuilder still reach the typed
     * method. The typed method must call super, because calling the overridden method there would
     * loop back into itself.
     */
    @Override
    public RequestBuilder thumbnail(float multiplier) {
        return thumbnailMultiplier(multiplier);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public RequestBuilder listener(RequestListener requestListener) {
        return addListener(requestListener);
    }

    @Override
    public RequestBuilder apply(RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    public RequestBuilder transition(TransitionOptions transitionOptions) {
        return withTransition(transitionOptions);
    }

    @Override
    public RequestBuilder load(Integer integer) {
        return loadResource(integer);
    }

    @Override
    public RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadString(string);
    }

    /**
     * clone() goes through copy(), so it returns the same kind of object.
     */
    @Override
    public RequestBuilder clone() {
        return copy();
    }

    /**
     * Package-private: builders are made by code in this package, which passes the result class of
     * the request as transcodeClass.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Calls super.apply rather than apply. apply is overridden to forward here, so the unqualified
     * call would recurse without end.
     */
    public AppRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * animation
     */
    public AppRequestBuilder<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    public AppRequestBuilder<TranscodeType> thumbnailMultiplier(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(multiplier);
    }


    /**
     * Takes a model of any type. The other load methods make the same call, narrowed to one model
     * type.
     */
    public AppRequestBuilder<TranscodeType> loadModel(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * local drawable
     */
    public AppRequestBuilder<TranscodeType> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.load(drawable);
    }

    /**
     * an url string
     */
    public AppRequestBuilder<TranscodeType> loadString(String url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    /**
     * an uri
     */
    public AppRequestBuilder<TranscodeType> loadUri(Uri uri) {
        return (AppRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * resource id
     */
    public AppRequestBuilder<TranscodeType> loadResource(Integer integer) {
        return (AppRequestBuilder<TranscodeType>) super.load(integer);
    }

    public AppRequestBuilder<TranscodeType> copy() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

}
