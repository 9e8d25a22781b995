/*
 * Page type that binds the page's image plus a header and description placed over it by the
 * layout. Background, button and close button come from the base class, and instances must come
 * from newInstance so getPage finds the page.
 */
package com.ixlera.sdk.injector.ui.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextAtopPage;

/**
 * The page's image filling the page, with header and description laid over it.
 */
public class ImageTextAtopFragment extends BasePageFragment<ImageTextAtopPage> {

    /**
     * Sets the arguments that getPage requires; a bare constructor leaves none.
     */
    public static ImageTextAtopFragment newInstance(ImageTextAtopPage page) {
        ImageTextAtopFragment fragment = new ImageTextAtopFragment();
        fragment.setArguments(pageArguments(page));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ixlera_injector_page_image_text_atop;
    }

    @Override
    protected void bindContent(View root, ImageTextAtopPage page) {
        // The image is bound first, then both texts; the layout's order of views, not this order,
        // decides what is drawn on top.
        bindImage((ImageView) root.findViewById(R.id.ixlera_injector_page_image), page.getImage());
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_header), page.getHeader());
        bindText((TextView) root.findViewById(R.id.ixlera_injector_page_description), page.getDescription());
    }
}
