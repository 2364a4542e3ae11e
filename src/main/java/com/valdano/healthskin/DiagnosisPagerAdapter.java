/*
 * Feeds ViewPager2 one DiagnosisFragment for each entry of the activity's mDiagnosisList.
 */
package com.valdano.healthskin;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class DiagnosisPagerAdapter extends FragmentStateAdapter {
    final PatientActivity activity;
    public DiagnosisPagerAdapter(PatientActivity activity, FragmentManager fragmentManager,Lifecycle lifecycle){
        super(fragmentManager,lifecycle);this.activity=activity;
    }
    @Override
    public Fragment createFragment(int pos){
        // Only the position is handed over, so the fragment must fetch its own diagnosis data.
        return DiagnosisFragment.newInstance(pos);
    }
    @Override
    public int getItemCount(){
        // Read live from the activity's list, so that list must be current before the pager asks
        // for the count.
        return activity.mDiagnosisList.size();
    }
}
