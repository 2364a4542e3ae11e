/*
 * Picasso load target that publishes a loaded bitmap into the given LiveData, so observers get the
 * image once it has been decoded. The failure and placeholder callbacks leave the LiveData
 * unchanged.
 */
package com.valdano.healthskin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Callback to use within repository with one shot Picasso request
 */
public final class BitmapLoadCallback implements Target {
    final SkinRepository repository;
    final MutableLiveData bitmapLiveData;

    public BitmapLoadCallback(SkinRepository repository, MutableLiveData bitmapLiveData) {
        this.repository = repository;
        this.bitmapLiveData = bitmapLiveData;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Picasso calls targets on the main thread, which is why setValue can be used here rather
        // than postValue.
        bitmapLiveData.setValue(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
