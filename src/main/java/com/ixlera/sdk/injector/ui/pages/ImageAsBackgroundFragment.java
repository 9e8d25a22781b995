/*
 * Page type whose single image fills the layout, with no header or description. Background and
 * buttons come from the base class.
 */
package com.ixlera.sdk.injector.ui.pages;

import android.view.View;
import android.widget.ImageView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageAsBackgroundPage;

/**
 * The page's image filling the page, with no text.
 */
public class ImageAsBackgroundFragment extends BasePageFragment<ImageAsBackgroundPage> {

    /**
     * Sets the arguments that getPage requires; a bare constructor leaves none.
     */
    public static ImageAsBackgroundFragment newInstance(ImageAsBackgroundPage page) {
        ImageAsBackgroundFragment fragment = new ImageAsBackgroundFragment();
        fragment.setArguments(pageArguments(page));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ixlera_injector_page_image_background;
    }

    @Override
    protected void bindContent(View root, ImageAsBackgroundPage page) {
        // Image loading is delegated to ViewUtils.loadImage through the base class's bindImage.
        bindImage((ImageView) root.findViewById(R.id.ixlera_injector_page_image), page.getImage());
    }
}
