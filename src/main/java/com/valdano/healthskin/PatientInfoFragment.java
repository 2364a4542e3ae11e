/*
 * Edits one patient record held by a PatientViewModel shared across the activity. onViewCreated
 * subscribes to the patient and diagnosis-list LiveData. updateUI fills the form from a patient,
 * and setDiagnosisAdapter shows a diagnosis list. Edits flow back through listeners that write
 * directly into mPatient, and the record is saved when the fragment stops or when a new patient is
 * added. isObserved is a one-shot flag: a save clears it, the next updateUI is ignored, and the
 * flag is then set again.
 */
package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import toggles.CheckedAction;

public class PatientInfoFragment extends Fragment implements View.OnFocusChangeListener {
    private static final String TAG = "PatientFragment";
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat();
    PatientViewModel mPatientViewModel;
    Patient mPatient;
    /**
     * Starts true so the first patient update fills the form.
     */
    private boolean isObserved = true;
    private TextView mCreated;
    private EditText mSurname;
    private EditText mName;
    private EditText mPatronymic;
    private EditText mBirthday;
    private Spinner mSex;
    private List<String> mSexList;
    private EditText mOmsPolice;
    private CheckBox mObserved;
    private RecyclerView mDiagnosisRecyclerView;

    /**
     * Each call wraps the given list in a new DiagnosisAdapter, which keeps the list itself rather
     * than a copy.
     */
    public static void setDiagnosisAdapter(PatientInfoFragment patientInfoFragment, List list) {
        patientInfoFragment.applyDiagnosisAdapter(list);
    }

    /**
     * Checkbox changes only update the in-memory patient. Saving happens later, on stop or when a
     * patient is added.
     */
    public static void onObservedChanged(PatientInfoFragment patientInfoFragment, CompoundButton compoundButton, boolean isChecked) {
        patientInfoFragment.applyObserved(compoundButton, isChecked);
    }


    private void applyDiagnosisAdapter(List list) {
        DiagnosisAdapter diagnosisAdapter = new DiagnosisAdapter(this, list);
        mDiagnosisRecyclerView.setAdapter(diagnosisAdapter);
    }

    private void applyObserved(CompoundButton compoundButton, boolean isChecked) {
        mPatient.setObserved(isChecked);
    }

    public static PatientInfoFragment newInstance() {
        return new PatientInfoFragment();
    }

    // Saves the patient and skips the UI refresh caused by this save.
    private void updatePatientWithoutRefresh() {
        // If no refresh follows this update, the flag stays false and the next unrelated patient
        // update is ignored instead.
        isObserved = false;
        mPatientViewModel.updatePatient(mPatient);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // Scoped to the activity, so every fragment of that activity gets the same view model, and
        // it outlives this fragment's view.
        mPatientViewModel = new ViewModelProvider(requireActivity()).get(PatientViewModel.class);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(MenuIds.menu_patient, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(LayoutIds.patient_fragment, viewGroup, false);

        mCreated = view.findViewById(ViewIds.person_created);

        mSurname = view.findViewById(ViewIds.person_surname);

        mName = view.findViewById(ViewIds.person_name);

        mPatronymic = view.findViewById(ViewIds.person_patronymic);

        mBirthday = view.findViewById(ViewIds.person_birthday);

        mSex = view.findViewById(ViewIds.person_sex);
        String[] sex = getResources().getStringArray(AttrIds.sex);
        // Used in updateUI to turn the stored sex string into a spinner index.
        mSexList = Arrays.asList(sex);

        mOmsPolice = view.findViewById(ViewIds.person_oms);

        mObserved = view.findViewById(ViewIds.person_is_observed);

        mDiagnosisRecyclerView = view.findViewById(ViewIds.diagnosisRecyclerView);
// The diagnosis photos scroll horizontally, and the list's size is treated as independent of its
// contents.
mDiagnosisRecyclerView.setHasFixedSize(true);
mDiagnosisRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        return view;

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because setListeners registers this listener only on EditText fields.
        EditText editText = (EditText) view;
        if (hasFocus) {
            // Moves the cursor to the end of the text when a field gains focus.
            editText.setSelection(editText.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Up navigation closes the whole hosting activity, not just this fragment.
        if (itemId == android.R.id.home) {
            requireActivity().finish();
        } else if (itemId == ViewIds.action_add_patient) {
            // Saves the current edits first, with the refresh skip armed, and then asks the view
            // model for a new patient.
            updatePatientWithoutRefresh();
            mPatientViewModel.insertNewPatient();
            // The switch to the new patient drops the saved one's update, so none is skipped.
            isObserved = true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the soft keyboard each time the fragment becomes visible.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onStop() {
        super.onStop();
        // mPatient is null until the first patient arrives, so there is nothing to save before
        // then.
        if (mPatient != null) {
            updatePatientWithoutRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Both observers follow the view lifecycle, so they stop when the view is destroyed, and
        // each new view registers its own pair.
        mPatientViewModel.getPatient().observe(getViewLifecycleOwner(), new PatientFragmentObserver(this,0));
        mPatientViewModel.getDiagnosisListLiveData().observe(getViewLifecycleOwner(), new PatientFragmentObserver(this,1));
    }

    /**
     * Each listener writes into mPatient on every change. Calling this twice would add a second
     * set of text watchers to the same fields.
     */
    public void setListeners() {
        mSurname.addTextChangedListener(new SurnameWatcher(this));
        mSurname.setOnFocusChangeListener(this);
        mName.addTextChangedListener(new NameWatcher(this));
        mName.setOnFocusChangeListener(this);
        mPatronymic.addTextChangedListener(new PatronymicWatcher(this));
        mPatronymic.setOnFocusChangeListener(this);
        mBirthday.addTextChangedListener(new BirthdayTextWatcher(this));
        mBirthday.setOnFocusChangeListener(this);
        mSex.setOnItemSelectedListener(new SexSelectionListener(this));
        mOmsPolice.addTextChangedListener(new OmsPoliceTextWatcher(this));
        mOmsPolice.setOnFocusChangeListener(this);
        mObserved.setOnCheckedChangeListener(new CheckedAction(1, this));
    }

    public void updateUI(Patient patient) {
        // When the flag is false, this update is ignored and the flag is reset, so exactly one
        // update is skipped.
        if (isObserved) {
            if (patient != null) { // if value exists
                // Read before mPatient is replaced, so it is true only for the first patient this
                // instance receives.
                boolean firstFill = mPatient == null;
                mPatient = patient;
                mCreated.setText(dateFormat.format(patient.getCreated()));
                mSurname.setText(mPatient.getSurname());
                mName.setText(mPatient.getName());
                mPatronymic.setText(mPatient.getPatronymic());
                mBirthday.setText(mPatient.getBirthday());
                // The stored sex must match an array entry exactly; otherwise indexOf returns -1.
                mSex.setSelection(mSexList.indexOf(mPatient.getSex()));
                mOmsPolice.setText(mPatient.getOmsPolice());
                mObserved.setChecked(patient.isObserved());
                // Attached once, after the first fill, so that fill does not echo back into mPatient;
                // the watchers read the current mPatient.
                if (firstFill) setListeners();
            }
        } else {
            isObserved = true;
        }
    }
}
