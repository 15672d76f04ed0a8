/*
 * An Android application class that turns on multidex support before startup. On creation it opens
 * a private shared-preferences store named "mapmeasure" and keeps that store and one editor in
 * static fields. Static getters and setters use those fields to save and read the area and
 * distance unit names, the marker, drag and POI colors, a first-launch flag and a version number.
 * Each setter commits at once, in sync. The static methods only work after onCreate has run.
 */
package harry.bmd.liveearthmaphdlivecam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.io.IOException;

public class HARRY_PreferenceManager extends MultiDexApplication {
   /**
    * Stays null until onCreate runs, so any getter called before then throws a
    * NullPointerException.
    */
   static SharedPreferences preferences;
    /**
     * Every setter shares this one editor, so each commit also writes any puts made through it but
     * not yet committed.
     */
    static SharedPreferences.Editor prefEditor;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        try { createPreference(); } catch (IOException e) { e.printStackTrace(); }

    }

    private void createPreference() throws IOException {
        preferences=getSharedPreferences("mapmeasure",Context.MODE_PRIVATE);
        prefEditor=preferences.edit();
        prefEditor.commit();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    public static void setUnitTypeArea(String type){
        prefEditor.putString("unitarea",type);

        prefEditor.commit();

    }


    public static String getUnitTypeArea(){
        return preferences.getString("unitarea","square meter");
    }

    public static void setUnitTypeDistance(String type){
        prefEditor.putString("unitdistance",type);

        prefEditor.commit();

    }


    public static String getUnittypeDistance(){
        return preferences.getString("unitdistance","meter");
    }

    /**
     * Any letter case of "default" is saved as "meter", the same value the getter falls back to;
     * for example ("ruler", "Default") stores "meter" under the key "ruler". A null value throws
     * here.
     */
    public static void setUnitTypeDistanceFor(String type,String value){
        if(value.equalsIgnoreCase("default"))
            value="meter";

        prefEditor.putString(type,value);

        prefEditor.commit();

    }


    /**
     * The caller's type string is the key itself, so it uses the same keys as the fixed ones such
     * as "unitarea".
     */
    public static String getUnittypeDistanceFor(String type){
        return preferences.getString(type,"meter");
    }



    public static void setColorForMarker(int color){
        prefEditor.putInt("markercolor",color);

        prefEditor.commit();

    }

    public static int getColorForMarker(){
        return preferences.getInt("markercolor",Color.parseColor("#17bffe"));
    }

    public static void setColorForDrag(int color){
        prefEditor.putInt("dragcolor",color);

        prefEditor.commit();

    }

    public static int getColorForDrag(){
        return preferences.getInt("dragcolor",Color.parseColor("#17bffe"));
    }

    public static void setColorForPOI(int color){
        prefEditor.putInt("poicolor",color);

        prefEditor.commit();

    }

    public static int getColorForPOI(){
        return preferences.getInt("poicolor",Color.parseColor("#ff0000"));
    }

    public static void setFirstTime(boolean firstTime){
        prefEditor.putBoolean("FirstTime",firstTime);
        prefEditor.commit();
    }

    /**
     * Reads as true until setFirstTime(false) has been committed.
     */
    public static boolean getFirstTime(){
        return preferences.getBoolean("FirstTime",true);
    }


    public static void setVerion(int version){
        prefEditor.putInt("versioncode",version);
        prefEditor.commit();
    }

    public static int getVersion(){
        // Returns 1 when no version has been saved.
        return preferences.getInt("versioncode",1);
    }



}
