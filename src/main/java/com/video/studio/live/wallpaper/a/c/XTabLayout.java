/*
 * Keeps three things in step: the tabs list with each tab's position, the tab views in tabStrip in
 * the same order, and selectedTab. Clicks go through Tab.select to selectTab, which updates
 * selected states, notifies listeners from the last added to the first and moves the pager. The
 * pager's onPageSelected calls back in but skips the tab that is already selected, which ends the
 * round trip. Adapter swaps and data-set changes both end in populateFromPagerAdapter, which drops
 * every tab, rebuilds the tabs from page titles and selects the pager's current page.
 */
package com.video.studio.live.wallpaper.a.c;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs bound to a ViewPager. Each tab shows its custom view (or its title when it has
 * none); selecting a tab moves the pager, and paging selects the tab. setupWithViewPager creates
 * one tab per adapter page and recreates them whenever the adapter's data set changes.
 */
public class XTabLayout extends HorizontalScrollView {
    /**
     * Mode 0: tabs keep their own width and the strip scrolls.
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * Mode 1: tabs share the width of the layout equally.
     */
    public static final int MODE_FIXED = 1;

    /**
     * A tab's index here equals its position and its child index in tabStrip, because tabs are
     * only appended or all cleared together.
     */
    public final List<Tab> tabs = new ArrayList<>();
    /**
     * The only child of the scroll view; fillViewport stretches it to full width, so MODE_FIXED
     * weights have room to share.
     */
    public final LinearLayout tabStrip;
    /**
     * Called from the last added to the first; addOnTabSelectedListener rejects duplicates.
     */
    public final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    /**
     * Defaults to fixed, so tabs added before any setTabMode split the width.
     */
    public int tabMode = MODE_FIXED;
    /**
     * Null when nothing is selected, including right after removeAllTabs.
     */
    public Tab selectedTab;
    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    /**
     * Created once on first use and reused across pagers and adapters, so the same instance can
     * later be unregistered.
     */
    public DataSetObserver pagerAdapterObserver;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public ViewPager.OnAdapterChangeListener adapterChangeListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Listener of tab selection changes.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * One tab: its view in the strip holds either the custom view or a title text.
     */
    public static class Tab {
        public View customView;
        public CharSequence text;
        /**
         * -1 until the tab is added, and again after removeAllTabs.
         */
        public int position = -1;
        /**
         * Cleared by removeAllTabs, after which select does nothing and isSelected is false.
         */
        public XTabLayout parent;
        /**
         * Created by newTab; while it is null, updateView returns early.
         */
        public FrameLayout view;

        public View getCustomView() {
            return customView;
        }

        /**
         * Redraws at once when the tab already has its view.
         */
        public Tab setCustomView(@Nullable View view) {
            customView = view;
            updateView();
            return this;
        }

        public Tab setText(@Nullable CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return parent != null && parent.selectedTab == this;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        /**
         * Puts the custom view, or else a title text, into this tab's view.
         */
        public void updateView() {
            if (view == null) {
                return;
            }
            view.removeAllViews();
            if (customView != null) {
                // A view can have only one parent, so it is detached from any earlier one before
                // being added here.
                ViewParent oldParent = customView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(customView);
                }
                view.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            } else if (text != null) {
                TextView textView = new TextView(view.getContext());
                textView.setText(text);
                textView.setGravity(Gravity.CENTER);
                view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Applied again after the rebuild, so the new children pick up the frame's selected
            // state.
            view.setSelected(isSelected());
        }
    }

    @NonNull
    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = new FrameLayout(getContext());
        tab.view.setClickable(true);
        // Clicks route through select, so they behave like selectTab, including reselection.
        tab.view.setOnClickListener(v -> tab.select());
        return tab;
    }

