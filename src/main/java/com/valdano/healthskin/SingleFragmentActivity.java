package com.valdano.healthskin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Hosts one fragment in the container and can swap in a pager fragment.
 */
public abstract class SingleFragmentActivity extends f.j_2 {

    public abstract Fragment createFragment();

    public Fragment getLoadedFragment(){
        return getSupportFragmentManager().A(ViewIds.container);
    }

    public Fragment getLoadedPager(){
        return getSupportFragmentManager().A(ViewIds.pager);
    }

    /**
     * Removes the fragment in the container, if any.
     */
    public void getPager(){
        androidx.fragment.app.Y_2 fm = getSupportFragmentManager();
        Fragment fragmentManager = getLoadedFragment();
        if (fragmentManager != null){
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.g(fragmentManager);
            transaction.e(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.patient_activity);
        androidx.fragment.app.Y_2 fm = getSupportFragmentManager();
        Fragment fragment = fm.A(ViewIds.container);
        // Adds a fragment only when none was restored, which prevents duplicates after recreation;
        // createFragment is called twice, so it must return a fresh instance each time.
        if ((fragment == null) && (createFragment() != null)){
            fragment = createFragment();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.c(ViewIds.container, fragment, null, 1);
            transaction.e(false);
        }
    }

    public void replaceFragment(Fragment fragment) {
        androidx.fragment.app.Y_2 fm = getSupportFragmentManager();

        Fragment fragPager = getLoadedPager();

        // Runs pending transactions so the lookups below see the current state.
        fm.C();
        androidx.fragment.app.J_2 mHost = fm.t;
        if (mHost != null) {
            ClassLoader cl = mHost.b.getClassLoader();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Removes any pager first, then adds the given fragment only if the container is empty.
        if (fragPager != null) {
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.g(fragPager);
            transaction.e(false);
        }
        Fragment fragDet = getLoadedFragment();
        if (fragDet ==null) {
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.c(ViewIds.container, fragment, null, 1);
            transaction.e(false);
        }

    }
}
