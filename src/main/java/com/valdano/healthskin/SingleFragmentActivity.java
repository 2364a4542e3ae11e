/*
 * Base activity that hosts a single fragment in the container view of the patient_activity layout.
 * onCreate adds the subclass's createFragment result when the container is empty. replaceFragment
 * removes the pager fragment and then fills the container if it is empty.
 */
package com.valdano.healthskin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public abstract class SingleFragmentActivity extends AppCompatActivity {

    /**
     * Returning null leaves the container empty; onCreate calls this twice and keeps the second
     * result.
     */
    public abstract Fragment createFragment();

    public Fragment getLoadedFragment(){
        return getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    public Fragment getLoadedPager(){
        return getSupportFragmentManager().findFragmentById(ViewIds.pager);
    }

    public void removeLoadedFragment(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = getLoadedFragment();
        if (fragment != null){
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.patient_activity);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the old fragment, so this lookup stops a
        // second one from being added.
        Fragment fragment = fm.findFragmentById(ViewIds.container);
        if ((fragment == null) && (createFragment() != null)){
            fragment = createFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(ViewIds.container, fragment);
            transaction.commit();
        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        // Runs pending commits first so the lookups below see the current fragments.
        fm.executePendingTransactions();

        Fragment fragPager = getLoadedPager();
        ArrayList<Fragment> fragments = new ArrayList<>();

        if (fragPager != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragPager);
            transaction.commit();
        }
        Fragment fragDet = getLoadedFragment();
        // If the container already holds a fragment, the fragment passed in is not added.
        if (fragDet ==null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(ViewIds.container, fragment);
            transaction.commit();
        }

    }
}
