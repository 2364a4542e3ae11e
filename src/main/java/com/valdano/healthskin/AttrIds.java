/*
 * Holds two static integer identifiers; the private constructor blocks creating instances from
 * outside the class.
 */
package com.valdano.healthskin;

public final class AttrIds {
    private AttrIds() {}
    public static int sex = 0x7f030000;
    public static int skinPlaces = 0x7f030001;
}
