/*
 * Sorts a copy of the walkthrough's pages by index and serves them through a
 * FragmentStatePagerAdapter. Looping is simulated: the adapter reports LOOP_ROUNDS copies of the
 * pages and the pager starts in the middle, so every position maps to a slide by position modulo
 * page count. Shown, slide, action-clicked and closed events go to InjectorImpl, and the closed
 * flag keeps a closing from being reported twice or after an action. Looping needs loop enabled
 * and more than one page.
 */
package com.ixlera.sdk.injector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlera.sdk.R;
import com.ixlera.sdk.core.utils.ViewUtils;
import com.ixlera.sdk.injector.InjectorImpl;
import com.ixlera.sdk.injector.net.model.inject.page.BasePage;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.ui.pages.BasePageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a walkthrough's pages in a pager, in index order. With loop enabled, swiping past the
 * last page goes on to the first; with indicators visible, a row of dots marks the page shown.
 * A page's button starts its action and closes the walkthrough; a button with no such action
 * goes to the next page (and closes on the last one).
 */
public class WalkthroughActivity extends FragmentActivity implements BasePageFragment.PageHost {

    private static final String EXTRA_WALKTHROUGH = "com.ixlera.sdk.injector.WALKTHROUGH";
    /**
     * Number of copies of the page list the adapter exposes when looping; starting at the middle
     * copy leaves about 500 rounds of swiping in each direction.
     */
    private static final int LOOP_ROUNDS = 1000;
    /**
     * Alpha of every dot except the one marking the current slide.
     */
    private static final float INDICATOR_DIM = 0.4f;

    private WalkthroughResponse walkthrough;
    private List<PageItem> pages;
    private ViewPager pager;
    private LinearLayout indicators;
    private boolean closed;

    public static Intent createIntent(Context context, WalkthroughResponse walkthrough) {
        return new Intent(context, WalkthroughActivity.class).putExtra(EXTRA_WALKTHROUGH, walkthrough);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walkthrough = getIntent().getParcelableExtra(EXTRA_WALKTHROUGH);
        // No walkthrough or no pages finishes at once; past this point pages.size() is at least
        // one, so the modulo operations below never divide by zero.
        if (walkthrough == null || walkthrough.getPages().isEmpty()) {
            finish();
            return;
        }
        // A sorted copy, leaving the received list's order untouched; pages indexed 2, 0, 1 are
        // shown in the order 0, 1, 2.
        pages = new ArrayList<>(walkthrough.getPages());
        Collections.sort(pages, new Comparator<PageItem>() {
            @Override
            public int compare(PageItem first, PageItem second) {
                return Integer.compare(first.getIndex(), second.getIndex());
            }
        });

        setContentView(R.layout.ixlera_injector_walkthrough);
        pager = findViewById(R.id.ixlera_injector_walkthrough_pager);
        indicators = findViewById(R.id.ixlera_injector_walkthrough_indicators);

        pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        buildIndicators();
        if (savedInstanceState == null) {
            // With 3 pages and looping, the start position is 3 * 500 = 1500, which is slide 0 in
            // the middle of 3000 positions. Only done on first creation; after recreation the
            // pager restores its position and the show is not reported again.
            pager.setCurrentItem(isLooping() ? pages.size() * (LOOP_ROUNDS / 2) : 0, false);
            InjectorImpl.reportWalkthroughShown(walkthrough);
            InjectorImpl.reportWalkthroughSlide(walkthrough, 0);
        }
        // Runs for restored state too, so the dots match the slide the pager came back to.
        selectIndicator(currentSlide());
        // Added after the initial setCurrentItem, so the jump to the start position does not
        // report a second slide 0.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, position 1502 with 3 pages is slide 2.
                int slide = position % pages.size();
                selectIndicator(slide);
                InjectorImpl.reportWalkthroughSlide(walkthrough, slide);
            }
        });
    }

    private boolean isLooping() {
        return walkthrough.isLoopEnabled() && pages.size() > 1;
    }

    private int currentSlide() {
        return pager.getCurrentItem() % pages.size();
    }

    private void buildIndicators() {
        if (!walkthrough.areIndicatorsVisible()) {
            indicators.setVisibility(View.GONE);
            return;
        }
        indicators.setVisibility(View.VISIBLE);
        // Dots are 8 dp squares with a 4 dp margin on every side, rounded to whole pixels.
        int size = Math.round(ViewUtils.dp2px(8, this));
        int margin = Math.round(ViewUtils.dp2px(4, this));
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.ixlera_injector_indicator);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            indicators.addView(dot, params);
        }
    }

    private void selectIndicator(int slide) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // When indicators are hidden no dots were added, so this changes nothing.
            indicators.getChildAt(i).setAlpha(i == slide ? 1f : INDICATOR_DIM);
        }
    }

    @Override
    public void onPageAction(BasePage page) {
        int slide = currentSlide();
        InjectorImpl.reportWalkthroughActionClicked(walkthrough, slide, page.getAction());
        // When startAction returns true the walkthrough finishes with closed set, so no closing is
        // reported; otherwise the button acts as a next button.
        if (InjectorImpl.startAction(this, page.getAction())) {
            closed = true;
            finish();
        } else if (isLooping() || slide < pages.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        } else {
            close();
        }
    }

    @Override
    public void onPageClose(BasePage page) {
        close();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (!closed) {
            closed = true;
            InjectorImpl.reportWalkthroughClosed(walkthrough);
        }
        finish();
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter(FragmentManager manager) {
            // Only the current fragment is resumed; FragmentStatePagerAdapter keeps fragments only
            // near the current position and saves the state of the rest, so 3000 looping positions
            // stay affordable.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment of its page, so the same page in different rounds
            // is shown by separate fragments.
            return pages.get(position % pages.size()).getFragment();
        }

        @Override
        public int getCount() {
            // Three pages give 3000 positions when looping and 3 otherwise.
            return isLooping() ? pages.size() * LOOP_ROUNDS : pages.size();
        }
    }
}
