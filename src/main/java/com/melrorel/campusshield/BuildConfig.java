package com.melrorel.campusshield;

public final class BuildConfig {
    public static final String APPLICATION_ID = "edu.ut.spartansos";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "4.2.3";
    public static final int VERSION_CODE = 40203;

}
