/*
 * Lays a grid content widget out on a 480 dp mdpi screen and checks the column count, the item
 * bounds and the price formatting. The test starts the SDK and routes item images through
 * ContentTestSupport's Picasso handler. It builds an appearance with custom separators and a
 * right-hand currency, then attaches the widget's view to an activity. It waits until the
 * RecyclerView has a GridLayoutManager and three children. The text helper turns each field into
 * its text or a visibility word, so hidden and shown fields are compared the same way.
 */
package com.ixlera.sdk.content;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.widgets.ContentWidget;
import com.ixlera.sdk.content.widgets.layout.ContentWidgetLayout;
import com.ixlera.sdk.content.widgets.layout.HorizontalPosition;
import com.ixlera.sdk.content.widgets.model.ContentWidgetAppearance;
import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A grid widget on a 480 dp wide screen (mdpi: 1 px a dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ContentWidgetGridTest {

    /**
     * Returns "gone" or "invisible" instead of the text for hidden views, so an assertion can tell
     * a collapsed field from one that only keeps its space.
     */
    private static String text(View item, int id) {
        TextView view = item.findViewById(id);
        return view.getVisibility() == View.GONE ? "gone" : view.getVisibility() == View.INVISIBLE ? "invisible" : view.getText().toString();
    }

    @Test
    public void aGridFitsTheColumnsTheWidthHoldsSpacesThemAndWritesPricesAsAsked() {
        SdkTestSupport.startSdk();
        ContentTestSupport.picasso();
        // The true passed to ContentWidgetLayout is what the test relies on to get the
        // GridLayoutManager it waits for below.
        ContentWidgetAppearance appearance = new ContentWidgetAppearance(new ContentWidgetLayout(true));
        // A space groups thousands and a comma marks decimals, so 1299.5 is expected as "1 299,5".
        appearance.priceGroupingSeparator = ' ';
        appearance.priceDecimalSeparator = ',';
        appearance.currencyPosition = HorizontalPosition.RIGHT;
        ContentWidget widget = new ContentWidget(new ContentWidgetOptions("top-picks",
                new RecommendationRequestBody().setAdditionalFilters("brand == \"Fleet\"")), appearance);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The widget's view must be in the activity's window before the RecyclerView measures and
        // creates its children.
        container.addView(widget.getView());

        RecyclerView grid = widget.getView().findViewById(R.id.horizontal_slider);
        // Both conditions are polled because the grid and its items come from the asynchronous
        // load.
        SdkTestSupport.await(() -> grid.getLayoutManager() instanceof GridLayoutManager && grid.getChildCount() == 3);

        // 480 / (150 + 16) gives two columns of 240 px; the 16 px between them is split, none at the edges.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        View third = grid.getChildAt(2);
        // Worked example: with 2 columns each cell is 240 px, so the first item spans 0 to 232 and
        // the second spans 248 to 480.
        assertEquals(0, first.getLeft());
        assertEquals(240 - 8, first.getRight());
        assertEquals(240 + 8, second.getLeft());
        assertEquals(480, second.getRight());
        // The third item starts the second row, one item height of 250 plus 16 px of row spacing
        // down.
        assertEquals(250 + 16, third.getTop());

        // Runner One is discounted, so the others keep the sale price's room.
        assertEquals("1 299,5 $", text(first, R.id.ixlera_item_price));
        assertEquals("999,99 $", text(first, R.id.ixlera_item_sale_price));
        assertEquals("120 $", text(second, R.id.ixlera_item_price));
        // The sale price is invisible, not gone, so the undiscounted item keeps the room the
        // discounted one uses.
        assertEquals("invisible", text(second, R.id.ixlera_item_sale_price));
        // The badge, unlike the sale price, is removed entirely when there is no discount.
        assertEquals("gone", text(second, R.id.ixlera_item_badge));
        assertEquals("9,99 $", text(third, R.id.ixlera_item_price));
    }
}
