/*
 * One app entry built from one of three sources: a LauncherActivityInfo, a ResolveInfo with its
 * PackageManager, or stored label, package and icon bytes. Each path sets the label, icon and
 * package name and derives a lowercase initial from the label. Equality compares package names
 * only.
 */
package allen.launcher.granny.model;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class AppInfo {
    public Drawable icon;
    public char initial;
    public String label;
    public String packageName;

    @SuppressLint({"NewApi"})
    public AppInfo(LauncherActivityInfo info) {
        // Density 0 requests the default icon density.
        this.icon = info.getIcon(0);
        this.label = info.getLabel().toString();
        this.initial = this.toInitial(this.label);
        this.packageName = info.getComponentName().getPackageName();
    }

    public AppInfo(PackageManager packageManager, ResolveInfo resolveInfo) {
        this.icon = resolveInfo.loadIcon(packageManager);
        this.label = resolveInfo.loadLabel(packageManager).toString();
        this.initial = this.toInitial(this.label);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        this.packageName = activityInfo.packageName;
    }

    public AppInfo(String label, String packageName, byte[] iconBytes) {
        this.label = label;
        this.initial = this.toInitial(label);
        this.packageName = packageName;
        // Bytes that do not decode as an image give a null bitmap here.
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
        this.icon = (new BitmapDrawable(bitmap));
    }

    public final char toInitial(String text) {
        // Surrounding spaces are trimmed first, so "  Maps" gives 'm'. A blank label has no first
        // character and throws.
        return Character.toLowerCase(text.trim().toCharArray()[0]);
    }

    @Override
    public boolean equals(Object other) {
        boolean isAppInfo = other instanceof AppInfo;
        boolean result = false;
        if (isAppInfo) {
            // Two entries for the same package, such as two launcher activities, count as equal.
            result = this.packageName.equals(((AppInfo) other).packageName);
        }

        return result;
    }
}
