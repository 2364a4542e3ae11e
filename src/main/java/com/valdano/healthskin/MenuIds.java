/*
 * Holds static integer menu resource identifiers; MainActivity inflates menu_main into its options
 * menu.
 */
package com.valdano.healthskin;

public final class MenuIds {
    private MenuIds() {}
    public static int menu_delete = 0x7f0e0000;
    public static int menu_main = 0x7f0e0001;
    public static int menu_patient = 0x7f0e0002;
    public static int menu_patient_activity = 0x7f0e0003;
}
