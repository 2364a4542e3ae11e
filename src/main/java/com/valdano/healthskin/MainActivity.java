package com.valdano.healthskin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Lists patients, adds new ones and reports photo upload results in a snackbar.
 */
public class MainActivity extends f.j_2 {

    private static final String TAG = "MainActivity";

    PatientsViewModel mMainViewModel;
    LinearLayoutManager mLinearLayoutManager ;
    private androidx.recyclerview.widget.a0_2 mSmoothScroller;
    private RecyclerView mRecyclerView;
    private CoordinatorLayout mCoordinatorLayout;
    private ProgressBar mProgressBar;
    private int mBackPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).o();
        getSupportActionBar().q(DrawableIds.ic_medical_services);
        getSupportActionBar().p();
        // Configures based on layout of the device
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().f();
        }else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            getSupportActionBar().t();
        }
        // The title string is formatted with the version name, or an empty string if it cannot be
        // read.
        setTitle(getString(StringIds.app_title, getVersionText()));

        FloatingActionButton addFab = findViewById(ViewIds.addPatients);
        addFab.setOnClickListener(view -> addPatient(view));

        mCoordinatorLayout = findViewById(ViewIds.CoordinatorLayout);
        mProgressBar = findViewById(ViewIds.progressBar);
        mProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView = findViewById(ViewIds.patientsRecyclerView);
        PatientAdapter adapter = new PatientAdapter(this, Collections.emptyList());
        mRecyclerView.setAdapter(adapter);
        mLinearLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSmoothScroller = new TopSmoothScroller(this, this);

        // The view model is scoped to this activity, so it survives rotation.
        mMainViewModel = (PatientsViewModel) new J0.h_2(this).k(PatientsViewModel.class);
        // Read once here; updateUI scrolls back to this position on every list update.
        mBackPosition = mMainViewModel.getBackPosition();
        mMainViewModel.getPatientsLiveData().observe(this, this::updateUI);

        mMainViewModel.getUpLoadCount().observe(this, this::showUpLoadCount);


    }

    private void addPatient(View view){
        // Resets the scroll target because the newly inserted patient is opened directly.
        mMainViewModel.setBackPosition(-1);
        Intent intent = PatientActivity.newIntent(getApplicationContext(), mMainViewModel.insertNewPatient());
        startActivity(intent);
    }

    private static void dismissUploadResult(R0.l_2 snack, View view){
        // Dismisses the snackbar with event code 3.
        snack.a(3);
    }

    private String getVersionText(){
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == ViewIds.action_upload) {
            // The progress bar is hidden again when the upload count arrives.
            mProgressBar.setVisibility(View.VISIBLE);
            mMainViewModel.upLoadPhotos();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showUpLoadCount(Integer integer){
        mProgressBar.setVisibility(View.INVISIBLE);
        String path = "";
        try {
            // On failure the path stays empty and the message shows only "/export".
            path = PictureUtils.getSDcardPath(this);
        } catch (Exception e) { e.printStackTrace();}
        path = F.f_2.h(path, "/export");
        R0.l_2 snack;
        // A negative count signals a failed upload.
        if (integer < 0){
            snack = R0.l_2.f(mCoordinatorLayout, getString(StringIds.upload_error));
        } else {
            snack = R0.l_2.f(mCoordinatorLayout, getString(StringIds.files_uploaded, integer, path));
        }
        // Snackbar message text
        TextView text = snack.i.findViewById(2131296711);
        text.setSingleLine(false);

        // "Ok" action that dismisses the snackbar
        View.OnClickListener dismissListener = v -> dismissUploadResult(snack, v);
        Button actionView = ((SnackbarContentLayout) snack.i.getChildAt(0)).getActionView();
        // The label is a non-empty constant, so only the first branch runs.
        if (!TextUtils.isEmpty("Ok")) {
            snack.B = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("Ok");
            actionView.setOnClickListener(new R0.k_2(snack, dismissListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snack.B = false;
        }

        // Show the snackbar, with the timeout adjusted for accessibility services
        A.l_2 snackbarManager = A.l_2.i();
        int duration = snack.k;
        int timeout = -2;
        // -2 is the indefinite duration and is passed through unchanged.
        if (duration != -2) {
            AccessibilityManager accessibilityManager = snack.A;
            if (Build.VERSION.SDK_INT >= 29) {
                // Flags tell the system the snackbar holds text and icons, plus controls when it
                // has an action, so it can lengthen the timeout.
                timeout = accessibilityManager.getRecommendedTimeoutMillis(duration, (snack.B ? 4 : 0) | 3);
            } else {
                // Before API 29, an actionable snackbar stays until dismissed while touch
                // exploration is on.
                timeout = snack.B && accessibilityManager.isTouchExplorationEnabled() ? -2 : duration;
            }
        }
        R0.f_2 callback = snack.t;
        // The manager's lock guards its current and next records, so all reads and writes below
        // stay inside it.
        synchronized (snackbarManager.a) {
            // If this snackbar is already showing, only its timeout is refreshed and rescheduled.
            if (snackbarManager.k(callback)) {
                R0.n_2 current = (R0.n_2) snackbarManager.c;
                current.b = timeout;
                ((Handler) snackbarManager.b).removeCallbacksAndMessages(current);
                snackbarManager.q((R0.n_2) snackbarManager.c);
            } else {
                R0.n_2 next = (R0.n_2) snackbarManager.d;
                // Reuses a queued record for the same callback instead of queuing it twice.
                if (next != null && callback != null && next.a.get() == callback) {
                    ((R0.n_2) snackbarManager.d).b = timeout;
                } else {
                    snackbarManager.d = new R0.n_2(timeout, callback);
                }
                R0.n_2 current = (R0.n_2) snackbarManager.c;
                // Shows the next snackbar now if nothing is current or the current one cannot be
                // cancelled.
                if (current == null || !snackbarManager.f(current, 4)) {
                    snackbarManager.c = null;
                    snackbarManager.r();
                }
            }
        }
    }
    private void updateUI(List<Patient> patients){
        PatientAdapter adapter = new PatientAdapter(MainActivity.this, patients);
        mRecyclerView.setAdapter(adapter);
        // Position 0 and -1 are not scrolled to, as the list already starts at the top.
        if (mBackPosition > 0) {
            mSmoothScroller.setTargetPosition(mBackPosition);
            mLinearLayoutManager.C0(mSmoothScroller);
        }
    }

}
