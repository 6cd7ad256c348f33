/*
 * Keeps the storage root path and a changed flag in the "shared_pref" preferences, and derives the
 * notebooks, SAMM and PDF export folders from that root. setStorageRoot raises the flag and
 * clearStorageRootChanged lowers it. isStorageRootChanged therefore reports whether the root was
 * set since the last clear.
 */
package com.britelin.android.jotter;

import android.content.Context;
import android.content.SharedPreferences;

public final class StorageSettings {

    protected static String storageRoot = "";
    protected static String penAlphaKey = "pen_alpha";
    protected static String penStyleKey = "pen_style";

    public static AndroidVersion getEdition(Context context) {
        String string1 = new StringBuilder().append(new char[]{}).toString();
        String strin2 = new StringBuilder().append(new char[]{}).toString();
        return context.getPackageName().endsWith(new StringBuilder().append(string1).append(strin2).toString())?AndroidVersion.ANDROID2:AndroidVersion.ANDROID1;
    }

    protected static String getStorageRoot() {
        // Reads through the application instance rather than a passed context, and falls back to a
        // fixed default path when no root has been stored.
        return MyApp.getInstance().getSharedPreferences("shared_pref", Context.MODE_PRIVATE).getString("pref_key_storage_root", "/mnt/sdcard/Application/ExampleVendor/Jotter");
    }

    protected static void clearStorageRootChanged(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_key_storage_root_changed", false);
        // commit() writes synchronously before returning, and its success result is not checked.
        editor.commit();
    }

    protected static void setStorageRoot(Context context, String storageRootPath) {
        SharedPreferences sp = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pref_key_storage_root", storageRootPath);
        // The path and the flag are written in one edit, so they are committed together.
        editor.putBoolean("pref_key_storage_root_changed", true);
        editor.commit();
    }

    protected static boolean isStorageRootChanged(Context context) {
        SharedPreferences sp = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        return sp.getBoolean("pref_key_storage_root_changed", false);
    }

    protected static String getNotebooksDir() {
        // A root of /data/x yields /data/x/Notebooks. If the stored root ends with a slash, this
        // and the other folder paths contain a double slash.
        return getStorageRoot() + "/Notebooks";
    }

    protected static String getSammDir() {
        return getStorageRoot() + "/SAMM";
    }

    protected static String getPdfExportsDir() {
        return getStorageRoot() + "/PDF Exports";
    }
}
