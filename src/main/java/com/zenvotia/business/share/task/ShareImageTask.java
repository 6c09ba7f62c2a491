/*
 * Base class for share tasks that need a thumbnail first. prepare stores the bean and calls the
 * subclass's share, which may call loadImage. Glide loads the bean's image URL as a bitmap, using
 * the view as a FragmentActivity. On success or failure, the output of BitmapUtils.compressBitmap
 * is handed to onImageReady.
 */
package com.zenvotia.business.share.task;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvotia.business.defaults.ShareDefaults;
import com.zenvotia.business.share.model.ShareBean;
import com.zenvotia.common.base.BasePresenter;
import com.zenvotia.common.base.ContextProvider;
import com.zenvotia.common.utils.BitmapUtils;

public abstract class ShareImageTask extends BasePresenter<ContextProvider> {

    protected ShareBean shareBean;

    protected abstract void onImageReady(byte[] imageData);

    protected abstract void share();

    protected void loadImage() {
        try {
            // getView() must be a FragmentActivity. Otherwise the cast throws, the catch below
            // prints the error, and onImageReady is never called, so the share stops with no
            // callback.
            Glide.with((FragmentActivity) getView()).load(shareBean.getImgUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    onImageReady(BitmapUtils.compressBitmap(resource, true, ShareDefaults.defaultImageRes));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load still reaches onImageReady, with whatever compressBitmap
                    // produces for a null bitmap, so the subclass still gets its share step.
                    onImageReady(BitmapUtils.compressBitmap(null, true, ShareDefaults.defaultImageRes));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Being final, prepare guarantees shareBean is assigned before any subclass share runs.
     */
    public final void prepare(ShareBean bean) {
        this.shareBean = bean;
        share();
    }
}
