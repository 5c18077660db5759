/*
 * updateWidgets and onReceive share state only through the preferences "sentIdx", "sentRevealed"
 * and "sentDay", each checked against the "sentencesDay" key. onReceive writes those values first,
 * then calls updateWidgets for every instance, which rereads them to pick the sentence, the mask
 * state and the tap target. An empty or unreadable list shows fixed sample text instead.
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
import unnamed.StringConcat;
import unnamed.Strings;

/**
 * Shows one sentence a day from the JSON array under "sentenceList" (the today widget counts
 * sentences under "sentences"). The Chinese line stays masked until it is tapped. Next and reveal
 * are handled through broadcasts back to this class.
 */
public final class SentenceWidget extends BaseWidgetProvider {
  /**
   * These must equal both the actions set on the PendingIntents below and the switch cases in
   * onReceive.
   */
  private static final String ACTION_NEXT = "dev.xwp.echo.SENTENCE_NEXT";
  private static final String ACTION_REVEAL = "dev.xwp.echo.SENTENCE_REVEAL";

  @Override
  public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] ids, SharedPreferences p) {
    JSONArray arr;
    try {
      // Unparseable JSON falls back to an empty array instead of throwing, which leads to the
      // sample sentence.
      arr = new JSONArray(p.getString("sentenceList", "[]"));
    } catch (Exception e) {
      arr = new JSONArray();
    }

    boolean has = arr.length() > 0;

    int idx = 0;
    if (has) {
      String todayKey = p.getString("sentencesDay", "");
      String shownKey = p.getString("sentDay", "");
      int base = Objects.equals(shownKey, todayKey) ? p.getInt("sentIdx", 0) : 0;
      // The same-day counter is wrapped by the list length: a counter of 7 over 3 sentences gives
      // index 1. On a new day it restarts at 0.
      idx = base % arr.length();
    }

    // optJSONObject gives null for an element that is not an object, which takes the same fallback
    // path as an empty list.
    JSONObject s = has ? arr.optJSONObject(idx) : null;

    String todayKey = p.getString("sentencesDay", "");
    // A reveal flag stored on an earlier day is ignored, so a new day shows the Chinese line
    // masked.
    boolean revealed = Objects.equals(p.getString("sentDay", ""), todayKey)
      && p.getBoolean("sentRevealed", false);

    String en;
    if (s != null) {
      String tmp = s.optString("en");
      // Blank text is treated like missing text, so a whitespace-only field never replaces the
      // sample sentence.
      if (tmp == null || Strings.isBlank(tmp)) tmp = null;
      en = tmp != null ? tmp : "Let's touch base after lunch to align on the next steps.";
    } else {
      en = "Let's touch base after lunch to align on the next steps.";
    }

    String zh;
    if (s != null) {
      String tmp = s.optString("zh");
      if (tmp == null || Strings.isBlank(tmp)) tmp = null;
      zh = tmp != null ? tmp : "午饭后我们碰一下，对齐下一步安排。";
    } else {
      zh = "午饭后我们碰一下，对齐下一步安排。";
    }

    // A missing source leaves the plain tag without a source suffix.
    String src = s != null ? s.optString("src") : "";
    if (src == null) src = "";
    String tag = src.length() > 0 ? "每日好句 · " + src : "每日好句";

    int mid = s != null ? s.optInt("mid", 0) : 0;
    int idxVal = s != null ? s.optInt("idx", 0) : 0;
    int sid = s != null ? s.optInt("sid", 0) : 0;

    // The tap target is chosen by priority. A positive "mid" links to that sentence using mid and
    // idx; otherwise a positive "sid" links to its word set; otherwise the link opens the sentence
    // list. For mid 0 and sid 7, the word-set link is used.
    String target;
    if (mid > 0) target = StringConcat.appendTwoInts(mid, idxVal, "echo://sentence?m=", "&s=");
    else if (sid > 0) target = StringConcat.appendInt(sid, "echo://wordset?id=");
    else target = "echo://sentences";

    PendingIntent next = PendingIntent.getBroadcast(
      ctx,
      30,
      new Intent(ctx, SentenceWidget.class).setAction(ACTION_NEXT),
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    // Request codes 30 and 31 differ from each other and from the other widgets' codes, so each
    // broadcast keeps its own PendingIntent.
    PendingIntent reveal = PendingIntent.getBroadcast(
      ctx,
      31,
      new Intent(ctx, SentenceWidget.class).setAction(ACTION_REVEAL),
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
    );

    for (int id : ids) {
      RemoteViews w = new RemoteViews(ctx.getPackageName(), R.layout.widget_sentence);

      w.setTextViewText(R.id.tag, tag);
      w.setTextViewText(R.id.en, en);
      w.setTextViewText(R.id.zh, zh);

      boolean showMask = !revealed && !Strings.isBlank(zh);
      if (showMask) {
        w.setViewVisibility(R.id.zh_mask, View.VISIBLE);
        w.setViewVisibility(R.id.zh, View.GONE);
      } else {
        w.setViewVisibility(R.id.zh_mask, View.GONE);
        w.setViewVisibility(R.id.zh, View.VISIBLE);
      }

      w.setOnClickPendingIntent(R.id.root, Deeplinks.build(ctx, target));
      w.setOnClickPendingIntent(R.id.next, next);
      // The box, mask and text all send the reveal broadcast, so a tap anywhere on the Chinese
      // area toggles it, masked or not.
      w.setOnClickPendingIntent(R.id.zh_box, reveal);
      w.setOnClickPendingIntent(R.id.zh_mask, reveal);
      w.setOnClickPendingIntent(R.id.zh, reveal);

      mgr.updateAppWidget(id, w);
    }
  }

  @Override
  public final void onReceive(Context ctx, Intent intent) {
    String action = intent.getAction();

    if (action != null) {
      switch (action) {
        case ACTION_NEXT: {
          SharedPreferences p = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
          String todayKey = p.getString("sentencesDay", "");
          String shownKey = p.getString("sentDay", "");
          int base = Objects.equals(shownKey, todayKey) ? p.getInt("sentIdx", 0) : 0;
          // Advancing always clears the reveal flag so the next sentence starts masked. It also
          // stamps today's key so the counter survives the day check in updateWidgets.
          p.edit()
            .putInt("sentIdx", base + 1)
            .putBoolean("sentRevealed", false)
            .putString("sentDay", todayKey)
            .apply();

          AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
          int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, SentenceWidget.class));
          updateWidgets(ctx, mgr, ids, p);
          return;
        }

        case ACTION_REVEAL: {
          SharedPreferences p = ctx.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
          String todayKey = p.getString("sentencesDay", "");
          // A reveal from a stale day counts as false, so the first tap on a new day always
          // reveals. A stale day also restarts the index at 0, so the sentence that is shown stays.
          boolean sameDay = Objects.equals(p.getString("sentDay", ""), todayKey);
          int base = sameDay ? p.getInt("sentIdx", 0) : 0;
          boolean revealed = sameDay && p.getBoolean("sentRevealed", false);
          p.edit()
            .putInt("sentIdx", base)
            .putBoolean("sentRevealed", !revealed)
            .putString("sentDay", todayKey)
            .apply();

          AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
          int[] ids = mgr.getAppWidgetIds(new ComponentName(ctx, SentenceWidget.class));
          updateWidgets(ctx, mgr, ids, p);
          return;
        }
      }
    }

    // Null or unknown actions go to the base provider.
    super.onReceive(ctx, intent);
  }
}
