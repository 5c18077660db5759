package dev.xwp.echo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import unnamed.BaseWidgetProvider;
import unnamed.Deeplinks;

public final class QuickBarWidget extends BaseWidgetProvider {
  @Override
  public final void updateWidgets(Context ctx, AppWidgetManager mgr, int[] ids, SharedPreferences p) {
    // The layout is identical for every widget id, so the loop only repeats the same views.
    for (int id : ids) {
      RemoteViews w = new RemoteViews(ctx.getPackageName(), R.layout.widget_quick);
      w.setOnClickPendingIntent(R.id.btn_lock, Deeplinks.build(ctx, "echo://lock"));
      w.setOnClickPendingIntent(R.id.btn_call, Deeplinks.build(ctx, "echo://call"));
      w.setOnClickPendingIntent(R.id.btn_lookup, Deeplinks.build(ctx, "echo://lookup"));
      w.setOnClickPendingIntent(R.id.btn_camera, Deeplinks.build(ctx, "echo://camera"));
      mgr.updateAppWidget(id, w);
    }
  }
}
