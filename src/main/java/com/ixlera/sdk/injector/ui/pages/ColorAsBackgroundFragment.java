/*
 * Page type with only a header and a description over the background colour the base class sets.
 * It is built through newInstance so that getPage can find its arguments.
 */
package com.ixlera.sdk.injector.ui.pages;

import android.view.View;
import android.widget.TextView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ColorAsBackgroundPage;

/**
 * Header and description on the page's background colour.
 */
public class ColorAsBackgroundFragment extends BasePageFragment<ColorAsBackgroundPage> {

    /**
     * Use this instead of the constructor; without the arguments, onCreateView fails in getPage.
     */
    public static ColorAsBackgroundFragment newInstance(ColorAsBackgroundPage page) {
        ColorAsBackgroundFragment fragment = new ColorAsBackgroundFragment();
        fragment.setArguments(pageArguments(page));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ixlera_injector_page_color_background;
    }

    @Override
    protected void bindContent(View root, ColorAsBackgroundPage page) {
        // The layout must hold TextViews with both ids, besides the shared button ids.
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_header), page.getHeader());
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_description), page.getDescription());
    }
}
