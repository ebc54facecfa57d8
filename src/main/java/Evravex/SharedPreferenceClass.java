/*
 * Keeps a small set of app flags and counters in one private SharedPreferences file: a login flag,
 * a mobile-sent flag, a launch flag, a click count and a countdown time. Each writer opens a new
 * editor and commits it synchronously, so the getters see the new value as soon as the writer
 * returns.
 */
package Evravex;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceClass {

    SharedPreferences setting;
    SharedPreferences.Editor editor;
    String PREFS_NAME = "Bahrain Car Sales";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Value that getTime returns when no time has been stored yet, and the value resetTime writes
     * back.
     */
    int WAIT_TIME = 60000;

    String IS_LOGIN = "isLogin";
    String IS_MOBILE_SEND = "isMobileSend";
    String IS_LUNCH = "isLunch";
    String CAR_CLICK = "carClick";
    String TIME = "time";

    public SharedPreferenceClass(Context context) {
        setting = context.getSharedPreferences(PREFS_NAME, PRIVATE_MODE);
    }

    public void setLogin() {
        editor = setting.edit();
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();
    }

    public void setMobileSend() {
        editor = setting.edit();
        editor.putBoolean(IS_MOBILE_SEND, true);
        editor.commit();
    }

    public void setLunch(boolean isLunch) {
        editor = setting.edit();
        editor.putBoolean(IS_LUNCH, isLunch);
        editor.commit();
    }

    public void reduceTime(int timeSpent) {
        editor = setting.edit();
        // Reads through getTime, so the first call starts from WAIT_TIME: 60000 minus 15000 stores
        // 45000. Nothing stops the value from going below zero.
        editor.putInt(TIME, getTime() - timeSpent);
        editor.commit();
    }

    public void resetTime()
    {
        editor = setting.edit();
        editor.putInt(TIME, WAIT_TIME);
        editor.commit();
    }

    public void addClick() {
        editor = setting.edit();
        // A missing count reads as 0, so the first call stores 1.
        int totalClick = setting.getInt(CAR_CLICK, 0) + 1;
        editor.putInt(CAR_CLICK, totalClick);
        editor.commit();
    }

    public boolean isLogin() {
        return setting.getBoolean(IS_LOGIN, false);
    }

    public boolean isLunch() {
        return setting.getBoolean(IS_LUNCH, false);
    }

    public boolean isMobileSend() {
        return setting.getBoolean(IS_MOBILE_SEND, false);

    }

    public int getTime() {
        return setting.getInt(TIME, WAIT_TIME);
    }

    public int getCarClick() {
        return setting.getInt(CAR_CLICK, 0);
    }

    public void clearAll() {

        // Removes every key, so each getter falls back to its default: false, WAIT_TIME or 0.
        SharedPreferences.Editor editor = setting.edit();
        editor.clear();
        editor.commit();

    }

}
