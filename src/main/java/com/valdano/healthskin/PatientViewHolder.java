package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;

/**
 * Holds one patient row of the list. mPatientHolder stays null until bindPatient is called, and
 * clicks are ignored until then.
 */
public final class PatientViewHolder extends RecyclerView.ViewHolder {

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
            // The list position is captured before deletion, because removing the patient shifts
            // the rows.
            // -1 is stored when no view is found. getBackPosition returns it unchanged.
            int position = activity.mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            activity.mMainViewModel.setBackPosition(position);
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
     * @param menu всплывающее меню.
     */
    private void onPopupDismiss(@NonNull PopupMenu menu) {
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
            int position = activity.mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // The position is saved before leaving, so the list can return to the same place
            // afterwards.
            activity.mMainViewModel.setBackPosition(position);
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
            PopupMenu menu = new PopupMenu(context, view);
            new MenuInflater(context)
                    .inflate(MenuIds.menu_delete, menu.getMenu());
            // Both handlers are set before the menu is shown, so no selection or dismissal can
            // happen without them.
            menu.setOnMenuItemClickListener(this::deleteFromMenu); // при выборе пункта всплывающего меню
            menu.setOnDismissListener(this::onPopupDismiss); // при сбросе выбора всплывающего меню
            menu.show();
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
