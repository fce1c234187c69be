/*
 * Pager adapter over prebuilt views kept in a map keyed by page position. instantiateItem adds the
 * stored view to the container and returns that view as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package allen.launcher.granny.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Map;

public class ChooseAppPagerAdapter extends PagerAdapter {
    public Map<Integer, View> views;

    public ChooseAppPagerAdapter(Context context, Map<Integer, View> map) {
        this.views = map;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // Keys are expected to run from 0 to getCount() minus one.
        View view = this.views.get(position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
