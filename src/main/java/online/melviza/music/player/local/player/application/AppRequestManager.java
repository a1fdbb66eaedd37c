package online.melviza.music.player.local.player.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out AppRequestBuilder instances
 */

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return loadUri(uri);
    }

    /**
     * Every builder made through as(Class) is an AppRequestBuilder. The casts in bitmapRequest,
     * drawableRequest and the load methods rely on super's builders being of that type.
     */
    @Override
    public RequestBuilder as(Class resourceType) {
        return asType(resourceType);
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

    @Override
    public RequestBuilder asBitmap() {
        return bitmapRequest();
    }

    @Override
    public RequestBuilder asDrawable() {
        return drawableRequest();
    }

    /**
     * when load image using this method return AppRequestBuilder
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asType(Class<ResourceType> resourceType){
        // Passes the superclass fields glide and context through unchanged, with this manager as owner.
        return new AppRequestBuilder<>(glide,this,resourceType,context);
    }

    /**
     * Throws ClassCastException if super's builder is not an AppRequestBuilder.
     */
    public AppRequestBuilder<Bitmap> bitmapRequest() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public AppRequestBuilder<Drawable> drawableRequest() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * The load methods always produce Drawable builders, whatever the model type.
     */
    public AppRequestBuilder<Drawable> loadDrawable(Drawable drawable) {
        return (AppRequestBuilder<Drawable>) super.load(drawable);
    }

    public AppRequestBuilder<Drawable> loadString(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }

    public AppRequestBuilder<Drawable> loadUri(Uri uri) {
        return (AppRequestBuilder<Drawable>) super.load(uri);
    }

    public AppRequestBuilder<Drawable> loadResource(Integer integer) {
        return (AppRequestBuilder<Drawable>) super.load(integer);
    }

    public AppRequestBuilder<Drawable> loadModel(Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Here you can do some initial setting
     */
    @Override
    protected void setRequestOptions(RequestOptions options) {
        //options of the app's own type are used as they are
        if(options instanceof GlideRequestOptions){
            // Passing the same instance keeps every setting it already carries.
            super.setRequestOptions(options);
        }else {
            // Any other options are copied onto a fresh GlideRequestOptions, so super always
            // receives that type.
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }


}
