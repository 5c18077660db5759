package dev.xwp.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import unnamed.MessageTransport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void launchAnswersOnItsThreeChannels() {
        MessageTransport dart = DartSide.transport(launch());
        assertEquals(false, DartSide.call(dart, "echo/lock", "canOverlay", null).value);
        DartSide files = DartSide.call(dart, "echo/files", "takeSharedText", null);
        assertTrue(files.answered && files.value == null);
        assertTrue(DartSide.call(dart, "echo/clips", "noSuchMethod", null).notImplemented);
    }

    @Test
    public void deviceHashIsTheHashOfThePrefixedIdAndNullForBlankOrFakeIds() throws Exception {
        MainActivity host = launch();
        MessageTransport dart = DartSide.transport(host);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, " 1a2b3c ");
        assertEquals(sha256Hex("echo:v1:1a2b3c"), DartSide.call(dart, "echo/clips", "deviceHash", null).value);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "  ");
        assertNull(DartSide.call(dart, "echo/clips", "deviceHash", null).value);
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertNull(DartSide.call(dart, "echo/clips", "deviceHash", null).value);
    }
}
