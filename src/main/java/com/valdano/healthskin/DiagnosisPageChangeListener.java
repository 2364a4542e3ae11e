/*
 * Keeps the activity title in step with the pager by showing which diagnosis page is selected out
 * of how many.
 */
package com.valdano.healthskin;

import androidx.viewpager2.widget.ViewPager2;

public final class DiagnosisPageChangeListener extends ViewPager2.OnPageChangeCallback {
    final PatientActivity activity;
    public DiagnosisPageChangeListener(PatientActivity activity){// Смена страницы
        super();this.activity=activity;
    }
    @Override
    public void onPageSelected(int pos){
        // The position is zero-based, so one is added: selecting the first of three pages passes 1
        // and 3 to the format string. The total is read from mDiagnosisList when the page is
        // selected.
        activity.setTitle(activity.getString(
                StringIds.diagnos_title,
                pos+1,activity.mDiagnosisList.size()));
    }
    @Override
    public void onPageScrolled(int pos,
                               float positionOffset,int positionOffsetPixels){}
    @Override
    public void onPageScrollStateChanged(int state){}
}
