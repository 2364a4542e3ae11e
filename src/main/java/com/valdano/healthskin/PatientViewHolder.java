package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.text.SimpleDateFormat;

import l.K0;

/**
 * Holds one patient row of the list. mPatientHolder stays null until bindPatient is called, and
 * clicks are ignored until then.
 */
public final class PatientViewHolder extends androidx.recyclerview.widget.f0_2 {

    //                  Закрытые свойства

    private Patient mPatientHolder;

    private final CheckBox mObservedCard;
    private final TextView mCreatedCard;
    private final TextView mSurnameCard;
    private final TextView mNameCard;
    private final TextView mPatronymicCard;
    private CardView mPatientCardView;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat();

    final MainActivity activity;


    //                  Закрытые методы

    /**
     * Обрабатывает выбор пункта всплывающего меню
     *
     * @param menuItem пункт всплывающего меню.
     * @return признак обработки
     */
    private boolean deleteFromMenu(@NonNull MenuItem menuItem) {
        // Only the delete item is handled here. Any other item restores the card colour and
        // reports the item as not handled.
        if (menuItem.getItemId() == ViewIds.menu_item_delete) {
            PatientsViewModel PatientsViewModel = activity.mMainViewModel;
            LinearLayoutManager linearLayoutManager = activity.mLinearLayoutManager;
            // The list position is captured before deletion, because removing the patient shifts
            // the rows.
            View v = linearLayoutManager.R0(0, linearLayoutManager.v(), true, false);
            // -1 is stored when no view is found. getBackPosition returns it unchanged.
            int position = v != null ? androidx.recyclerview.widget.N_2.H(v) : -1;
            PatientsViewModel.setBackPosition(position);
            activity.mMainViewModel.deletePatient(mPatientHolder);
            return true;
        }
        // The long click turned the card grey. It is set back to white here so the row does not
        // stay marked.
        mPatientCardView.setCardBackgroundColor(Color.WHITE);
        return false;
    }

    /**
     * Обрабатывает сброс выбора всплывающего меню
     *
     * @param k0 всплывающее меню.
     */
    private void onPopupDismiss(@NonNull K0 k0) {
        // Dismissing without a choice also has to undo the grey set on long click.
        mPatientCardView.setCardBackgroundColor(Color.WHITE);
    }

    /**
     * Обрабатывает выбор пациента
     *
     * @param v выбранная строка
     */
    private void onCardClick(@NonNull View v) {
        // This guard is needed because the listener is attached in the constructor, before any
        // patient is bound.
        if(mPatientHolder != null){
            PatientsViewModel PatientsViewModel =
                    activity.mMainViewModel;
            LinearLayoutManager linearLayoutManager = activity.mLinearLayoutManager;
            @Nullable
            View view = linearLayoutManager.R0(
                    0, linearLayoutManager.v(), true, false);
            int position = view != null ? androidx.recyclerview.widget.N_2.H(view) : -1;
            // The position is saved before leaving, so the list can return to the same place
            // afterwards.
            PatientsViewModel.setBackPosition(position);
            // Only the UUID is passed. The opened screen identifies the patient by this id.
            activity.startActivity(PatientActivity
                    .newIntent(activity.getApplicationContext(), mPatientHolder.getUUID()));
        }
    }

    //                  Объект

    public PatientViewHolder(@NonNull MainActivity mainActivity,
                             @NonNull View view,
                             @Nullable TopSmoothScroller topSmoothScroller) {
        this(mainActivity, view);
    }

    private PatientViewHolder(@NonNull MainActivity ma, @NonNull final View v) {
        super(v);

        activity = ma; // Окно

        // При нажатии на строку
        v.setOnClickListener(this::onCardClick);

        // При долгом нажатии на строку
        v.setOnLongClickListener(view -> {
            // The grey stays while the menu is open. Both the delete handler and the dismiss
            // handler reset it to white.
            mPatientCardView.setCardBackgroundColor(Color.GRAY);

            Context context = view.getContext();
            K0 menu = new K0(context, view);
            new j.i_2(context)
                    .inflate(MenuIds.menu_delete, menu.a);
            // Both handlers are set before the menu is shown, so no selection or dismissal can
            // happen without them.
            menu.c = this::deleteFromMenu; // при выборе пункта всплывающего меню
            menu.d = this::onPopupDismiss; // при сбросе выбора всплывающего меню
            k.w_2 oldMenuPopupHelper = menu.b;
            if (!oldMenuPopupHelper.b()) {
                if (oldMenuPopupHelper.f == null) {
                    // The menu cannot open without an anchor view, so this fails loudly instead of
                    // showing nothing.
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
                oldMenuPopupHelper.d(0, 0, false, false);
            }
            // Returning true consumes the long click, so the normal click does not also open the
            // patient.
            return true;
        });

        mObservedCard = v.findViewById(ViewIds.observedCard);
        mCreatedCard = v.findViewById(ViewIds.createdCard);
        mSurnameCard = v.findViewById(ViewIds.surnameCard);
        mNameCard = v.findViewById(ViewIds.nameCard);
        mPatronymicCard = v.findViewById(ViewIds.patronymicCard);
        mPatientCardView = v.findViewById(ViewIds.patientCardView);
    }

    /**
     * Связывает данные с элементами View
     *
     * @param patient данные пациента
     */
    public void bindPatient(Patient patient) {
        // The patient is stored first because the click and delete handlers read it later.
        mPatientHolder = patient;
        mObservedCard.setChecked(mPatientHolder.isObserved());
        // getCreated must not be null, or formatting throws. The format uses the default pattern
        // of the current locale.
        mCreatedCard.setText(dateFormat.format(mPatientHolder.getCreated()));
        mSurnameCard.setText(mPatientHolder.getSurname());
        mNameCard.setText(mPatientHolder.getName());
        mPatronymicCard.setText(mPatientHolder.getPatronymic());
    }

}
