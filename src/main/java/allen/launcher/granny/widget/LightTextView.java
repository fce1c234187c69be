package allen.launcher.granny.widget;

import allen.launcher.granny.util.TypefaceCache;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the light RobotoMono face (TypefaceCache id 1) unless a caller sets another.
 */
public class LightTextView extends AppCompatTextView {

    public LightTextView(Context context) {
        this(context, null);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.getTypeface(1, context));
    }
}
