/*
 * Reads the banner from its launch intent, places the page's fragment in the container, and
 * reports shown, action-clicked or closed through InjectorImpl. The closed flag lets a closing be
 * reported at most once: the action path sets it without reporting, while the back key, the close
 * button and the auto-disappear timer all go through close(). The timer is removed in onDestroy so
 * it does not fire after the activity is gone.
 */
package com.ixlera.sdk.injector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.InjectorImpl;
import com.ixlera.sdk.injector.net.model.inject.page.BasePage;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;
import com.ixlera.sdk.injector.net.model.push.banner.TemplateBanner;
import com.ixlera.sdk.injector.net.model.push.model.banner.AutoDisappear;
import com.ixlera.sdk.injector.ui.pages.BasePageFragment;

/**
 * Shows a banner received by push: its page, whose button starts the page's action and closes
 * the banner, whose close button closes it, and which closes by itself when auto-disappear is on.
 */
public class BannerActivity extends FragmentActivity implements BasePageFragment.PageHost {

    private static final String EXTRA_BANNER = "com.ixlera.sdk.injector.BANNER";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable disappear = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private TemplateBanner banner;
    private boolean closed;

    public static Intent createIntent(Context context, TemplateBanner banner) {
        return new Intent(context, BannerActivity.class).putExtra(EXTRA_BANNER, banner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        banner = getIntent().getParcelableExtra(EXTRA_BANNER);
        PageItem page = banner != null ? banner.getPage() : null;
        // A missing banner or page finishes at once, before any layout is set or a show is
        // reported.
        if (page == null) {
            finish();
            return;
        }
        setContentView(R.layout.ixlera_injector_banner);
        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and the show is not reported a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ixlera_injector_banner_container, page.getFragment())
                    .commit();
            InjectorImpl.reportBannerShown(banner);
        }
        AutoDisappear autoDisappear = banner.getAutoDisappear();
        if (autoDisappear != null && autoDisappear.isEnabled()) {
            // Seconds are turned into milliseconds as a long, so a time of 5 posts close() after
            // 5000 ms.
            handler.postDelayed(disappear, autoDisappear.getTime() * 1000L);
        }
    }

    @Override
    public void onPageAction(BasePage page) {
        InjectorImpl.reportBannerActionClicked(banner, page.getAction());
        InjectorImpl.startAction(this, page.getAction());
        // Marks the banner closed so a close() arriving before onDestroy, for example from the
        // timer, does not also report a closing.
        closed = true;
        finish();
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
            InjectorImpl.reportBannerClosed(banner);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(disappear);
        super.onDestroy();
    }
}
