/*
 * Persists a launch counter, best scores and boolean flags in one private SharedPreferences file,
 * and also offers a helper that maps a size to a scale step. Each write reads the current value,
 * changes it and commits synchronously, so the value is on disk when the method returns. All-time
 * bests are stored under "maxscore.<level>". Daily bests add a yyyymmdd key taken from the device
 * clock, so each new day starts again at 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public final class ScoreStore {
   private static String prefsName = "config_name_save_v1";
   public static boolean enabled = false;

   /**
    * Picks the largest threshold not above size; e.g. 500 falls to the 480 branch and gives 75,
    * and anything below 320 gives 38.
    */
   public static float pickScale(float size) {
      float scale;
      if(size >= 600.0F) {
         scale = 100;
      } else if(size >= 480.0F) {
         scale = 75;
      } else if(size >= 320.0F) {
         scale = 50;
      } else {
         scale = 38;
      }

      return scale;
   }

   public static int incrementLaunchCount(Context context) {
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // A missing key counts as 0, so the first call returns 1.
      int count = prefs.getInt("times", 0) + 1;
      SharedPreferences.Editor editor = prefs.edit();
      editor.putInt("times", count);
      editor.commit();
      return count;
   }

   public static int getMaxScore(Context context, int level) {
      return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt("maxscore." + level, 0);
   }

   public static int updateMaxScore(Context context, int level, int score) {
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String key = "maxscore." + level;
      int currentMax = prefs.getInt(key, 0);
      // Only a strictly higher score is written; ties and lower scores return the stored maximum
      // unchanged.
      if(score > currentMax) {
         SharedPreferences.Editor editor = prefs.edit();
         editor.putInt(key, score);
         editor.commit();
         currentMax = score;
      }

      return currentMax;
   }

   public static void stub() {
   }

   public static void stubWithLevel(int n) {
   }

   public static void stubWithTwoInts(int n, int m) {
   }

   public static void saveBoolean(Context context, String key, boolean val) {
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, val);
      editor.commit();
   }

   public static boolean getBoolean(Context context, String key) {
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // Unset keys read as true, so a flag counts as on until saveBoolean stores false.
      return prefs.getBoolean(key, true);
   }

   // Current date as yyyymmdd.
   private static int todayKey() {
      Time now = new Time();
      now.setToNow();
      int year = now.year;
      // Time.month counts from 0, so add 1 to get a month from 1 to 12 before packing it into the
      // key.
      int month = 1 + now.month;
      return year * 10000 + month * 100 + now.monthDay;
   }

   public static int getTodayMaxScore(Context context, int level) {
      int today = todayKey();
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String keypart = "maxscore_today." + level + "." + today;
      return prefs.getInt(keypart, 0);
   }

   public static int updateTodayMaxScore(Context context, int level, int val) {
      int today = todayKey();
      SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      String keypart = "maxscore_today." + level + "." + today;
      int currentMax = prefs.getInt(keypart, 0);
      if (val > currentMax) {
         SharedPreferences.Editor editor = prefs.edit();
         editor.putInt(keypart, val);
         editor.commit();
         return val;
      }
      return currentMax;
   }
}
