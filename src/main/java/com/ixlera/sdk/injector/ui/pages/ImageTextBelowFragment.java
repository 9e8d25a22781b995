/*
 * Page type that binds the page's image with a header and description laid out below it.
 * Background and buttons are handled by the base class; instances come from newInstance so the
 * page is in the arguments.
 */
package com.ixlera.sdk.injector.ui.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextBelowPage;

/**
 * The page's image above its header and description.
 */
public class ImageTextBelowFragment extends BasePageFragment<ImageTextBelowPage> {

    /**
     * Sets the arguments that getPage requires; a bare constructor leaves none.
     */
    public static ImageTextBelowFragment newInstance(ImageTextBelowPage page) {
        ImageTextBelowFragment fragment = new ImageTextBelowFragment();
        fragment.setArguments(pageArguments(page));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ixlera_injector_page_image_text_below;
    }

    @Override
    protected void bindContent(View root, ImageTextBelowPage page) {
        // The image, the header and the description are bound by the same helpers as in the
        // overlay page type.
        bindImage((ImageView) root.findViewById(R.id.ixlera_injector_page_image), page.getImage());
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_header), page.getHeader());
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_description), page.getDescription());
    }
}
