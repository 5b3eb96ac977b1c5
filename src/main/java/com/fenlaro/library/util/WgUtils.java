/*
 * Static helpers for shared preferences, connectivity, MD5 hex digests, toasts and package
 * metadata, built on BaseAppSettings.applicationContext. Preference access uses three files: a
 * name passed in, the package name plus "_preferences" for booleans and settings strings, and the
 * package name plus "_download" for longs, contains and clearDownloadId. Readers and writers
 * swallow exceptions and fall back to false, null or 0. Writers use commit, so they block until
 * the write finishes and return whether it succeeded.
 */
package com.fenlaro.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenlaro.library.setting.BaseAppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WgUtils {

    public static String defaultPrefName = "settings";

    /**
     * Looks only in the "_download" file; a null key, or any exception such as a missing context,
     * gives false.
     */
    public static boolean contains(String keyName) {
        Context context = BaseAppSettings.applicationContext;
        boolean keyValue = false;
        if(keyName != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences(
                        context.getPackageName() + "_download", Context.MODE_PRIVATE);
                keyValue = prefs.contains(keyName);
            }catch (Exception e) {

            }
        }
        return keyValue;
    }

    public static boolean getPrefBooleanByDef(String prefName,
                                               String keyName, boolean defValue){

        // Starts at false, not defValue, so a null context, file name or key name returns false
        // even when defValue is true.
        boolean keyValue = false;
        Context context = BaseAppSettings.applicationContext;

        if(context != null && prefName != null && keyName != null){
            try {
                SharedPreferences prefs = context.getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);
                keyValue = prefs.getBoolean(keyName, defValue);
            }catch (Exception e) {
            }
        }

        return keyValue;
    }

    /**
     * Returns false when the context, file name or key name is null, or when writing throws.
     */
    public static boolean setPrefBoolean(String prefName,
                                         String keyName, boolean keyValue){
        Context context = BaseAppSettings.applicationContext;
        boolean result = false;

        if(context != null && prefName != null && keyName != null){

            try {
                SharedPreferences prefs = context.getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(keyName, keyValue);
                // commit writes synchronously and reports success, so this can block the calling
                // thread on disk I/O.
                result = editor.commit();
            }catch (Exception e) {
            }
        }

        return result;
    }

    public static boolean getBoolean(String keyName, boolean defValue){
        // The package name plus "_preferences" is the same file the app's default shared
        // preferences use.
        return getPrefBooleanByDef(BaseAppSettings.applicationContext.getPackageName() + "_preferences", keyName, defValue);
    }

    public static boolean setBoolean(String keyName, boolean keyValue){
        return setPrefBoolean(BaseAppSettings.applicationContext.getPackageName() + "_preferences", keyName, keyValue);
    }

    public static boolean setSettingsString(String keyName, String keyValue){
        return setPrefString(BaseAppSettings.applicationContext.getPackageName() + "_preferences", keyName, keyValue);
    }

    /**
     * Returns null when the key is missing or null, or when reading throws.
     */
    public static String getSettingsString(String keyName){
        String keyValue = null;

        Context context = BaseAppSettings.applicationContext;

        if(context != null && keyName != null){
            try {
                keyValue = context.getSharedPreferences(BaseAppSettings.applicationContext.getPackageName() + "_preferences", Context.MODE_PRIVATE).getString(keyName, null);
            }catch (Exception e) {
            }
        }

        return keyValue;
    }

    public static boolean setPrefString(String prefName,
                                        String keyName, String keyValue){

        Context context = BaseAppSettings.applicationContext;
        boolean result = false;

        if(context != null && prefName != null && keyName != null){

            try {
                SharedPreferences prefs = context.getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // A null keyValue makes putString remove the key instead of storing a value.
                editor.putString(keyName, keyValue);
                result = editor.commit();
            }catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Clears every key in the "_download" file, including all values stored through setLong.
     */
    public static void clearDownloadId() {
        SharedPreferences prefs = BaseAppSettings.applicationContext.getSharedPreferences(
                BaseAppSettings.applicationContext.getPackageName() + "_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static boolean setLong(String keyName, long keyValue) {
        return setPrefLong(BaseAppSettings.applicationContext.getPackageName() + "_download", keyName, keyValue);
    }

    /**
     * A missing key and a stored 0 both return 0; contains tells them apart.
     */
    public static long getLong(String keyName) {
        long keyValue = 0;
        Context context = BaseAppSettings.applicationContext;
        if(context != null && keyName != null){
            try {
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() +
                         "_download", Context.MODE_PRIVATE);
                keyValue = prefs.getLong(keyName, 0);
            }catch (Exception e) {
            }
        }
        return keyValue;
    }

    public static boolean setPrefLong(String prefName,
                                      String keyName, long keyValue){
        Context context = BaseAppSettings.applicationContext;
        boolean result = false;

        if(context != null && prefName != null && keyName != null){

            try {
                SharedPreferences prefs = context.getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(keyName, keyValue);
                result = editor.commit();
            }catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Only mobile and Wi-Fi networks are checked, so a connection of any other type counts as
     * offline; ResponseObserver picks its error toast from this.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)BaseAppSettings.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());
    }

    public static String getMd5(String string){
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the digest
            // depends on it.
            mDigest.update(string.getBytes());
            byte[] buffer = mDigest.digest();
            StringBuilder sb = new StringBuilder();
            // Each byte gives two hex characters, one per nibble, so leading zeros are kept and
            // the result is always 32 characters; byte 0x05 gives 05, and byte 0xF3 (-13) gives f
            // from the masked shift and 3 from the low nibble.
            for(byte b: buffer){
                sb.append(Integer.toHexString((b >> 4) & 0xf));
                sb.append(Integer.toHexString(b & 0xf));
            }

            return sb.toString().toLowerCase();
        }catch (NoSuchAlgorithmException e){
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new RuntimeException("No MD5 algorithm.");
        }
    }

    public static void showToast(String contentStr) {
        showToast(BaseAppSettings.applicationContext, contentStr);
    }

    public static void showToast(final Context context, final String contentStr) {
        // Toast needs a thread with a Looper, so calls from other threads are posted to the main
        // looper; context and text are final so the anonymous Runnable can capture them.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, contentStr, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, contentStr, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastLength(String contentStr) {
        showToastLength(BaseAppSettings.applicationContext, contentStr);
    }

    /**
     * Unlike showToast, shows directly on the calling thread without switching to the main looper.
     */
    public static void showToastLength(Context context, String contentStr) {
        Toast.makeText(context, contentStr, Toast.LENGTH_LONG).show();
    }

    public static String getVersionName(){
        Context context = BaseAppSettings.applicationContext;
        return WgUtils.getVersionName(context);
    }

    public static String getVersionName(Context context) {
        // "1.0" is returned only when the package lookup fails.
        String versionName = "1.0";

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return versionName;
    }

    public static boolean existMetaData(Context context, String strMetaDataName){
        String strMetaName = WgUtils.getMetaData(context, strMetaDataName);

        // Blank or whitespace-only values count as absent.
        return strMetaName != null && ! strMetaName.trim().equals("");
    }

    /**
     * Returns null for a null context, a missing key, a failed package lookup, or a value
     * Bundle.getString cannot return as a String, such as integer meta-data.
     */
    public static String getMetaData(Context context, String strMetaDataName){
        String metaData = null;

        if(context != null){

            PackageManager packageManager = context.getPackageManager();

            try {
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);

                if(ai != null){
                    Bundle bundle = ai.metaData;
                    if(bundle != null){
                        metaData = bundle.getString(strMetaDataName);
                    }
                }
            }catch (PackageManager.NameNotFoundException e){
                Log.e("wgutils>>", e.toString());
            }
        }

        return metaData;
    }
}
