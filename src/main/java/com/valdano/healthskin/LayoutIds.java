/*
 * Holds static integer layout resource identifiers that activities pass to setContentView; the
 * private constructor prevents instances.
 */
package com.valdano.healthskin;

public final class LayoutIds {
    private LayoutIds() {}
    public static int activity_fragment = 0x7f0c001c;
    public static int activity_pager = 0x7f0c001d;
    public static int diagnos_fragment = 0x7f0c002e;
    public static int list_item_photo = 0x7f0c0031;
    /**
     * Content view set in MainActivity.onCreate.
     */
    public static int main_activity = 0x7f0c0037;
    /**
     * Content view set in SingleFragmentActivity.onCreate for every subclass.
     */
    public static int patient_activity = 0x7f0c0075;
    public static int patient_card = 0x7f0c0076;
    public static int patient_fragment = 0x7f0c0077;
}
