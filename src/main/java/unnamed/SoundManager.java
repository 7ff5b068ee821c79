/*
 * Holds process-wide audio state: a SoundPool of short effects and a single looping MediaPlayer
 * for background music. Call init first. It loads the effects, stores the returned ids in public
 * fields that callers pass to playSound, and sets soundsLoaded only if no load throws. Effects
 * play only while the sound flag is on, and music starts only while musicEnabled is true. Playing
 * a new track stops and releases the previous player before creating the next, so at most one
 * track is held at a time.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public final class SoundManager {
   private static AudioManager audioManager;
   private static Context appContext;
   private static MediaPlayer musicPlayer;
   private static SoundPool soundPool;
   private static float maxVolume;
   private static int[] soundBank = new int[3];
   private static boolean soundsLoaded = false;
   private static boolean soundEnabled = false;
   public static boolean musicEnabled = false;
   public static int soundStart;
   public static int soundMove;
   public static int soundWin;
   public static int soundLose;
   public static int soundDie;
   public static int soundBonus;
   public static int soundHit;
   public static int soundBoom;
   public static int soundPop;
   public static int soundClear;
   public static int soundFinish;
   public static int soundAlert;
   public static int currentMusicId;

   public static void stopMusic() {
      // Does nothing before any music has been created; exceptions from a player in a bad state
      // are logged, not thrown.
      if(musicPlayer != null) {
         try {
            if(musicPlayer.isPlaying()) {
               musicPlayer.pause();
               musicPlayer.stop();
            }
         } catch (Exception e) {
            Log.d("music", e.toString());
         }
      }

   }

   public static void playSound(int soundId) {
      if(soundEnabled && soundsLoaded && soundPool != null) {
         // This fallback volume is used when the stream reports no maximum, which also avoids
         // dividing by zero.
         float volume = 0.5f;
         if (maxVolume > 0) {
            // Effects follow the user's media volume as a 0 to 1 fraction.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
         }
         // Priority 2, loop 0 plays the sound once, and rate 1.0 is normal speed.
         soundPool.play(soundId, volume, volume, 2, 0, 1.0f);
      }
   }

   public static void playRandomMusic(Context context) {
      int musicId;
      // Math.random()*9 truncates to 0 to 8; both 0 and 8 reach default, so that track is twice as
      // likely as each of the other seven.
      switch ((int)(Math.random() * 9)) {
      case 1:
         musicId = 2130968577;
         break;
      case 2:
         musicId = 2130968578;
         break;
      case 3:
         musicId = 2130968579;
         break;
      case 4:
         musicId = 2130968580;
         break;
      case 5:
         musicId = 2130968581;
         break;
      case 6:
         musicId = 2130968582;
         break;
      case 7:
         musicId = 2130968583;
         break;
      default:
         musicId = 2130968576;
         break;
      }
      playMusic(context, musicId);
   }

   public static void playMusic(Context context, int id) {
      if(musicEnabled) {
         try {
            stopMusic();
            // Release the old player before replacing it so its native resources are freed.
            if(musicPlayer != null) {
               musicPlayer.release();
            }
            // MediaPlayer.create returns null when creation fails; the next call then throws and
            // the catch logs it, while currentMusicId has already been updated.
            musicPlayer = MediaPlayer.create(context, id);
            currentMusicId = id;
            musicPlayer.setLooping(true);
            musicPlayer.start();
         } catch (Exception e) {
            Log.d("music", e.toString());
         }
      }
   }


   public static void setSoundEnabled(boolean enabled) {
      SoundManager.soundEnabled = enabled;
   }

   public static void init(Context context) {
      appContext = context;
      audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
      try {
         // Allows up to 30 simultaneous streams on the music stream, so effects follow the media
         // volume; the last argument is the sample-rate quality.
         soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 1);
         soundStart = soundPool.load(appContext, 2130968589, 1);
         soundMove = soundPool.load(appContext, 2130968591, 1);
         soundWin = soundPool.load(appContext, 2130968592, 1);
         soundLose = soundPool.load(appContext, 2130968595, 1);
         soundDie = soundPool.load(appContext, 2130968596, 1);
         soundPool.load(appContext, 2130968597, 1);
         soundBonus = soundPool.load(appContext, 2130968598, 1);
         soundHit = soundPool.load(appContext, 2130968599, 1);
         soundBoom = soundPool.load(appContext, 2130968600, 1);
         soundPool.load(appContext, 2130968601, 1);
         soundPop = soundPool.load(appContext, 2130968603, 1);
         soundClear = soundPool.load(appContext, 2130968604, 1);
         soundPool.load(appContext, 2130968593, 1);
         soundAlert = soundPool.load(appContext, 2130968605, 1);
         soundBank[0] = soundPool.load(appContext, 2130968586, 1);
         soundBank[1] = soundPool.load(appContext, 2130968587, 1);
         soundBank[2] = soundPool.load(appContext, 2130968588, 1);
         soundFinish = soundPool.load(appContext, 2130968606, 1);
         soundsLoaded = true;
      } catch (Exception e) {
         soundsLoaded = false;
         Log.d("music", e.toString());
      }
   }

   public static boolean isSoundEnabled() {
      return soundEnabled;
   }

}
