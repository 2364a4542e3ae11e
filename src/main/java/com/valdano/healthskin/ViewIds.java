/*
 * Holds static integer identifiers used with findViewById, fragment lookups and menu item
 * matching; the activities find their views and fragments through these fields, and the private
 * constructor prevents instances.
 */
package com.valdano.healthskin;

public final class ViewIds {
    private ViewIds() {}
    /**
     * Anchor view for the upload result Snackbar in MainActivity.
     */
    public static int CoordinatorLayout = 0x7f090004;
    public static int ProgressBarCNN = 0x7f090008;
    public static int action_add_patient = 0x7f090036;
    /**
     * MainActivity.onOptionsItemSelected compares this with the selected menu item's id to start
     * the photo upload.
     */
    public static int action_upload = 0x7f090048;
    /**
     * Floating action button whose click creates a new patient and opens its screen.
     */
    public static int addPatients = 0x7f09004c;
    public static int appBarLayout = 0x7f090056;
    public static int appBarPatient = 0x7f090057;
    public static int buttonNN = 0x7f09006a;
    /**
     * Fragment slot that SingleFragmentActivity searches and fills; replaceFragment adds to it
     * only while it is empty.
     */
    public static int container = 0x7f090086;
    public static int createdCard = 0x7f09008f;
    public static int createdTextView = 0x7f090090;
    public static int diagScrollView = 0x7f0900a1;
    public static int diagnosFrame = 0x7f0900a2;
    public static int diagnosPhoto = 0x7f0900a3;
    public static int diagnosisRecyclerView = 0x7f0900a4;
    public static int frameLayout = 0x7f0900d7;
    public static int guideline2 = 0x7f0900e2;
    public static int guideline3 = 0x7f0900e3;
    public static int guideline4 = 0x7f0900e4;
    public static int guideline5 = 0x7f0900e5;
    public static int imageView = 0x7f0900f3;
    public static int include = 0x7f0900f5;
    public static int menu_item_create_from_photo = 0x7f090125;
    public static int menu_item_delete = 0x7f090126;
    public static int menu_item_delete_patient = 0x7f090127;
    public static int nameCard = 0x7f09014a;
    public static int observedCard = 0x7f09015d;
    public static int outNN = 0x7f09016f;
    /**
     * Pager fragment slot; SingleFragmentActivity.replaceFragment removes the fragment it holds
     * before filling the container.
     */
    public static int pager = 0x7f090174;
    public static int patientCardView = 0x7f09017d;
    /**
     * List of patients in MainActivity; its adapter is replaced on every updateUI call.
     */
    public static int patientsRecyclerView = 0x7f09017e;
    public static int patronymicCard = 0x7f09017f;
    public static int person_birthday = 0x7f090182;
    public static int person_created = 0x7f090183;
    public static int person_is_observed = 0x7f090184;
    public static int person_name = 0x7f090185;
    public static int person_oms = 0x7f090186;
    public static int person_patronymic = 0x7f090187;
    public static int person_scroll = 0x7f090188;
    public static int person_sex = 0x7f090189;
    public static int person_surname = 0x7f09018a;
    public static int photoFab = 0x7f09018b;
    public static int photoFrame = 0x7f09018c;
    public static int placeSpinner = 0x7f09018e;
    /**
     * Progress indicator shown while an upload runs and hidden again in showUpLoadCount.
     */
    public static int progressBar = 0x7f090193;
    public static int progressContainerCNN = 0x7f090194;
    public static int request = 0x7f09019b;
    public static int skinImageView = 0x7f0901c1;
    public static int skin_diagnos = 0x7f0901c2;
    public static int surnameCard = 0x7f0901e3;
    public static int textView = 0x7f0901f9;
    public static int textView10 = 0x7f0901fa;
    public static int textView11 = 0x7f0901fb;
    public static int textView12 = 0x7f0901fc;
    public static int textView2 = 0x7f0901fd;
    public static int textView3 = 0x7f0901fe;
    public static int textView4 = 0x7f0901ff;
    public static int textView5 = 0x7f090200;
    public static int textView6 = 0x7f090201;
    public static int textView8 = 0x7f090202;
    public static int textView9 = 0x7f090203;
    /**
     * Installed as the support action bar in MainActivity.onCreate.
     */
    public static int toolbar = 0x7f090212;
    public static int toolbarPatient = 0x7f090213;
}
