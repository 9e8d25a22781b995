/*
 * Checks that list reads, single reads by uuid and by code, and reads of unknown promotions return
 * what the stub back end holds. Successful calls go through PromotionCalls.result. Unknown ones go
 * through PromotionCalls.refusal, which fails unless the outcome is an HTTP error and then returns
 * its status. The expected codes, uuids and values are the stub's stored promotions.
 */
package com.ixlera.sdk.promotions;

import static com.ixlera.sdk.promotions.PromotionCalls.refusal;
import static com.ixlera.sdk.promotions.PromotionCalls.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixlera.sdk.PromotionApi;
import com.ixlera.sdk.PromotionService;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.promotions.model.promotion.Promotion;
import com.ixlera.sdk.promotions.model.promotion.PromotionResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionReadTest {

    private PromotionApi promotions;

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        promotions = PromotionService.getInstance();
    }

    /**
     * Keeps the codes in response order, so comparing lists also checks the back end's ordering.
     */
    private static List<String> codes(PromotionResponse response) {
        List<String> codes = new ArrayList<>();
        for (Promotion p : response.getData()) codes.add(p.getCode());
        return codes;
    }

    @Test
    public void listAndSinglePromotionsComeFromTheBackEnd() {
        // The null status gives every promotion of the client, all four.
        PromotionResponse all = result(promotions.getPromotions(null, null, 10, 1, false, null));
        assertEquals(Arrays.asList("WELCOME10", "FREESHIP", "POINTS500", "SUMMER15"), codes(all));
        // This response carries no meta object.
        assertNull(all.getMeta());
        Promotion first = all.getData().get(0);
        assertEquals("ASSIGNED", first.getStatus());
        // A delta of 0 requires the discount to be exactly 10.
        assertEquals(10.0, first.getDiscountValue(), 0);
        assertEquals("https://img.example/welcome.png", first.getImages().get(0).getUrl());

        // The uuid and code reads in this test resolve to the same records as the list above.
        Promotion byUuid = result(promotions.getPromotionByUuid("5f1c0a4e-3333-4a6b-9c1d-000000000003")).getData();
        assertEquals("POINTS500", byUuid.getCode());
        assertEquals(Integer.valueOf(500), byUuid.getRequireRedeemedPoints());
        Promotion byCode = result(promotions.getPromotionByCode("FREESHIP")).getData();
        assertEquals("5f1c0a4e-2222-4a6b-9c1d-000000000002", byCode.getUuid());
    }

    @Test
    public void unknownPromotionIsRefusedWithNotFound() {
        // refusal returns the HTTP status only when the call failed with an HttpException; any
        // other outcome fails the test.
        assertEquals(404, refusal(promotions.getPromotionByCode("NO-SUCH-CODE")));
        assertEquals(404, refusal(promotions.getPromotionByUuid("00000000-0000-0000-0000-000000000000")));
    }
}
