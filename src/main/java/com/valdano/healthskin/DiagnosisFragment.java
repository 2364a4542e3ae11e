package com.valdano.healthskin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Fragment containing photo instance and diagnosis result
 */

public class DiagnosisFragment extends Fragment {

    private static final String ARG_PARAM = "com.valdano.healthskin.diagnosis_id";
    private static final String TAG = "DiagnosFragment";
    private float mX;
    private float mY;
    private float mPX;
    private float mPY;

    Diagnosis mDiagnosis;
    private int mDiagnosisId;
    private boolean isMultiTouch;
    // ---- UI components:
    // diagnosis text info
    private TextView mCreatedTextView;
    private TextView mOutNN;
    private TextView mSkinDiagnos;
    private EditText mRequest;
    // designated buttons
    private Button mButtonNN;
    private Spinner mPlaceSpinner;

    // image
    private ImageView mSkinImageView;
    private Bitmap mBitmap;
    private float mZoom;

    // background to update color
    private CoordinatorLayout mFrameLayout;
    // animation indicator
    private View mProgressContainer;


    // patient and diagnosis instances
    private PatientViewModel mPatientViewModel;
    private DiagnosisViewModel mDiagnosViewModel;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat();

    void onBitmapLoaded(Bitmap bitmap) {
        mBitmap = bitmap;
        mSkinImageView.setImageBitmap(PictureUtils.cropBitmap(bitmap, (int) mZoom));
    }

