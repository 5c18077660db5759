// Stand-in for the audio_service plugin's service (not served): while it runs it keeps itself in
// the private static instance and holds a partial wake lock in the private wakeLock.
package com.ryanheise.audioservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

public class AudioService extends Service {
    private static AudioService instance;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AudioService:wake");
        wakeLock.acquire();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        if (wakeLock.isHeld()) wakeLock.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets no client bind, unlike the plugin's media browser service, which
        // returns a binder.
        return null;
    }
}
