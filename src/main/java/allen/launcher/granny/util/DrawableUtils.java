/*
 * Turns a Drawable into a Bitmap, capping large renders to a square of dpToPx(48.0F) on each side.
 */
package allen.launcher.granny.util;

import allen.launcher.granny.database.CursorUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    public static Bitmap toBitmap(Drawable icon) {
        int size = CursorUtils.dpToPx(48.0F);
        Bitmap bitmap;
        if (icon instanceof BitmapDrawable) {
            BitmapDrawable iconDrawable = (BitmapDrawable) icon;
            if (iconDrawable.getBitmap() != null) {
                // The drawable's own bitmap is returned as is, with no resize however large it is.
                return iconDrawable.getBitmap();
            }
        }
        int iconWidth = icon.getIntrinsicWidth();
        int iconHeight = icon.getIntrinsicHeight();

        if (iconWidth > 0 && iconHeight > 0) {
            bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        } else {
            // Drawables with no intrinsic size, which report -1, get a 1x1 bitmap.
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        // An icon stays unscaled only if both intrinsic sides are under size. The test uses the
        // intrinsic sizes, not the bitmap's, so a drawable reporting -1 by 500 gets the 1x1
        // fallback and is then scaled up to size by size.
        if(iconWidth < size && iconHeight < size) return bitmap;

        // resize
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) size) / width;
        // Width and height scale separately, so the result is exactly size by size: with size 144,
        // a 200x100 icon scales by 0.72 and 1.44 and is stretched.
        float scaleHeight = ((float) size) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
