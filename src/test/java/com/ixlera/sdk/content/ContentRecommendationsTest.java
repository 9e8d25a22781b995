/*
 * Exercises the recommendation calls of Content against the test back end that SdkTestSupport
 * starts before each test. Each test builds a RecommendationRequestBody with fluent setters and
 * runs the call through ContentTestSupport.result, which waits for the callback and fails on an
 * error. It then checks the returned items and campaign fields. The itemIds helper flattens a
 * response into one space-separated string, so one assertion covers both the order and the
 * membership of the items.
 */
package com.ixlera.sdk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.content.model.recommendation.FiltersJoinerRule;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRecommendationsTest {

    @Before
    public void start() {
        // Each test needs a started SDK with a reachable back end; the calls below have no base
        // URL without it.
        SdkTestSupport.startSdk();
    }

    /**
     * Joins the item ids in response order, each followed by a space, then trims the last space;
     * an empty list gives an empty string.
     */
    private static String itemIds(RecommendationResponse response) {
        StringBuilder ids = new StringBuilder();
        for (Recommendation recommendation : response.getRecommendations()) {
            ids.append(recommendation.getItemId()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void getRecommendationsV2SendsTheBodysContextExclusionsFiltersAndAttributes() {
        // The body carries a product context, one excluded item, an extra filter joined with AND,
        // and one display attribute; the expected response depends on all of them reaching the
        // back end.
        RecommendationRequestBody body = new RecommendationRequestBody()
                .setProductId("RP-1")
                .setItemsExcluded(new ArrayList<>(List.of("sku-3")))
                .setAdditionalFilters("brand == \"Peak\"")
                .setFiltersJoiner(FiltersJoinerRule.AND)
                .setDisplayAttributes(new ArrayList<>(List.of("name")));

        RecommendationResponse response = ContentTestSupport.result(Content.getRecommendationsV2("similar-shoes", body));

        // sku-3 is absent, matching the item the body excluded.
        assertEquals("sku-2 sku-5", itemIds(response));
        assertEquals("similar-shoes", response.getSlug());
        assertEquals("Similar shoes", response.getName());
        assertEquals("campaign-101", response.getCampaignId());
        assertEquals("hash-101", response.getCampaignHash());
        // The correlation id isn't fixed by the request, so only its presence is checked.
        assertNotNull(response.getCorrelationId());
        Recommendation first = response.getRecommendations().get(0);
        assertEquals("Trail Two", first.getAttribute("name"));
        // Asking for one display attribute still yields two attributes on the item, and the test
        // pins that count.
        assertEquals(2, first.getAttributes().size());
    }

    @Test
    public void getRecommendationsSendsItsBodyToo() {
        // Unlike the V2 test, this body names a source item and joins its filter with OR.
        RecommendationRequestBody body = new RecommendationRequestBody()
                .setItemsIds(new ArrayList<>(List.of("sku-1")))
                .setAdditionalFilters("category == \"socks\"")
                .setFiltersJoiner(FiltersJoinerRule.OR);

        RecommendationResponse response = ContentTestSupport.result(Content.getRecommendations("similar-shoes", body));

        // With the OR join the result widens to three items, and sku-3 appears because nothing is
        // excluded here.
        assertEquals("sku-2 sku-3 sku-4", itemIds(response));
        assertEquals("campaign-101", response.getCampaignId());
    }
}
