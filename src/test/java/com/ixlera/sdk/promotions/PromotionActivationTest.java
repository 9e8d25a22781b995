/*
 * Checks that activating and deactivating promotions, one at a time or in batches, by uuid or by
 * code, changes what later reads from the stub back end return. Each call goes through
 * PromotionCalls.result, which subscribes, waits for an outcome and fails the test on an error.
 * The @Before step deactivates all four codes, so each test starts with an empty active list.
 */
package com.ixlera.sdk.promotions;

import static com.ixlera.sdk.promotions.PromotionCalls.result;
import static org.junit.Assert.assertEquals;

import com.ixlera.sdk.PromotionApi;
import com.ixlera.sdk.PromotionService;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.promotions.model.promotion.Promotion;
import com.ixlera.sdk.promotions.model.promotion.PromotionIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivationTest {

    /**
     * Reads show this uuid as the promotion with code WELCOME10.
     */
    private static final String WELCOME = "5f1c0a4e-1111-4a6b-9c1d-000000000001";

    private PromotionApi promotions;

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        promotions = PromotionService.getInstance();
        // each test starts from nothing active for this client
        result(promotions.batchDeactivatePromotions(Arrays.asList(
                new PromotionIdentifier(null, "WELCOME10"), new PromotionIdentifier(null, "FREESHIP"),
                new PromotionIdentifier(null, "POINTS500"), new PromotionIdentifier(null, "SUMMER15"))));
    }

    /**
     * Collects the codes of the ACTIVE read in the order the back end returns them, so expected
     * lists must follow that order.
     */
    private List<String> activeCodes() {
        List<String> codes = new ArrayList<>();
        for (Promotion p : result(promotions.getPromotions("ACTIVE", null, 10, 1, false, null)).getData()) codes.add(p.getCode());
        return codes;
    }

    @Test
    public void activateAndDeactivateChangeWhatLaterReadsReturn() {
        // Activation by uuid alone, with the second argument null.
        result(promotions.activatePromotion(WELCOME, null));
        assertEquals("ACTIVE", result(promotions.getPromotionByUuid(WELCOME)).getData().getStatus());
        assertEquals(Arrays.asList("WELCOME10"), activeCodes());

        // Deactivation takes the code in the second position, with the uuid left null.
        result(promotions.deactivatePromotion(null, "WELCOME10"));
        // A deactivated promotion goes back to ASSIGNED, the status reads give before any
        // activation.
        assertEquals("ASSIGNED", result(promotions.getPromotionByCode("WELCOME10")).getData().getStatus());
        assertEquals(Arrays.asList(), activeCodes());
    }

    @Test
    public void batchFormsChangeEveryListedPromotion() {
        // An identifier can carry either a uuid in its first slot or a code in its second; this
        // batch mixes both.
        result(promotions.batchActivatePromotions(Arrays.asList(
                new PromotionIdentifier(null, "FREESHIP"), new PromotionIdentifier("5f1c0a4e-3333-4a6b-9c1d-000000000003", null),
                new PromotionIdentifier(null, "SUMMER15"))));
        // The uuid entry is POINTS500, and the list keeps the back end's order rather than the
        // order of the request.
        assertEquals(Arrays.asList("FREESHIP", "POINTS500", "SUMMER15"), activeCodes());

        result(promotions.batchDeactivatePromotions(Arrays.asList(
                new PromotionIdentifier(null, "FREESHIP"), new PromotionIdentifier(null, "SUMMER15"))));
        assertEquals(Arrays.asList("POINTS500"), activeCodes());
    }
}
