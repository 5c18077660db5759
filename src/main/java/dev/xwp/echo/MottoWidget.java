/*
 * Renders a bilingual motto on every motto widget instance and steps to the next one on a button
 * tap. updateWidgets builds a list with the user's saved motto first and the built-in ones after
 * it, then picks an entry from a per-day counter kept in preferences. onReceive bumps that counter
 * on the next-motto broadcast and redraws. The day is judged by the "wordsDay" value, the same key
 * WordWidget compares against.
 */
package dev.xwp.echo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Pair;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.BaseWidgetProvider;
import unnamed.Deeplinks;
import unnamed.Strings;

public final class MottoWidget extends BaseWidgetProvider {
  /**
   * Pairs are English text first, then Chinese text. At least the first built-in pair always
   * reaches the combined list, so the modulo below never divides by zero.
   */
  public static final List<Pair<String, String>> mottos = Arrays.asList(
    new Pair<>("Small steps, every day.", "每天一小步，进步看得见。"),
    new Pair<>("Fluency grows from daily echoes.", "流利来自每天的回声与重复。"),
    new Pair<>("Speak before you feel ready.", "不必等完全准备好再开口。"),
    new Pair<>("Listen closely, speak clearly.", "听得真切，说得清晰。"),
    new Pair<>("Consistency beats intensity.", "细水长流胜过一时冲刺。"),
    new Pair<>("Every sentence spoken is progress.", "每说出一句英文都是进步。"),
    new Pair<>("Make English part of your commute.", "让英语融入每天的碎片通勤。"),
    new Pair<>("Mistakes are proof that you are trying.", "敢于犯错，说明你正在开口。")
  );

  @Override
  public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] ids, SharedPreferences p) {
    String rawEn = p.getString("mottoEn", "");
    String sentEn = rawEn != null ? Strings.trim(rawEn).toString() : null;
    if (sentEn == null) sentEn = "";

    String rawZh = p.getString("mottoZh", "");
    String sentZh = rawZh != null ? Strings.trim(rawZh).toString() : null;
    if (sentZh == null) sentZh = "";

    List<Pair<String, String>> all = new ArrayList<>();
    if (sentEn.length() > 0) {
      // A user motto with no Chinese line gets a fixed Chinese fallback, so both text views are
      // filled.
      if (sentZh.length() == 0) sentZh = "每天一小步";
      all.add(new Pair<>(sentEn, sentZh));
    }

    // Built-in mottos follow the user's own, skipping any with the same English text
    for (Pair<String, String> m : mottos) {
      boolean dup = false;
      if (!all.isEmpty()) {
        int size = all.size();
        for (int i = 0; i < size; i++) {
          if (Strings.equalsIgnoreCase(all.get(i).first, m.first, true)) {
            dup = true;
            break;
          }
        }
      }
      if (dup) continue;
      all.add(m);
    }

    String todayKey = p.getString("wordsDay", "");
    String shownKey = p.getString("mottoDay", "");
    // The stored counter counts only while "mottoDay" matches today's key. On a new day the
    // rotation restarts at the first entry, which is the user's own motto when one is set.
    int base = Objects.equals(shownKey, todayKey) ? p.getInt("mottoIdx", 0) : 0;

    int size = all.size();
    // Wraps the growing counter into the list. With a user motto plus eight distinct built-ins
    // there are 9 entries, and a counter of 10 gives 10 % 9 = 1, the first built-in.
    int idx = base % size;
    Pair<String, String> item = all.get(idx);
    String en = item.first;
    String zh = item.second;

    // FLAG_UPDATE_CURRENT reuses the same PendingIntent on every redraw. Request code 20 differs
    // from the codes the other widgets use.
    PendingIntent next = PendingIntent.getBroadcast(
      ctx,
      20,
      new Intent(ctx, MottoWidget.class).setAction("dev.xwp.echo.MOTTO_NEXT"),
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    for (int id : ids) {
      RemoteViews w = new RemoteViews(ctx.getPackageName(), R.layout.widget_motto);
      w.setTextViewText(R.id.en, en);
      w.setTextViewText(R.id.zh, zh);
      w.setOnClickPendingIntent(R.id.root, Deeplinks.build(ctx, "echo://me"));
      w.setOnClickPendingIntent(R.id.next, next);
      mgr.updateAppWidget(id, w);
    }
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    // The next tap advances the counter and stamps "mottoDay" with today's key, so updateWidgets
    // keeps honouring it. apply() updates the in-memory preferences at once, so the redraw below
    // already sees the new value.
    if (Objects.equals(intent.getAction(), "dev.xwp.echo.MOTTO_NEXT")) {
      SharedPreferences p = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
      String todayKey = p.getString("wordsDay", "");
      String shownKey = p.getString("mottoDay", "");
      int base = Objects.equals(shownKey, todayKey) ? p.getInt("mottoIdx", 0) : 0;
      p.edit().putInt("mottoIdx", base + 1).putString("mottoDay", todayKey).apply();

      AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
      int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, MottoWidget.class));
      updateWidgets(ctx, mgr, ids, p);
      return;
    }
    // Any other broadcast, including the standard widget update, goes to the base provider.
    super.onReceive(ctx, intent);
  }
}
