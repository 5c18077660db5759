/*
 * Shows one word a day from the JSON array under "words", with its definition masked until tapped.
 * onReceive updates "wordIdx", "wordRevealed" and "wordDay" on the next and reveal broadcasts,
 * then redraws all instances. updateWidgets picks the word by comparing "wordDay" with "wordsDay".
 * With an empty list it shows the single word stored under "word", "ipa" and "def", unmasked and
 * without reveal taps.
 */
package dev.xwp.echo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Objects;

import unnamed.BaseWidgetProvider;
import unnamed.Deeplinks;
import unnamed.Strings;

public final class WordWidget extends BaseWidgetProvider {
  /**
   * These must match both the PendingIntent actions and the switch cases in onReceive.
   */
  private static final String NEXT = "dev.xwp.echo.WORD_NEXT";
  private static final String REVEAL = "dev.xwp.echo.WORD_REVEAL";

  @Override
  public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] ids, SharedPreferences p) {
    JSONArray arr;
    try {
      // Bad JSON is treated as an empty word list.
      arr = new JSONArray(p.getString("words", "[]"));
    } catch (Exception e) {
      arr = new JSONArray();
    }

    boolean has = arr.length() > 0;

    int idx = 0;
    if (has) {
      String todayKey = p.getString("wordsDay", "");
      String shownKey = p.getString("wordDay", "");
      int base = Objects.equals(shownKey, todayKey) ? p.getInt("wordIdx", 0) : 0;
      // A counter of 4 over 3 words gives index 1. On a new day the counter restarts at 0.
      idx = base % arr.length();
    }

    // A non-object element yields null and drops to the single-word fallback from preferences.
    JSONObject entry = has ? arr.optJSONObject(idx) : null;

    String todayKey = p.getString("wordsDay", "");
    // A reveal flag stored on an earlier day is ignored.
    boolean revealed = Objects.equals(p.getString("wordDay", ""), todayKey)
      && p.getBoolean("wordRevealed", false);

    // Request codes 0 and 1 keep these two broadcasts apart from each other and from the other
    // widgets.
    PendingIntent next = PendingIntent.getBroadcast(
      ctx,
      0,
      new Intent(ctx, WordWidget.class).setAction(NEXT),
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    PendingIntent reveal = PendingIntent.getBroadcast(
      ctx,
      1,
      new Intent(ctx, WordWidget.class).setAction(REVEAL),
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    String src = "";
    if (entry != null) {
      String tmp = entry.optString("src");
      if (tmp != null) src = tmp;
    }
    String tag = src.length() > 0 ? "每日一词 · " + src : "每日一词";

    for (int id : ids) {
      RemoteViews w = new RemoteViews(ctx.getPackageName(), R.layout.widget_word);
      w.setTextViewText(R.id.tag, tag);
      // optString returns an empty string for a missing key, so the stored "word", "ipa" and "def"
      // fallbacks apply only when there is no entry.
      String word = entry != null ? entry.optString("w") : null;
      if (word == null) word = p.getString("word", "—");
      w.setTextViewText(R.id.word, word);
      String ipa = entry != null ? entry.optString("ipa") : null;
      if (ipa == null) ipa = p.getString("ipa", "");
      w.setTextViewText(R.id.ipa, ipa);
      String def = entry != null ? entry.optString("def") : null;
      if (def == null) def = p.getString("def", "暂无待背词，先加生词或词集");
      w.setTextViewText(R.id.def, def);

      // Masking needs a real list entry, so the empty-list message under "def" stays readable.
      boolean masked = has && !revealed && def != null && !Strings.isBlank(def);
      if (masked) {
        w.setViewVisibility(R.id.def_mask, View.VISIBLE);
        w.setViewVisibility(R.id.def, View.GONE);
      } else {
        w.setViewVisibility(R.id.def_mask, View.GONE);
        w.setViewVisibility(R.id.def, View.VISIBLE);
      }

      w.setOnClickPendingIntent(R.id.root, Deeplinks.build(ctx, "echo://review"));
      w.setOnClickPendingIntent(R.id.next, next);
      w.setOnClickPendingIntent(R.id.lookup, Deeplinks.build(ctx, "echo://lookup"));
      // Reveal taps are wired only when there is a list, matching the mask rule above.
      if (has) {
        w.setOnClickPendingIntent(R.id.def_box, reveal);
        w.setOnClickPendingIntent(R.id.def_mask, reveal);
        w.setOnClickPendingIntent(R.id.def, reveal);
      }
      mgr.updateAppWidget(id, w);
    }
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();

    if (action != null) {
      switch (action) {
        case NEXT: {
          SharedPreferences p = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
          String todayKey = p.getString("wordsDay", "");
          String shownKey = p.getString("wordDay", "");
          int base = Objects.equals(shownKey, todayKey) ? p.getInt("wordIdx", 0) : 0;
          // Next clears the reveal flag so the new word starts masked. It also stamps today's key
          // so the counter survives the day check in updateWidgets.
          p.edit()
            .putInt("wordIdx", base + 1)
            .putBoolean("wordRevealed", false)
            .putString("wordDay", todayKey)
            .apply();

          AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
          int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, WordWidget.class));
          updateWidgets(ctx, mgr, ids, p);
          return;
        }

        case REVEAL: {
          SharedPreferences p = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
          String todayKey = p.getString("wordsDay", "");
          // A reveal from a stale day counts as false, so the first tap on a new day reveals. A stale
          // day also restarts the index at 0, so the word that is shown stays.
          boolean sameDay = Objects.equals(p.getString("wordDay", ""), todayKey);
          int base = sameDay ? p.getInt("wordIdx", 0) : 0;
          boolean revealed = sameDay && p.getBoolean("wordRevealed", false);
          p.edit()
            .putInt("wordIdx", base)
            .putBoolean("wordRevealed", !revealed)
            .putString("wordDay", todayKey)
            .apply();

          AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
          int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, WordWidget.class));
          updateWidgets(ctx, mgr, ids, p);
          return;
        }
      }
    }

    // Other actions, including the platform widget updates, go to the base provider.
    super.onReceive(ctx, intent);
  }
}
