/*
 * Stores and reads the user session and app settings in one private SharedPreferences file through
 * static helpers. Each method opens the file into the static mPref on first use, with whatever
 * Context its caller passed, and reuses it afterwards. Writes go through the typed
 * updateSharedPreferrence overloads or putBoolean and commit with apply(). Each getter reads one
 * fixed key and returns a type-specific default ("", false or 0) when the key is missing. A key
 * must be read with the type it was written with, because SharedPreferences throws
 * ClassCastException on a mismatch.
 */
package com.talvevan.utilitiy;

import android.content.Context;
import android.content.SharedPreferences;

public class TalveVanPreference {

    /**
     * Once set, it is reused and every context argument is ignored. A null context therefore
     * throws NullPointerException only when it reaches a method that still has to open the file.
     */
    private static SharedPreferences mPref;

    /**
     * Name of the preferences file; the constants below are keys inside it.
     */
    public static final String TALVEVAN_SHARED_PREFERENCE = "TALVEVAN_SHARED_PREFERENCE";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String GCM_ID = "GCM_ID";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_AVATAR = "USER_AVATAR";
    public static final String FIRST_NAME = "FIRST_NAME";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String SETTING = "SETTING";
    public static final String USER_ROLE_WAITING_APPROVE = "USER_ROLE_WAITING_APPROVE";
    public static final String IS_TAKETOUR = "IS_TAKETOUR";
    public static final String BATH_ROOM = "BATH_ROOM";
    public static final String BED_ROOM = "BED_ROOM";
    public static final String SQUARE_METER = "SQUARE_METER";
    public static final String USER_ROLE = "USER_ROLE";
    public static final String LANGUAGE_LOCALE = "LANGUAGE_LOCALE";
    public static final String CONDO_ID = "CONDO_ID";
    public static final String APPLICATION_DESTROY = "applicationDestroy";
    public static final String USER_IS_FROM_LOGIN = "USER_IS_FROM_LOGIN";
    public static final String USER_INFO = "USER_INFO";

    /**
     * apply() changes the in-memory value at once and writes to disk in the background, so a
     * getter called right after sees the new value. Keys read with getBoolean, such as IS_TAKETOUR
     * and USER_IS_FROM_LOGIN, must be written through this overload.
     */
    public static void updateSharedPreferrence(Context context, String key, boolean data) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPref.edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    /**
     * On Android, putString with a null value removes the key, so the string getters then return
     * "".
     */
    public static void updateSharedPreferrence(Context context, String key, String data) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(key, data);
        editor.apply();
    }


    /**
     * BED_ROOM, BATH_ROOM and SQUARE_METER are read with getInt, so they must be written here. For
     * example, storing BED_ROOM through the long overload makes getBedRoom throw
     * ClassCastException.
     */
    public static void updateSharedPreferrence(Context context, String key, int data) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPref.edit();
        editor.putInt(key, data);
        editor.apply();
    }

    /**
     * No getter in this class reads a long value back.
     */
    public static void updateSharedPreferrence(Context context, String key, long data) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(key, data);
        editor.apply();
    }

    /**
     * Returns "" when the key was never stored.
     */
    public static String getUserRoleWaitingApprove(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_ROLE_WAITING_APPROVE, "");
    }

    /**
     * Returns "" when no token is stored, so callers test for the empty string rather than null.
     */
    public static String getToken(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_TOKEN, "");
    }

    public static String getGCMId(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(GCM_ID, "");
    }


    public static String getUserId(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_ID, "");
    }

    /**
     * Returns false when the key was never stored.
     */
    public static boolean getIsFromLogin(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getBoolean(USER_IS_FROM_LOGIN, false);
    }

    public static String getUserName(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_NAME, "");
    }


    public static String getUserAvatar(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_AVATAR, "");
    }

    public static String getSettings(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(SETTING, "");
    }

    public static boolean isTakeTour(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getBoolean(IS_TAKETOUR, false);
    }


    /**
     * Returns 0 both for a stored 0 and for a missing key, so the caller cannot tell the two
     * apart.
     */
    public static int getBedRoom(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getInt(BED_ROOM, 0);
    }

    public static int getBathRoom(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getInt(BATH_ROOM, 0);
    }

    public static int getSquareMeter(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getInt(SQUARE_METER, 0);
    }

    public static String getUserRole(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_ROLE, "");
    }

    public static String getLanguageLocale(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(LANGUAGE_LOCALE, "");
    }

    public static String getCondoId(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(CONDO_ID, "");
    }

    public static String getUserInfo(Context context) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getString(USER_INFO, "");
    }

    /**
     * Generic reader for any boolean key, default false, and the counterpart of putBoolean.
     */
    public static boolean getBoolean(Context context, String key) {
        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        return mPref.getBoolean(key, false);
    }

    /**
     * Unlike updateSharedPreferrence, returns silently on a null context instead of throwing on
     * first access.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        if(context == null){
            return;
        }

        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        mPref.edit().putBoolean(key, value).apply();
    }

    /**
     * Removes only USER_INFO, after which getUserInfo returns ""; token, id, name and the other
     * keys remain. A null context is ignored.
     */
    public static void clearUserInfo(Context context) {
        if(context == null){
            return;
        }

        if (mPref == null) {
            mPref = context.getSharedPreferences(TALVEVAN_SHARED_PREFERENCE, Context.MODE_PRIVATE);
        }
        mPref.edit().remove(USER_INFO).apply();
    }
}