    public void addTab(@NonNull Tab tab) {
        // Only the first tab added this way becomes selected.
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(@NonNull Tab tab, boolean setSelected) {
        // Position is the append index, e.g. the third tab added gets 2.
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, createTabLayoutParams());
        // Refreshes the content and selected state after the tab joins the strip.
        tab.updateView();
        if (setSelected) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        // Out-of-range indexes, including negatives, return null instead of throwing.
        return (index < 0 || index >= tabs.size()) ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /**
     * selectedTab is cleared without any onTabUnselected call to listeners.
     */
    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            // Old Tab objects are detached, so they can no longer select or report selection here.
            tab.position = -1;
            tab.parent = null;
        }
        tabs.clear();
        selectedTab = null;
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        // Existing tabs get new layout params, so a mode change reflows tabs already added.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setLayoutParams(createTabLayoutParams());
        }
        tabStrip.requestLayout();
    }

    public LinearLayout.LayoutParams createTabLayoutParams() {
        if (tabMode == MODE_FIXED) {
            // Width 0 with weight 1 splits the strip equally, e.g. 4 tabs in 1080 px get 270 px
            // each.
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        // Adding the same listener twice keeps a single registration.
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    /**
     * Selects the tab, tells the listeners and moves the bound pager to it. Selecting the selected
     * tab again reports a reselection.
     */
    public void selectTab(@Nullable Tab tab) {
        Tab current = selectedTab;
        // For the same tab only reselection is reported and the pager is not moved; two nulls
        // report nothing.
        if (current == tab) {
            if (current != null) {
                for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                    selectedListeners.get(i).onTabReselected(current);
                }
            }
            return;
        }
        // Set before the callbacks, so listeners already see the new selection through isSelected
        // and getSelectedTabPosition.
        selectedTab = tab;
        if (current != null) {
            current.view.setSelected(false);
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            tab.view.setSelected(true);
            if (tabMode == MODE_SCROLLABLE) {
                // Posted so layout positions are known, then centres the tab: left 600, tab width
                // 200 and strip width 1000 give 600 - 400 = 200, never below 0.
                post(() -> smoothScrollTo(Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2), 0));
            }
            // Moves the pager only when it shows another page; tabs without a position leave it
            // alone.
            if (viewPager != null && tab.position >= 0 && viewPager.getCurrentItem() != tab.position) {
                viewPager.setCurrentItem(tab.position);
            }
            for (int i = selectedListeners.size() - 1; i >= 0; i--) {
                selectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * Binds the tabs to the pager: one tab per page, titled by getPageTitle, kept in step with the
     * pager's selection and rebuilt when the adapter's data set changes.
     */
    public void setupWithViewPager(@Nullable ViewPager pager) {
        // Unhooks from the previous pager first, so its events stop reaching this layout.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        // A null pager clears the adapter and every tab.
        if (pager == null) {
            setPagerAdapter(null);
            return;
        }
        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Tab tab = getTabAt(position);
                    // selectTab sets selectedTab before moving the pager, so the echoed page
                    // change lands here and is skipped, with no reselection reported.
                    if (tab != null && tab != selectedTab) {
                        selectTab(tab);
                    }
                }
            };
        }
        if (adapterChangeListener == null) {
            adapterChangeListener = (changedPager, oldAdapter, newAdapter) -> {
                // Ignores notices from a pager this layout is no longer bound to.
                if (changedPager == viewPager) {
                    setPagerAdapter(newAdapter);
                }
            };
        }
        pager.addOnPageChangeListener(pageChangeListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        // Builds the tabs at once from the pager's current adapter, which may be null.
        setPagerAdapter(pager.getAdapter());
    }

    public void setPagerAdapter(@Nullable PagerAdapter adapter) {
        // Only one adapter is observed at a time.
        if (pagerAdapter != null && pagerAdapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            if (pagerAdapterObserver == null) {
                pagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // Every change rebuilds all tabs, so custom views set on the old Tab
                        // objects are not carried over.
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(pagerAdapterObserver);
        }
        // Also runs for a null adapter, which leaves the strip empty.
        populateFromPagerAdapter();
    }

    public void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        if (viewPager != null && count > 0) {
            int current = viewPager.getCurrentItem();
            // Clamps the pager's index into range, e.g. current 5 with 3 pages selects tab 2;
            // listeners get onTabSelected with no preceding unselect, since selectedTab was
            // cleared.
            selectTab(getTabAt(Math.min(Math.max(current, 0), count - 1)));
        }
    }
}
