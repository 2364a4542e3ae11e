/*
 * Holds static integer string resource identifiers that are read through getString. Several are
 * format strings filled with arguments at the call site, and the private constructor prevents
 * instances.
 */
package com.valdano.healthskin;

public final class StringIds {
    private StringIds() {}
    public static int OMS = 0x7f110000;
    public static int Photo_plase = 0x7f110001;
    public static int add_patient = 0x7f11001d;
    public static int app_name = 0x7f11001f;
    /**
     * MainActivity formats this with the app's version name, which is empty when the package
     * lookup fails.
     */
    public static int app_title = 0x7f110020;
    public static int birthday = 0x7f110022;
    public static int consult_request = 0x7f110034;
    public static int create_from_file = 0x7f110035;
    public static int created = 0x7f110036;
    public static int default_web_client_id = 0x7f110037;
    public static int del_request = 0x7f110038;
    public static int delete = 0x7f110039;
    public static int diagnos_title = 0x7f11003a;
    public static int diagnosis = 0x7f11003b;
    public static int document_runtime_error = 0x7f11003c;
    public static int err_create_file = 0x7f11003d;
    /**
     * MainActivity.showUpLoadCount formats this with the uploaded file count and then the export
     * folder path.
     */
    public static int files_uploaded = 0x7f110043;
    public static int gcm_defaultSenderId = 0x7f110044;
    public static int google_api_key = 0x7f110045;
    public static int google_app_id = 0x7f110046;
    public static int google_crash_reporting_api_key = 0x7f110047;
    public static int google_storage_bucket = 0x7f110048;
    public static int healthy = 0x7f110049;
    public static int indefined = 0x7f11004c;
    public static int name = 0x7f1100b2;
    public static int observation = 0x7f1100b3;
    public static int observed = 0x7f1100b4;
    public static int patient_title = 0x7f1100ba;
    public static int patronymic = 0x7f1100bb;
    public static int person_sex = 0x7f1100bc;
    public static int predict = 0x7f1100bd;
    public static int project_id = 0x7f1100be;
    public static int sick = 0x7f1100c3;
    public static int surname = 0x7f1100c7;
    /**
     * Shown instead of files_uploaded whenever the reported upload count is negative.
     */
    public static int upload_error = 0x7f1100c8;
    public static int upload_photos = 0x7f1100c9;
}
