/*
 * Inflates the recommendation item layout and fills each row from a RecommendationWidgetItem,
 * styled by the widget's appearance and options. updateItems scans the whole list first and
 * records whether any item is discounted; onBindViewHolder then reads that flag to decide whether
 * an undiscounted row keeps an empty sale-price slot. Since RecyclerView reuses views, every bind
 * sets or clears each field's text, visibility, paint flags and listeners rather than relying on
 * what the view last showed.
 */
package com.ixlera.sdk;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;
import com.ixlera.sdk.content.widgets.model.ContentWidgetAppearance;
import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Builds and fills the view of a widget item: image (through Picasso), badge, label, name,
 * sub name, prices, loyalty points and the optional image button. A discounted item shows its
 * price struck through beside the sale price; while any item is discounted, the others keep the
 * sale price's room so the rows line up.
 */
public class WidgetItemBinder extends ViewTypeAdapter<RecommendationWidgetItem, WidgetItemBinder.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecommendationItem item);
    }

    private final Context context;
    private final ContentWidgetAppearance appearance;
    private final ContentWidgetOptions options;
    private final OnItemClickListener clickListener;
    /**
     * True when at least one item in the list last passed to updateItems is discounted; an empty
     * list leaves it false.
     */
    private boolean anyDiscounted;

    public WidgetItemBinder(int viewType, Context context, ContentWidgetAppearance appearance, ContentWidgetOptions options,
                            OnItemClickListener clickListener) {
        super(viewType);
        this.context = context;
        this.appearance = appearance;
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, List<RecommendationItem> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.ixlera_content_recommendation_item, parent, false);
        // The row takes its size from the widget's appearance rather than from the inflated
        // layout.
        view.setLayoutParams(appearance.layout.getItemSize());
        return new ItemViewHolder(view);
    }

    @Override
    public void updateItems(List<RecommendationItem> data) {
        // Reset first, so a new list without discounts drops the flag left by an earlier list.
        anyDiscounted = false;
        for (RecommendationItem item : data) {
            if (item instanceof RecommendationWidgetItem && ((RecommendationWidgetItem) item).isDiscounted()) {
                anyDiscounted = true;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecommendationWidgetItem item, ItemViewHolder holder) {
        bindImage(item, holder.image);
        bindText(holder.label, item.getLabel());
        bindText(holder.name, item.getName());
        bindText(holder.subName, item.getSubName());
        bindText(holder.loyaltyPoints, item.getLoyaltyPoints());

        // A null badge text hides the badge; an empty one still shows it, unlike the fields
        // handled by bindText.
        if (item.getBadgeText() != null) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(item.getBadgeText());
            holder.badge.setTextColor(item.getBadgeTextColor());
            holder.badge.setBackgroundColor(item.getBadgeColor());
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // A missing price hides the price view; a present one is formatted with the appearance's
        // separators and currency position.
        bindText(holder.price, item.getPrice() != null ? formatPrice(item, item.getPrice()) : null);
        if (item.isDiscounted()) {
            // The strike flag is added or removed with bit operations so the other paint flags
            // stay, and a reused view that showed a discount loses the strike. Example: flags 0
            // become STRIKE_THRU_TEXT_FLAG here, and the else branch turns them back to 0.
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.salePrice.setVisibility(View.VISIBLE);
            holder.salePrice.setText(formatPrice(item, item.getSalePrice()));
        } else {
            holder.price.setPaintFlags(holder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.salePrice.setText(null);
            // INVISIBLE keeps the sale price's space so this row's price lines up with discounted
            // rows; GONE gives the space back when nothing in the list is discounted.
            holder.salePrice.setVisibility(anyDiscounted ? View.INVISIBLE : View.GONE);
        }

        bindButton(item, holder.button);

        // A new listener on each bind ties the row to its current item, not to the one a recycled
        // view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(item);
            }
        });
    }

    private String formatPrice(RecommendationWidgetItem item, String price) {
        return item.formatPrice(price, appearance.priceGroupingSeparator, appearance.priceDecimalSeparator,
                appearance.currencyPosition);
    }

    private void bindImage(RecommendationWidgetItem item, ImageView image) {
        String url = item.getImage();
        if (url == null || url.trim().isEmpty()) {
            // Cancelling stops an earlier load for this recycled view from arriving later and
            // replacing the placeholder.
            Picasso.get().cancelRequest(image);
            image.setImageResource(R.drawable.ixlera_placeholder);
        } else {
            Picasso.get().load(url).placeholder(R.drawable.ixlera_placeholder).error(R.drawable.ixlera_placeholder).into(image);
        }
    }

    private void bindButton(final RecommendationWidgetItem item, final ImageButton button) {
        ImageButtonCustomAction customAction = options.imageButtonCustomAction;
        // Without a custom action the button is hidden and its old listener dropped.
        if (customAction == null) {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
            return;
        }
        // The item keeps its handler across binds; onCustomAction is called only when there is
        // none or it was made for a different action, so a row scrolled back in keeps the
        // handler's state, which showState then draws on the button.
        if (item.actionHandler == null || item.actionHandler.customAction != customAction) {
            item.onCustomAction(customAction);
        }
        final ActionHandler handler = item.actionHandler;
        button.setVisibility(View.VISIBLE);
        handler.showState(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.onClick(button);
            }
        });
    }

    /**
     * Null and empty text both hide the view, so missing fields take no room in the row.
     */
    private static void bindText(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setText(null);
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up each child view once, when the row is created, so binding does no lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView badge;
        final ImageButton button;
        final TextView label;
        final TextView name;
        final TextView subName;
        final TextView price;
        final TextView salePrice;
        final TextView loyaltyPoints;

        ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ixlera_item_image);
            badge = itemView.findViewById(R.id.ixlera_item_badge);
            button = itemView.findViewById(R.id.ixlera_item_button);
            label = itemView.findViewById(R.id.ixlera_item_label);
            name = itemView.findViewById(R.id.ixlera_item_name);
            subName = itemView.findViewById(R.id.ixlera_item_sub_name);
            price = itemView.findViewById(R.id.ixlera_item_price);
            salePrice = itemView.findViewById(R.id.ixlera_item_sale_price);
            loyaltyPoints = itemView.findViewById(R.id.ixlera_item_loyalty_points);
        }
    }
}
