package com.evbeto.onlinemusicstore;

import android.app.NotificationManager;
import android.media.MediaPlayer;

// Values the screens share: the store's address, the chosen album and the player.
public class DataCarry {
    // Base URL of the store's web service; the stand-in in stubs/store listens here by default.
    public static String store = "http://localhost:8080/";
    public static String ids;
    public static String songTitle;
    public static MediaPlayer mp;
    public static NotificationManager mNotificationManager;
}
