package com.calmeto.ups.utils;

public class ConstantData {
    /**
     * Authority of the app's FileProvider, as declared in the manifest.
     */
    public static String FILE_PROVIDER_PARAM = "com.calmeto.ups.fileprovider";
}
