/*
 * Holds static integer identifiers for drawable resources, with a private constructor so no
 * instance can be created from outside the class.
 */
package com.valdano.healthskin;

public final class DrawableIds {
    private DrawableIds() {}
    public static int border = 0x7f08007a;
    public static int border_green = 0x7f08007b;
    public static int border_grey = 0x7f08007c;
    public static int border_red = 0x7f08007d;
    public static int border_yellow = 0x7f08007e;
    public static int ic_baseline_add_24 = 0x7f08008d;
    public static int ic_baseline_photo_camera_24 = 0x7f08008e;
    public static int ic_launcher_background = 0x7f080098;
    public static int ic_launcher_foreground = 0x7f080099;
    /**
     * MainActivity passes this identifier to the action bar's setIcon.
     */
    public static int ic_medical_services = 0x7f08009d;
}
