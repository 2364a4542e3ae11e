package com.valdano.healthskin;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Provides methods for setting bitmap and make diagnosis
 */
public final class DiagnosisViewModel extends AndroidViewModel {
    private final SkinRepository mRepository;
    // live data instances to hold the result of CNN predicted value
    private final MutableLiveData<Float> mPredictMutableLiveData = new MutableLiveData<>();
    /**
     * Shared with the repository callback, which sets it directly once Picasso delivers.
     */
    private final MutableLiveData<Bitmap> mBitmapMutableLiveData = new MutableLiveData<>();

    public DiagnosisViewModel(@NonNull Application application) {
        super(application);
        mRepository = new SkinRepository(application);
    }

    /**
     * Returns the diagnosis value based on the current photo presented in app
     */
    public LiveData<Float> getPredictValue() {
        return mPredictMutableLiveData;
    }

    /**
     * Returns the bitmap loaded by Picasso to be presented in UI
     * @return bitmap once loaded
     */
    public LiveData<Bitmap> getDiagnosBitmap() {
        return mBitmapMutableLiveData;
    }

    /**
     * Predicts a photo bitmap
     * @param bitmap of interest to make predict. Should be the same as LiveData bitmap
     */
    public void predict(Bitmap bitmap) {
            // Runs asynchronously; the result arrives through postValue on the predict live data.
            mRepository.getPredictValue(bitmap, mPredictMutableLiveData);
    }

    /**
     * Requests the bitmap for given diagnosis
     * @param diagnosis containing the photo file, name and zoom parameters
     * @throws NullPointerException if the diagnosis is null
     */
    public void bitmapRequest(Diagnosis diagnosis) {
        // A repeated request replaces the repository's single held target, so only the latest load
        // is kept alive.
        mRepository.getSkinBitmap(diagnosis, mBitmapMutableLiveData);
    }
}
