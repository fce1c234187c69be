/*
 * Builds the bar's two text rows in code rather than from a layout. setup adds the time view and
 * then the date view, installs the click listener and fills both once. updateTime rewrites both
 * rows from one reading of the clock, so the two rows always come from the same instant.
 */
package allen.launcher.granny.widget;

import allen.launcher.granny.panel.AlarmsClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The clock bar: the current time over the date. A tap opens the alarms.
 */
public class SearchBar extends LinearLayout {
    public LightTextView timeView;
    public LightTextView dateView;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before updateTime, which uses the views created here. The add order puts the time
     * at child 0 and the date at child 1, the positions that readers of this bar fetch with
     * getChildAt.
     */
    public void setup() {
        setOrientation(VERTICAL);
        timeView = new LightTextView(getContext());
        timeView.setTextSize(48.0f);
        dateView = new LightTextView(getContext());
        dateView.setTextSize(18.0f);
        addView(timeView);
        addView(dateView);
        setOnClickListener(new AlarmsClickListener(this));
        updateTime();
    }

    public void updateTime() {
        LocalDateTime now = LocalDateTime.now();
        // HH is the 24-hour field, so 9:05 in the evening shows as 21:05. The date row spells out
        // the weekday and the full month name, using the formatter's default locale.
        timeView.setText(now.format(DateTimeFormatter.ofPattern("HH:mm")));
        dateView.setText(now.format(DateTimeFormatter.ofPattern("EEEE, d MMMM")));
    }
}
