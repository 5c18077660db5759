/*
 * Fills each today widget with the streak, minutes against the goal, the sentence count, a
 * progress bar and a due line, plus three deep-link taps. Every value is read as a string from
 * preferences with a default, so a missing key still renders.
 */
package dev.xwp.echo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import unnamed.BaseWidgetProvider;
import unnamed.Deeplinks;
import unnamed.Numbers;

public final class TodayWidget extends BaseWidgetProvider {
  @Override
  public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] ids, SharedPreferences p) {
    String streak = p.getString("streak", "0");
    if (streak == null) streak = "0";
    String minutes = p.getString("minutes", "0");
    if (minutes == null) minutes = "0";
    String goalMin = p.getString("goalMin", "15");
    if (goalMin == null) goalMin = "15";
    String sentences = p.getString("sentences", "0");
    if (sentences == null) sentences = "0";
    String todayPctStr = p.getString("todayPct", "0");
    if (todayPctStr == null) todayPctStr = "0";
    // The percentage is parsed and capped at 100. Text that does not parse leaves the bar at 0,
    // and "150" draws a full bar.
    Integer todayPct = Numbers.parseIntOrNull(todayPctStr);
    int pct = 0;
    if (todayPct != null) {
      pct = Math.min(todayPct.intValue(), 100);
    }
    String due = p.getString("todayLine", "今天的学习");
    if (due == null) due = "今天的学习";

    for (int id : ids) {
      RemoteViews w = new RemoteViews(ctx.getPackageName(), R.layout.widget_today);
      w.setTextViewText(R.id.streak, "连续 " + streak + " 天");
      // With minutes "8", goal "15" and sentences "3", this reads "8/15 分 · 3 句".
      w.setTextViewText(R.id.today, minutes + "/" + goalMin + " 分 · " + sentences + " 句");
      w.setProgressBar(R.id.progress, 100, pct, false);
      w.setTextViewText(R.id.due, due);
      w.setOnClickPendingIntent(R.id.root, Deeplinks.build(ctx, "echo://today"));
      w.setOnClickPendingIntent(R.id.lock, Deeplinks.build(ctx, "echo://lock"));
      w.setOnClickPendingIntent(R.id.go, Deeplinks.build(ctx, "echo://continue"));
      mgr.updateAppWidget(id, w);
    }
  }
}
