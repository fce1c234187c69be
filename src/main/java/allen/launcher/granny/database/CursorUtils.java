package allen.launcher.granny.database;

import android.content.res.Resources;
import android.database.Cursor;

/**
 * Closes cursors that may be null, and converts dp to pixels without a context.
 */
public class CursorUtils {

    public static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Like close, but whatever closing throws is swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        try {
            close(cursor);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the display's density: at density 2, 4dp is 8px.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
