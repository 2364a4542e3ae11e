package com.valdano.healthskin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Robolectric as the app's host: the part Android plays before and while the app runs. */
final class Host {
    private Host() {}

    /** A new process on a device: it has an ANDROID_ID, and the manifest's providers are created. */
    static Context boot() throws Exception {
        // a new process holds none of the last one's singletons
        SkinRoomDatabase.INSTANCE = null;
        // The factory singleton still holds the previous Application; the field is private, so
        // reflection clears it.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Context app = ApplicationProvider.getApplicationContext();
        // A device always has this setting; any fixed value serves here.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PackageManager pm = app.getPackageManager();
        for (ProviderInfo provider : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider is created with its manifest info, as the system does before the app's
            // code runs.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return app;
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    static Activity launch() throws Exception {
        Context app = boot();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The main screen once it lists the two seeded patients. */
    static MainActivity main() throws Exception {
        MainActivity main = (MainActivity) launch();
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        // A fresh boot holds only the two seeded patients.
        until(() -> list.getChildCount() == 2);
        return main;
    }

    /** Starts the activity that the app asked for, once its patient is shown. */
    static ActivityController<PatientActivity> open(Intent intent) {
        ActivityController<PatientActivity> controller = Robolectric.buildActivity(PatientActivity.class, intent).setup();
        // The patient loads asynchronously, so wait for the info fragment and then its patient.
        until(() -> info(controller.get()) != null && info(controller.get()).mPatient != null);
        return controller;
    }

    /** The patient screen of the seeded patient, opened from the main screen by a tap. */
    static ActivityController<PatientActivity> openPatient(String surname) throws Exception {
        MainActivity main = main();
        row(main, surname).performClick();
        // The tap only records the intent and Robolectric starts nothing, so the activity is
        // started here.
        return open(shadowOf(main).getNextStartedActivity());
    }

    static PatientInfoFragment info(PatientActivity activity) {
        // Null whenever the loaded fragment is not the info fragment, for example while the pager
        // shows.
        return activity.getLoadedFragment() instanceof PatientInfoFragment ? (PatientInfoFragment) activity.getLoadedFragment() : null;
    }

    /** The card of the main list that shows the surname. */
    static View row(MainActivity main, String surname) {
        RecyclerView list = main.findViewById(ViewIds.patientsRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by substring, so the first card whose text contains the surname wins.
            if (AppLauncher.row(list.getChildAt(i)).contains(surname)) return list.getChildAt(i);
        }
        throw new AssertionError("no card of " + surname);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, the view itself included; null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static View snackbarAction(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or a missing path, so those go straight to delete.
        if (children != null) for (File child : children) deleteRecursively(child);
        file.delete();
    }

    static void idle() {
        // Moves the main looper's clock 20 ms, running every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper and its clock until the condition holds; the app writes on other threads. */
    static void until(BooleanSupplier condition) {
        // 500 rounds, each sleeping 20 ms of real time: at least 10 s before giving up.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                // Real sleep lets the background database threads progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The patient's diagnoses as the app's repository reads them, once they pass the test. */
    static List<Diagnosis> diagnoses(Context app, UUID patient, Predicate<List<Diagnosis>> test) {
        return await((LiveData<List<Diagnosis>>) new SkinRepository((Application) app.getApplicationContext())
                .getDiagnosisLiveData(patient), test);
    }

    /** Observes the live data until its value passes the test. */
    static <T> T await(LiveData<T> liveData, Predicate<T> test) {
        // Room's LiveData queries only while observed; the empty observer keeps it active.
        liveData.observeForever(value -> { });
        // A null value means nothing has loaded yet, so the test never sees null.
        until(() -> liveData.getValue() != null && test.test(liveData.getValue()));
        return liveData.getValue();
    }
}
