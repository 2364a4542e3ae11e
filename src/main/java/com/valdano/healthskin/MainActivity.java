/*
 * Shows the patient list screen. onCreate builds the toolbar, list and add button, then subscribes
 * two ObserverAdapter instances to the activity-scoped PatientsViewModel: one to the patients data
 * and one to the upload count. updateUI rebuilds the list adapter and smooth-scrolls back to the
 * position the view model remembers. showUpLoadCount ends an upload started from the menu by
 * hiding the progress bar and showing a Snackbar. The add button clears the remembered position
 * before it opens PatientActivity for a newly inserted patient.
 */
package com.valdano.healthskin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    PatientsViewModel mMainViewModel;
    LinearLayoutManager mLinearLayoutManager ;
    private RecyclerView.SmoothScroller mSmoothScroller;
    private RecyclerView mRecyclerView;
    private CoordinatorLayout mCoordinatorLayout;
    private ProgressBar mProgressBar;
    /**
     * Last back position read from the view model; only values above zero trigger a scroll.
     */
    private int mBackPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_activity);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if no action bar was set up, which lets the later calls
        // skip a null check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(DrawableIds.ic_medical_services);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Configures based on layout of the device
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getSupportActionBar().hide();
        }else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
            getSupportActionBar().show();
        }
        // When the version lookup fails, the title is formatted with an empty string.
        setTitle(getString(StringIds.app_title, getVersionText()));

        FloatingActionButton addFab = findViewById(ViewIds.addPatients);
        addFab.setOnClickListener(view -> addPatient(view));

        mCoordinatorLayout = findViewById(ViewIds.CoordinatorLayout);
        mProgressBar = findViewById(ViewIds.progressBar);
        mProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView = findViewById(ViewIds.patientsRecyclerView);
        // Starts with an empty adapter; updateUI later replaces it with one that holds real data.
        PatientAdapter adapter = new PatientAdapter(this, Collections.emptyList());
        mRecyclerView.setAdapter(adapter);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // One scroller instance is created here and reused by every updateUI call.
        mSmoothScroller = new TopSmoothScroller(this, this);

        mMainViewModel = new ViewModelProvider(this).get(PatientsViewModel.class);
        mMainViewModel.getPatientsLiveData().observe(this, new ObserverAdapter(ObserverAdapter.KIND_MAIN_REFRESH, this));

        mMainViewModel.getUpLoadCount().observe(this, new ObserverAdapter(ObserverAdapter.KIND_MAIN_UPLOAD_COUNT, this));


    }

    private void addPatient(View view){
        // Setting -1 means the next updateUI does not scroll, because only positions above zero
        // are used.
        mMainViewModel.setBackPosition(-1);
        // The id returned by insertNewPatient goes to PatientActivity.newIntent, so the insertion
        // happens before the screen opens.
        Intent intent = PatientActivity.newIntent(getApplicationContext(), mMainViewModel.insertNewPatient());
        startActivity(intent);
    }

    private static void dismissUploadResult(Snackbar snack, View view){
        // Dismisses the snackbar as a manual dismissal (event code 3).
        snack.dismiss();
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
            // The progress bar stays visible until showUpLoadCount hides it.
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

    void showUpLoadCount(Integer count){
        mProgressBar.setVisibility(View.INVISIBLE);
        // If getSDcardPath throws, path stays empty and the message shows only "/export".
        String path = "";
        try {
            path = PictureUtils.getSDcardPath(this);
        } catch (Exception e) { e.printStackTrace();}
        path = path + "/export";
        Snackbar snack;
        // A negative count selects the error text. Zero or more, for example 3 files with a card
        // path of /sd, fills files_uploaded with 3 and "/sd/export".
        if (count < 0){
            snack = Snackbar.make(mCoordinatorLayout, getString(StringIds.upload_error), Snackbar.LENGTH_INDEFINITE);
        } else {
            snack = Snackbar.make(mCoordinatorLayout, getString(StringIds.files_uploaded, count, path), Snackbar.LENGTH_INDEFINITE);
        }
        // Snackbar message text
        TextView text = snack.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Lets long messages such as the export path wrap instead of being cut to one line.
        text.setSingleLine(false);

        // "Ok" action that dismisses the snackbar
        View.OnClickListener dismissListener = v -> dismissUploadResult(snack, v);
        // Both Snackbar variants are indefinite, so this action is how the user closes them.
        snack.setAction("Ok", dismissListener);

        // Show the snackbar, with the timeout adjusted for accessibility services
        snack.show();
    }
    void updateUI(List<Patient> patients){
        // A new adapter is built on each update instead of refreshing the old one.
        PatientAdapter adapter = new PatientAdapter(MainActivity.this, patients);
        mRecyclerView.setAdapter(adapter);
        mBackPosition = mMainViewModel.getBackPosition();
        // Example: a back position of 5 makes the shared scroller target item 5; 0 and -1 leave
        // the list where the new adapter puts it.
        if (mBackPosition > 0) {
            mSmoothScroller.setTargetPosition(mBackPosition);
            mLinearLayoutManager.startSmoothScroll(mSmoothScroller);
        }
    }

}