    private boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            // Only a second pointer touching down starts pinch tracking; other pointer-down
            // indexes are ignored.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                final int pointerIndex = motionEvent.getActionIndex();
                //skip messages with ACTION_POINTER_1_DOWN:
                if (pointerIndex == 1) {
                    // Fill starting position values
                    mX = motionEvent.getX(0);
                    mY = motionEvent.getY(0);
                    mPX = motionEvent.getX(pointerIndex);
                    mPY = motionEvent.getY(pointerIndex);
                    isMultiTouch = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isMultiTouch && mBitmap != null) {
                    ((PatientActivity)requireActivity()).setViewPagerOff();
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    try {
                        // change of the distance between the two pointers
                        float factor = dist(motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1)) - dist(mX, mY, mPX, mPY);
                        // halve it: the crop shrinks from both sides
                        factor /= 2;
                        // Fill new position values
                        mX = motionEvent.getX(0);
                        mY = motionEvent.getY(0);
                        mPX = motionEvent.getX(1);
                        mPY = motionEvent.getY(1);
                        // keep the cropped area not smaller than the CNN input
                        if (mBitmap.getWidth() - 2 * (mZoom + factor) >= SkinRepository.CNN_INPUP && mZoom + factor >= 0) {
                            // mZoom keeps the fraction, so slow pinches add up.
                            mZoom += factor;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        break;
                    }
                    mSkinImageView.setImageBitmap(PictureUtils.cropBitmap(mBitmap, (int) mZoom));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Any other action, including a lifted pointer or cancel, ends multi-touch and
            // re-enables paging.
            default:
                // multi-touch stopped
                if (isMultiTouch) {
                    isMultiTouch = false;
                    ((PatientActivity) requireActivity()).setViewPagerOn();
                }
        }
        // Always consumes the event so the image keeps receiving the pinch sequence.
        return true;
    }

    private void onPredictClick(View v) {
        // make predict request and
        // visual a progressbar
        mProgressContainer.setVisibility(View.VISIBLE);
        // Predicts on the currently displayed, already cropped bitmap, not the full loaded one.
        mDiagnosViewModel.predict(((BitmapDrawable) mSkinImageView.getDrawable()).getBitmap());
    }

    void onPredicted(Float predict) {
        // manage Observer callback evoked by updates in response to changes in live data
        // beep when the prediction is ready
        ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_ALARM, 50);
        toneGen.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 500);
        new Handler(Looper.getMainLooper()).postDelayed(toneGen::release, 500);
        mProgressContainer.setVisibility(View.INVISIBLE);
        // save the results
        mDiagnosis.setDiagnostic(predict);
        mDiagnosis.setZoom((int) mZoom);
        setDiagnosisValue(predict);
    }

    static void selectAllText(View v, boolean hasFocus) {
        if (hasFocus) {
            // move the cursor to the end of the text
            ((EditText)v).setSelection(((EditText)v).length());
        }
    }

    private float dist(float x, float y, float px, float py) {
        x = Math.abs(x - px);
        y = Math.abs(y - py);
        return (float)Math.sqrt(x*x + y*y);
    }

    public static DiagnosisFragment newInstance(int diagnosisId) {
        DiagnosisFragment diagnosFragment = new DiagnosisFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, diagnosisId);
        diagnosFragment.setArguments(args);
        return diagnosFragment;
    }

    @SuppressLint("DefaultLocale")
    private void setDiagnosisValue(float val) {
        // The ( flag wraps negatives in parentheses, so -1 shows as (1.00).
        mOutNN.setText(String.format("%(.2f", val));
        // update diagnosis result based on the diagnostic value
        if (val < 0) {
            mSkinDiagnos.setText(getString(R.string.indefined));
            mFrameLayout.setBackgroundResource(R.drawable.border_grey);
        } else if (val < 0.4) {
            mSkinDiagnos.setText(getString(R.string.sick));
            mFrameLayout.setBackgroundResource(R.drawable.border_red);
        } else if (val < 0.6) {
            mSkinDiagnos.setText(getString(R.string.observation));
            mFrameLayout.setBackgroundResource(R.drawable.border_yellow);
        } else {
            mSkinDiagnos.setText(getString(R.string.healthy));
            mFrameLayout.setBackgroundResource(R.drawable.border_green);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // menu option to reset patient selection
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mDiagnosisId = getArguments().getInt(ARG_PARAM);
        }

        // restore view model from activity
        mPatientViewModel = new ViewModelProvider(requireActivity()).get(PatientViewModel.class);

        // restore view model from fragment
        mDiagnosViewModel = new ViewModelProvider(this).get(DiagnosisViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.diagnos_fragment, parent, false);

        // Diagnosis period
        mCreatedTextView = v.findViewById(R.id.createdTextView);
        // wait until CNN result arrived
        mProgressContainer = v.findViewById(R.id.progressContainerCNN);
        mProgressContainer.setVisibility(View.INVISIBLE);
        // diagnosis button
        mButtonNN = v.findViewById(R.id.buttonNN);
        mOutNN = v.findViewById(R.id.outNN);

        // place spinner
        mPlaceSpinner = v.findViewById(R.id.placeSpinner);

        // skin photo
        mSkinImageView = v.findViewById(R.id.skinImageView);

        // skin diagnosis text
        mSkinDiagnos = v.findViewById(R.id.skin_diagnos);
        // request text
        mRequest = v.findViewById(R.id.request);

        // frame layout to change resource for background
        mFrameLayout = v.findViewById(R.id.frameLayout);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // -1 clears the saved diagnosis selection when navigating up.
                mPatientViewModel.saveDiagnosId(-1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // run Diagnosis on button click
        mButtonNN.setOnClickListener(v -> onPredictClick(v));

        mSkinImageView.setOnTouchListener((v, event) -> onTouch(v, event));

        // observe single instance patient
        mPatientViewModel.getDiagnosisListLiveData().observe(getViewLifecycleOwner(), new DiagnosisFragmentObserver(this, 0));

        // load bitmap from album and apply it
        mDiagnosViewModel.getDiagnosBitmap().observe(getViewLifecycleOwner(), new DiagnosisFragmentObserver(this, 1));

        // observe changes in diagnos value
        mDiagnosViewModel.getPredictValue().observe(getViewLifecycleOwner(), new DiagnosisFragmentObserver(this, 2));
    }

    /**
     * Shows the selected diagnosis and attaches the editing listeners
     */
    public void updateUI(List<Diagnosis> diagnosis) {
        // only the first fill adds the request watcher; it reads the current mDiagnosis
        boolean firstFill = mDiagnosis == null;
        // get instance based on given id
        mDiagnosis = diagnosis.get(Math.min(mDiagnosisId, diagnosis.size() - 1));
        mZoom = mDiagnosis.getZoom();
        // Triggers a new bitmap load on every list update, resetting zoom from the stored value
        // first.
        mDiagnosViewModel.bitmapRequest(mDiagnosis);

        // set created time
        mCreatedTextView.setText(dateFormat.format(mDiagnosis.getCreated()));

        // update diagnosis
        setDiagnosisValue(mDiagnosis.getDiagnostic());

        // set place selection
        mPlaceSpinner.setSelection(mDiagnosis.getPlaceId());
        // obtain place id on selection
        mPlaceSpinner.setOnItemSelectedListener(new PlaceSelectionListener(this));

        // set diagnos request
        mRequest.setText(mDiagnosis.getRequest());
        // watch request text changes
        if (firstFill) mRequest.addTextChangedListener(new RequestTextWatcher(this));
        // move the cursor to the end at focus
        mRequest.setOnFocusChangeListener(new FocusChangeListener());
    }
}
