/*
 * Plays the Dart side against a host engine's transport: it sends method calls in and records each
 * reply in its own fields. It can also listen on a channel for calls going the other way, and it
 * sets up Robolectric so that only the app details settings page can be started.
 */
package dev.xwp.echo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelCall;
import unnamed.ChannelResult;
import unnamed.HostActivity;
import unnamed.MessageTransport;

/** Plays the Dart side through an engine's transport: sends calls and records what comes back. */
final class DartSide implements ChannelResult {
  Object value;
  boolean answered;
  boolean notImplemented;

  public void success(Object result) {
    value = result;
    answered = true;
  }

  public void notImplemented() {
    // answered is set too, so answered shows any reply and notImplemented tells which kind.
    notImplemented = answered = true;
  }

  static MessageTransport transport(HostActivity host) {
    // The engine's connections holder carries the transport.
    return (MessageTransport) host.engine.connections.value;
  }

  static DartSide call(MessageTransport transport, String channel, String method, Object arguments) {
    DartSide result = new DartSide();
    // The reply arrives through this object's success or notImplemented.
    transport.callFromDart(channel, new ChannelCall(method, arguments), result);
    return result;
  }

  /** Only started activities that resolve are allowed; the app details page is one. */
  static void onlyTheDetailsPageResolves(Activity host) {
    // With this on, Robolectric makes startActivity fail for intents that resolve to no activity.
    shadowOf(host.getApplication()).checkActivities(true);
    ComponentName details = new ComponentName(host, "Details");
    IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    filter.addDataScheme("package");
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // The filter matches the details action with a package: URI and the default category, which
    // implicit starts require.
    shadowOf(host.getPackageManager()).addActivityIfNotPresent(details);
    shadowOf(host.getPackageManager()).addIntentFilterForActivity(details, filter);
  }

  /** Records the calls the Java side sends on a channel, as "method=arguments". */
  static List<String> listen(MessageTransport transport, String channel) {
    List<String> calls = new ArrayList<>();
    // The recording handler never replies, so the Java side's callback gets no answer.
    transport.setDartHandler(channel, (call, result) -> calls.add(call.method + "=" + call.arguments));
    return calls;
  }
}
