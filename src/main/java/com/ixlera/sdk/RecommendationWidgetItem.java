/*
 * Adapts one recommendation and its widget data model for display and tracking. The constructor
 * stores the campaign context and computes the discount flag once. The accessors read the data
 * model and fall back to fixed badge colours or null when values are absent. trackSeen sends a
 * seen event at most once until setSeen(false) resets it, while trackClick sends on every call.
 * onCustomAction must run before onButtonClick, because the button handler reads the ActionHandler
 * it installs. It sends a like event for the predefined like action and then always forwards the
 * click to the action's listener.
 */
package com.ixlera.sdk;

import android.graphics.Color;
import android.widget.ImageButton;

import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;
import com.ixlera.sdk.content.widgets.action.PredefinedActionType;
import com.ixlera.sdk.content.widgets.dataModel.ContentWidgetRecommendationDataModel;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;
import com.ixlera.sdk.content.widgets.layout.HorizontalPosition;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.event.model.ai.RecommendationClickEvent;
import com.ixlera.sdk.event.model.ai.RecommendationSeenEvent;

public class RecommendationWidgetItem extends RecommendationItem {

    private ContentWidgetRecommendationDataModel dataModel;
    private boolean discounted = false;
    private String campaignHash;
    private String campaignId;
    private String recommendationSource;
    private Recommendation recommendation;
    private boolean seen = false;

    @Override
    public int getViewType() {
        return 0;
    }

    public RecommendationWidgetItem(ContentWidgetRecommendationDataModel dataModel, Recommendation recommendation, String campaignHash, String campaignId, String recommendationSource) {
        this.dataModel = dataModel;
        this.campaignHash = campaignHash;
        this.campaignId = campaignId;
        this.recommendationSource = recommendationSource;
        this.recommendation = recommendation;
        // The flag is computed once here and does not follow later changes to the data model.
        computeDiscount();
    }

    @Override
    public void onCustomAction(ImageButtonCustomAction buttonAction) {
        // Sets the inherited actionHandler; onButtonClick reads it, so this has to run before any
        // button click.
        this.actionHandler = new ActionHandler(buttonAction);
        this.actionHandler.bind(this, buttonAction.isSelectable());
    }

    private void computeDiscount() {
        // With no sale price there is never a discount. Otherwise both strings must parse as
        // floats, or NumberFormatException leaves the constructor, for example with "1,299.00".
        if (dataModel.getSalePrice() == null) {
            discounted = false;
        } else {
            float price = Float.parseFloat(dataModel.getPrice());
            float salePrice = Float.parseFloat(dataModel.getSalePrice());

            // Example: a price of "19.99" and a sale price of "14.99" give true, while equal
            // prices leave the flag false.
            if (price > salePrice) {
                discounted = true;
            }
        }
    }

    public int getBadgeColor() {
        // Without a badge model the badge falls back to black, no text and white text colour.
        if (dataModel.getBadgeDataModel() != null) {
            return dataModel.getBadgeDataModel().getColor();
        } else {
            return Color.BLACK;
        }
    }

    public String getBadgeText() {
        if (dataModel.getBadgeDataModel() != null) {
            return dataModel.getBadgeDataModel().getText();
        } else {
            return null;
        }
    }

    public int getBadgeTextColor() {
        if (dataModel.getBadgeDataModel() != null) {
            return dataModel.getBadgeDataModel().getTextColor();
        } else {
            return Color.WHITE;
        }
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getRecommendationSource() {
        return recommendationSource;
    }

    public String getPriceCurrency() {
        return PriceCurrencyFormatter.format(dataModel.getPriceCurrency());
    }

    public String getImage() {
        return dataModel.getImage();
    }

    public String getItemIdentifier() {
        return dataModel.getItemIdentifier();
    }

    public String getLabel() {
        return dataModel.getLabel();
    }

    public String getLoyaltyPoints() {
        return dataModel.getLoyaltyPoints();
    }

    @Override
    public Recommendation getRecommendation() {
        return recommendation;
    }

    public String getPrice() {
        if (dataModel.getPrice() != null) {
            return dataModel.getPrice();
        } else {
            return null;
        }
    }

    public String getItemId() {
        return recommendation.getItemId();
    }

    public String getSalePrice() {
        if (dataModel.getSalePrice() != null) {
            return dataModel.getSalePrice();
        } else {
            return null;
        }
    }

    public String getSubName() {
        return dataModel.getSubName();
    }

    public String getName() {
        return dataModel.getName();
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public boolean isSeen() {
        return seen;
    }

    public void trackSeen() {
        // The event is sent only on the first call. Calling setSeen(false) allows it to be sent
        // again.
        if (!isSeen()) {
            Tracker.send(
                    new RecommendationSeenEvent(getName(), getItemId(), getName(), getCampaignId(), getCampaignHash())
            );
            setSeen(true);
        }
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    @Override
    public void trackClick() {
        // Unlike trackSeen, there is no guard here, so every call sends a click event.
        Tracker.send(
                new RecommendationClickEvent(getName(), recommendation.getItemId(), getName(), getCampaignId(), getCampaignHash())
        );
    }

    public String formatPrice(String price, char grouping, char decimal, HorizontalPosition currencyLocation) {
        String formattedPrice = null;

        if (price != null) {
            // TextReplacer puts the given grouping and decimal characters in place of the
            // separators. A null price is passed on to the format unchanged.
            formattedPrice = TextReplacer.replaceSeparators(price, grouping, decimal);
        }

        // With LEFT the currency is the first format argument. RIGHT and any other value,
        // including null, put the price first.
        if (currencyLocation == HorizontalPosition.LEFT) {
            return Ixlera.getApplicationContext().getString(R.string.price_format, getPriceCurrency(), formattedPrice);
        } else if (currencyLocation == HorizontalPosition.RIGHT) {
            return Ixlera.getApplicationContext().getString(R.string.price_format, formattedPrice, getPriceCurrency());
        } else {
            return Ixlera.getApplicationContext().getString(R.string.price_format, formattedPrice, getPriceCurrency());
        }
    }

    public void onButtonClick(ImageButton button) {

        // String.matches treats the SEND_LIKE_EVENT value as a regular expression that must match
        // the whole action string.
        if(actionHandler.customAction.predefinedAction.getPredefinedAction().matches(PredefinedActionType.SEND_LIKE_EVENT.getPredefinedAction())) {

            Tracker.send(new CustomEvent(actionHandler.getEventAction(actionHandler.actionName), dataModel.getName(),

                    new TrackerParams.Builder()
                            .add("productId", recommendation.getItemId())
                            .add("name", dataModel.getName())
                            .add("campaignId", campaignId)
                            .add("campaignHash", campaignHash)
                            .build()
            ));
        }

        // The listener is called on every click, whether or not a like event was sent.
        actionHandler.customAction.listener.onReceiveClickAction(recommendation, actionHandler.actionName, button);
    }
}
