/*
 * Robolectric checks of app-wide wiring. The first test confirms that the manifest's Application
 * is SBApp and that injection fills every shared field of activities and of a fragment, with
 * singletons shared among them. The second measures MyLinearLayoutManager under unspecified, exact
 * and capped specs, using items of known sizes. The third checks that TextViewNormal takes its
 * typeface from TypefaceCache.
 */
package com.taldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldeto.global.MyLinearLayoutManager;
import com.taldeto.global.TypefaceCache;
import com.taldeto.widget.TextViewNormal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWiringTest {

    /**
     * A bare subclass added through a fragment transaction below, so only BaseActivity's own
     * injection can fill its fields.
     */
    public static class ProbeFragment extends BaseActivity {
    }

    @Test
    public void applicationInjectsActivitiesAndFragments() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SBApp);
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        assertNotNull(activity.commonUtils);
        assertNotNull(activity.config);
        assertNotNull(activity.formValidator);
        assertNotNull(activity.gson);
        assertNotNull(activity.preferences);
        assertNotNull(activity.apiService);
        assertNotNull(activity.decimalFormat);
        assertNotNull(activity.retrofit);
        // the same singletons reach a second activity and a fragment
        InjectedActivity other = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        // The same instance, not merely an equal one, so every injection gets the one gson the
        // component holds.
        assertSame(activity.gson, other.gson);

        ProbeFragment fragment = new ProbeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();
        assertSame(activity.commonUtils, fragment.commonUtils);
        assertSame(activity.config, fragment.config);
        assertNotNull(fragment.formValidator);
        assertNotNull(fragment.apiService);
        assertNotNull(fragment.decimalFormat);
        assertNotNull(fragment.retrofit);
        // 3.14159 formats as 3.14, so the injected format keeps two decimals here.
        assertEquals("3.14", fragment.decimalFormat.format(3.14159));
    }

    @Test
    public void linearLayoutManagerMeasuresItsItems() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        for (int orientation : new int[]{RecyclerView.VERTICAL, RecyclerView.HORIZONTAL}) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new MyLinearLayoutManager(activity, orientation, false));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                    View v = new View(parent.getContext());
                    // Sizes follow the view type: positions 0, 1 and 2 give types 0, 10 and 20, so
                    // the items are 30x40, 40x50 and 50x60.
                    v.setLayoutParams(new RecyclerView.LayoutParams(30 + type, 40 + type));
                    return new RecyclerView.ViewHolder(v) { };
                }

                @Override
                public int getItemViewType(int position) {
                    return position * 10;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 3;
                }
            });
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Unspecified on both axes asks for the wrap-content size the manager computes from
            // its items.
            list.measure(unspecified, unspecified);
            if (orientation == RecyclerView.VERTICAL) {
                // Vertical: the heights add up to 150, and the width is the first item's 30, not
                // the widest item's 50.
                assertEquals(40 + 50 + 60, list.getMeasuredHeight());
                assertEquals(30, list.getMeasuredWidth());
            } else {
                // Horizontal mirrors it: the widths sum to 120 and the height is the first item's
                // 40.
                assertEquals(30 + 40 + 50, list.getMeasuredWidth());
                assertEquals(40, list.getMeasuredHeight());
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
            // Exact specs override the item sizes entirely.
            assertEquals(500, list.getMeasuredWidth());
            assertEquals(20, list.getMeasuredHeight());
            // a bounded parent caps the summed size
            int atMost = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
            list.measure(atMost, atMost);
            // At most 100: vertical keeps width 30 and cuts height from 150 to 100, while
            // horizontal cuts width from 120 to 100 and keeps height 40.
            assertEquals(orientation == RecyclerView.VERTICAL ? 30 : 100, list.getMeasuredWidth());
            assertEquals(orientation == RecyclerView.VERTICAL ? 100 : 40, list.getMeasuredHeight());
        }
    }

    @Test
    public void textViewNormalUsesTheCachedRobotoLight() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        TextViewNormal text = new TextViewNormal(activity);
        activity.setContentView(new FrameLayout(activity));
        assertNotNull(text.getTypeface());
        // assertSame proves the font comes from the cache rather than from a fresh load for each
        // view.
        assertSame(TypefaceCache.loadTypeface("Roboto-Light.ttf", activity), text.getTypeface());
        // A font file that does not exist yields null instead of an exception.
        assertEquals(null, TypefaceCache.loadTypeface("Missing.ttf", activity));
    }
}
