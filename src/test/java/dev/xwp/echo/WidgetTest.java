package dev.xwp.echo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
  /**
   * The widgets read their data from this file; tests write with commit so the values are in place
   * before a widget is created.
   */
  private final SharedPreferences prefs = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
  private int id;

  private void create(Class<? extends AppWidgetProvider> provider, int layout) {
    id = widgets.createWidget(provider, layout);
  }

  private View view(int viewId) {
    return widgets.getViewFor(id).findViewById(viewId);
  }

  private String text(int viewId) {
    return ((TextView) view(viewId)).getText().toString();
  }

  private boolean shown(int viewId) {
    return view(viewId).getVisibility() == View.VISIBLE;
  }

  private void click(int viewId) {
    view(viewId).performClick();
    // Runs the looper after the click, otherwise the widget would still show its old state.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String link(int viewId) {
    // Clicks, then requires a VIEW intent aimed at MainActivity, and returns its data URI.
    click(viewId);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    return opened.getDataString();
  }

  @Test
  public void wordWidgetStepsRevealsAndStartsEachDayMasked() {
    // The words list is a JSON array, and its second entry has no ipa or src.
    prefs.edit().putString("wordsDay", "d1")
      .putString("words", "[{\"w\":\"apple\",\"ipa\":\"/a/\",\"def\":\"苹果\",\"src\":\"CET4\"},{\"w\":\"pear\",\"def\":\"梨\"}]").commit();
    create(WordWidget.class, R.layout.widget_word);
    // The tag is the fixed label joined to the entry's src with a middle dot; the definition
    // starts masked.
    assertEquals("apple|/a/|苹果|每日一词 · CET4", text(R.id.word) + "|" + text(R.id.ipa) + "|" + text(R.id.def) + "|" + text(R.id.tag));
    assertTrue(shown(R.id.def_mask) && !shown(R.id.def));
    // Tapping the mask reveals the definition, tapping the definition masks it again, and def_box
    // is clicked here too.
    click(R.id.def_mask);
    assertTrue(shown(R.id.def) && !shown(R.id.def_mask));
    click(R.id.def);
    assertTrue(shown(R.id.def_mask));
    click(R.id.def_box);
    click(R.id.next);
    // next moves to pear, whose tag has no src, and turns the mask back on; a second next wraps
    // round to apple.
    assertEquals("pear|每日一词|true", text(R.id.word) + "|" + text(R.id.tag) + "|" + shown(R.id.def_mask));
    click(R.id.next);
    assertEquals("apple", text(R.id.word));
    click(R.id.next);
    click(R.id.def);
    // A new wordsDay with a new widget starts over from the first word, masked.
    prefs.edit().putString("wordsDay", "d2").commit();
    create(WordWidget.class, R.layout.widget_word);
    assertEquals("apple|true", text(R.id.word) + "|" + shown(R.id.def_mask));
    click(R.id.def_mask);
    assertEquals("apple|true", text(R.id.word) + "|" + shown(R.id.def));
    click(R.id.next);
    // next still steps through the same list on the new day.
    assertEquals("pear", text(R.id.word));
    assertEquals("echo://review", link(R.id.root));
    assertEquals("echo://lookup", link(R.id.lookup));
    // Words that can't be parsed give a dash and a hint text, and the definition is shown
    // unmasked.
    prefs.edit().putString("words", "{not json").commit();
    create(WordWidget.class, R.layout.widget_word);
    assertEquals("—|暂无待背词，先加生词或词集", text(R.id.word) + "|" + text(R.id.def));
    assertTrue(shown(R.id.def) && !shown(R.id.def_mask));
  }

  @Test
  public void sentenceWidgetStepsRevealsAndLinksOrFallsBack() {
    prefs.edit().putString("sentencesDay", "d1").putString("sentenceList", "[{\"en\":\"Hi.\",\"zh\":\"嗨。\",\"src\":\"Film\",\"mid\":7,\"idx\":2},"
      + "{\"en\":\"Bye.\",\"zh\":\"再见。\",\"sid\":5},{\"en\":\" \",\"zh\":\"\"}]").commit();
    create(SentenceWidget.class, R.layout.widget_sentence);
    assertEquals("Hi.|嗨。|每日好句 · Film|true", text(R.id.en) + "|" + text(R.id.zh) + "|" + text(R.id.tag) + "|" + shown(R.id.zh_mask));
    assertEquals("echo://sentence?m=7&s=2", link(R.id.root));
    click(R.id.zh_mask);
    click(R.id.next);
    assertEquals("Bye.|true", text(R.id.en) + "|" + shown(R.id.zh_mask));
    assertEquals("echo://wordset?id=5", link(R.id.root));
    click(R.id.next);
    assertEquals("Let's touch base after lunch to align on the next steps.|午饭后我们碰一下，对齐下一步安排。", text(R.id.en) + "|" + text(R.id.zh));
    assertEquals("echo://sentences", link(R.id.root));
    // A new sentencesDay restarts at the first sentence, masked, and next still steps through the
    // list.
    prefs.edit().putString("sentencesDay", "d2").commit();
    create(SentenceWidget.class, R.layout.widget_sentence);
    click(R.id.zh_mask);
    assertEquals("Hi.|true", text(R.id.en) + "|" + shown(R.id.zh));
    click(R.id.next);
    assertEquals("Bye.", text(R.id.en));
  }

  @Test
  public void mottoWidgetPutsTheUsersMottoFirstWithoutDuplicates() {
    // The motto is trimmed but keeps its case, is shown first, and is paired with its own Chinese
    // line.
    prefs.edit().putString("mottoEn", "  small steps, EVERY day. ").commit();
    create(MottoWidget.class, R.layout.widget_motto);
    assertEquals("small steps, EVERY day.|每天一小步", text(R.id.en) + "|" + text(R.id.zh));
    click(R.id.next);
    assertEquals("Fluency grows from daily echoes.", text(R.id.en));
    // Eight nexts in all bring back the user's motto, so the cycle holds eight entries here.
    for (int i = 0; i < 7; i++) click(R.id.next);
    assertEquals("small steps, EVERY day.", text(R.id.en));
    assertEquals("echo://me", link(R.id.root));
    // A blank motto is left out, and mottoIdx 7 opens the widget on the motto expected at that
    // position.
    prefs.edit().putString("mottoEn", " ").putInt("mottoIdx", 7).commit();
    create(MottoWidget.class, R.layout.widget_motto);
    assertEquals("Mistakes are proof that you are trying.|敢于犯错，说明你正在开口。", text(R.id.en) + "|" + text(R.id.zh));
  }

  @Test
  public void todayWidgetShowsTheDayAndCapsTheProgressBar() {
    // The counts are stored as strings; a todayPct of 130 is capped at a full bar of 100.
    prefs.edit().putString("streak", "3").putString("minutes", "12").putString("sentences", "4")
      .putString("todayPct", "130").putString("todayLine", "5 due").commit();
    create(TodayWidget.class, R.layout.widget_today);
    // The minutes line shows 12 against 15, and that 15 comes from the widget rather than the
    // preferences.
    assertEquals("连续 3 天|12/15 分 · 4 句|5 due", text(R.id.streak) + "|" + text(R.id.today) + "|" + text(R.id.due));
    assertEquals(100, ((ProgressBar) view(R.id.progress)).getProgress());
    // A todayPct that isn't a number gives an empty bar.
    prefs.edit().putString("todayPct", "x").commit();
    create(TodayWidget.class, R.layout.widget_today);
    assertEquals(0, ((ProgressBar) view(R.id.progress)).getProgress());
    assertEquals("echo://today|echo://lock|echo://continue", link(R.id.root) + "|" + link(R.id.lock) + "|" + link(R.id.go));
  }

  @Test
  public void quickBarOpensItsFourShortcuts() {
    create(QuickBarWidget.class, R.layout.widget_quick);
    assertEquals("echo://lock echo://call echo://lookup echo://camera",
      link(R.id.btn_lock) + " " + link(R.id.btn_call) + " " + link(R.id.btn_lookup) + " " + link(R.id.btn_camera));
    assertFalse(text(R.id.btn_camera).isEmpty());
  }
}
