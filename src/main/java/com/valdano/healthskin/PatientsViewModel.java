package com.valdano.healthskin;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import org.jetbrains.annotations.NotNull;

import java.util.UUID;

/**
 * Класс ViewModel для {@link MainActivity}. Управляет данными для UI.
 * Отвечает за получение данных пациентов из хранилища.
 * В ViewModel хранится список пациентов, который можно загрузить
 * при изменении конфигурации Activity.
 */
public final class PatientsViewModel extends AndroidViewModel {
    //                  Закрытые свойства

    // Ключ сохранённой позиции в списке
    private static final String BACK_POSITION = "com.valdano.healthskin.back_position";


    // Данные состояния
    private final SavedStateHandle state;
    // Данные хранилища
    private final SkinRepository mRepository;
    // LiveData с данными пациентов
    private final LiveData mPatientsLiveData;
    // Количество фоток для выгрузки
    private final SingleLiveEvent upLoadCount = new SingleLiveEvent();

    private Integer mBackPosition;

//                   Открытые методы

    public PatientsViewModel(Application application,
                             @NotNull SavedStateHandle savedStateHandle) {
        super(application);

        state = savedStateHandle;
        mRepository = new SkinRepository(application);
        mPatientsLiveData = mRepository.getPatientsLiveData();

        // The -1 initial value is written only when there is no saved value, so a position
        // restored after recreation is kept.
        if (!state.contains(BACK_POSITION)) // Если позиция ещё не сохранена
            state.set(BACK_POSITION, -1); // Начальное значение

        // The value is read once here. setBackPosition afterwards keeps the field and the saved
        // state in step.
        mBackPosition = (Integer) state.getLiveData(BACK_POSITION).getValue();
    }

    /**
     * @return LiveData с данными пациентов.
     */
    public LiveData getPatientsLiveData() {
        return mPatientsLiveData;
    }

    /**
     * @return LiveData c количеством загруженных фоток.
     */
    public LiveData getUpLoadCount() {
        return upLoadCount;
    }

    /**
     * Добавляет нового пациента
     *
     * @return Идентификатор нового пациента
     */
    public UUID insertNewPatient() {
        return mRepository.insertNewPatient();
    }

    /**
     * Удаляет пациента
     *
     * @param patient Удаляемый пациент
     */
    public void deletePatient(@NotNull Patient patient) {
        mRepository.deletePatient(patient);
    }

    /**
     * Выгружает фотографии
     */
    public void upLoadPhotos() {
        // The repository reports the photo count through upLoadCount. Observers receive it through
        // getUpLoadCount.
        mRepository.writePhoto(upLoadCount);
    }

    /**
     * @return Позиция в списке RecyclerView
     */
    public int getBackPosition() {
        // A null position becomes 0, the top of the list. -1 is passed through unchanged.
        return mBackPosition == null ? 0 : mBackPosition;
    }

    public void setBackPosition(@Nullable Integer backPosition) {
        mBackPosition = backPosition;
        // The position is also written to the saved state, so it survives process recreation, not
        // just rotation.
        state.set(BACK_POSITION, mBackPosition);
    }

}
