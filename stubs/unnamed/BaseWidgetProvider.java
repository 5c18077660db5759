// Stand-in for the home-screen widget plugin's provider base (not served): onUpdate hands the
// widgets the plugin's preferences file.
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
    public abstract void updateWidgets(
        Context context, AppWidgetManager manager, int[] ids, SharedPreferences prefs);

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        updateWidgets(context, manager, ids,
            context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE));
    }
}
