/*
 * Renders one page model that arrives in the fragment's arguments as a Parcelable under ARG_PAGE.
 * onCreateView inflates the subclass's layout, then binds the background colour, the action
 * button, the close button and finally the subclass's own views through bindContent. Button and
 * close presses are forwarded to the hosting activity only when it implements PageHost; otherwise
 * they are dropped. Subclasses are created through static factories that call pageArguments,
 * because getPage reads the page back from the arguments on every view creation rather than from a
 * field.
 */
package com.ixlera.sdk.injector.ui.pages;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlera.sdk.R;
import com.ixlera.sdk.core.utils.ViewUtils;
import com.ixlera.sdk.injector.net.model.inject.model.Background;
import com.ixlera.sdk.injector.net.model.inject.model.Button;
import com.ixlera.sdk.injector.net.model.inject.model.CloseButton;
import com.ixlera.sdk.injector.net.model.inject.model.Image;
import com.ixlera.sdk.injector.net.model.inject.model.Text;
import com.ixlera.sdk.injector.net.model.inject.page.Alignment;
import com.ixlera.sdk.injector.net.model.inject.page.BasePage;

/**
 * Shows one page: its background, its button and its close button, plus what the page type adds.
 * The screen holding the fragment (banner or walkthrough) handles the button and close presses.
 */
public abstract class BasePageFragment<P extends BasePage> extends Fragment {

    /**
     * Bundle key shared by pageArguments and getPage; both must use it or getPage returns null.
     */
    static final String ARG_PAGE = "ixlera_page";

    /**
     * Implemented by the activity that shows the pages.
     */
    public interface PageHost {
        /**
         * Receives the same page instance the fragment bound, so the host can tell which page of
         * several fired the action.
         */
        void onPageAction(BasePage page);

        void onPageClose(BasePage page);
    }

    /**
     * Each subclass's newInstance passes this to setArguments; fragment arguments are restored
     * when the fragment is recreated, so the page survives configuration changes without extra
     * state.
     */
    static Bundle pageArguments(BasePage page) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PAGE, page);
        return arguments;
    }

    /**
     * The layout must contain an ixlera_injector_page_button Button and an
     * ixlera_injector_page_close view whose parent is a FrameLayout, since onCreateView binds both
     * for every page type.
     */
    protected abstract int getLayoutId();

    /**
     * Fills the views only this page type has.
     */
    protected abstract void bindContent(View root, P page);

    /**
     * The cast is unchecked: whatever page was stored is returned as P. requireArguments throws
     * IllegalStateException when the fragment was built without setArguments.
     */
    @SuppressWarnings("unchecked")
    public P getPage() {
        return (P) requireArguments().getParcelable(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Read once so the background, both buttons and bindContent all use one instance, which
        // the click listeners also capture.
        final P page = getPage();
        bindBackground(root, page.getBackground());
        bindButton(root.findViewById(R.id.ixlera_injector_page_button), page);
        bindCloseButton(root.findViewById(R.id.ixlera_injector_page_close), page);
        bindContent(root, page);
        return root;
    }

    private void bindBackground(View root, Background background) {
        // ViewUtils.addAlpha merges the colour and alpha into one string that Color.parseColor
        // must accept; a value it cannot parse throws IllegalArgumentException and no view is
        // created.
        root.setBackgroundColor(Color.parseColor(ViewUtils.addAlpha(background.getColor(), background.getAlpha())));
    }

    private void bindButton(android.widget.Button view, final P page) {
        Button button = page.getButton();
        // A disabled button is set to GONE, so it takes no layout space, and it gets no click
        // listener.
        if (!button.isEnabled()) {
            view.setVisibility(View.GONE);
            return;
        }
        // Visibility is set explicitly rather than left to the layout's default, so an enabled
        // button always shows.
        view.setVisibility(View.VISIBLE);
        view.setText(button.getText());
        view.setTextColor(Color.parseColor(button.getTextColor()));
        // A new GradientDrawable replaces the layout's background, carrying both the fill colour
        // and the rounded corners; the radius is given in dp and converted to pixels for this
        // view's context.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(button.getButtonColor()));
        shape.setCornerRadius(ViewUtils.dp2px(button.getCornerRadius(), view.getContext()));
        view.setBackground(shape);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is looked up at click time, so a click after the fragment has left its
                // activity finds no host and does nothing.
                PageHost host = pageHost();
                if (host != null) {
                    host.onPageAction(page);
                }
            }
        });
    }

    private void bindCloseButton(View view, final P page) {
        CloseButton closeButton = page.getCloseButton();
        if (!closeButton.isEnabled()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // This cast throws ClassCastException unless the close view's parent is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The button is always pinned to the top; only Alignment.LEFT puts it on the left, and
        // every other value, null included, puts it on the right.
        params.gravity = Gravity.TOP | (closeButton.getAlignment() == Alignment.LEFT ? Gravity.LEFT : Gravity.RIGHT);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageHost host = pageHost();
                if (host != null) {
                    host.onPageClose(page);
                }
            }
        });
    }

    /**
     * The size is applied in sp, so it scales with the user's font setting; the colour is combined
     * with its alpha in the same way as the background.
     */
    protected void bindText(TextView view, Text text) {
        view.setText(text.getText());
        view.setTextColor(Color.parseColor(ViewUtils.addAlpha(text.getColor(), text.getAlpha())));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.getSize());
    }

    protected void bindImage(ImageView view, Image image) {
        ViewUtils.loadImage(view, image);
    }

    /**
     * Returns null when the fragment is detached (getActivity is null) or the activity does not
     * implement PageHost.
     */
    private PageHost pageHost() {
        return getActivity() instanceof PageHost ? (PageHost) getActivity() : null;
    }
}
