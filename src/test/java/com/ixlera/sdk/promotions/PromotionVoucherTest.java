/*
 * Checks, under Robolectric with the SDK started, that a voucher assigned to the current client
 * comes from the given pool and carries that client. It also checks that a repeated
 * getOrAssignVoucher returns the code the client already holds, while assignVoucher draws a
 * different one. The list of assigned vouchers must grow by exactly those two codes.
 */
package com.ixlera.sdk.promotions;

import static com.ixlera.sdk.promotions.PromotionCalls.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.PromotionApi;
import com.ixlera.sdk.PromotionService;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.promotions.model.AssignVoucherResponse;
import com.ixlera.sdk.promotions.model.VoucherCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionVoucherTest {

    private static final String WELCOME_POOL = "a0d3b9e2-aaaa-4c2e-8f00-000000000001";

    private PromotionApi promotions;

    @Before
    public void start() {
        // Runs before each test, so the service is fetched only after the SDK has been started.
        SdkTestSupport.startSdk();
        promotions = PromotionService.getInstance();
    }

    private List<String> assignedCodes() {
        List<String> codes = new ArrayList<>();
        // result unwraps each call's answer. The codes of every voucher assigned so far are
        // collected, so the test can compare counts and look for specific codes.
        for (VoucherCode c : result(promotions.getAssignedVouchers()).getItems()) codes.add(c.getCode());
        return codes;
    }

    @Test
    public void vouchersAreAssignedFromThePoolAndGetOrAssignKeepsTheClientsCode() {
        String client = Client.getUuid();
        // Counted before any assignment, so the last check tests how much the list grows rather
        // than a fixed total.
        int before = assignedCodes().size();

        AssignVoucherResponse first = result(promotions.getOrAssignVoucher(WELCOME_POOL, client));
        assertEquals(client, first.getAssignedCode().getClientUuid());
        assertEquals(WELCOME_POOL, first.getAssignedCode().getPoolUuid());
        // asked again, the client gets the code it holds, not a new one
        AssignVoucherResponse again = result(promotions.getOrAssignVoucher(WELCOME_POOL, client));
        assertEquals(first.getAssignedCode().getCode(), again.getAssignedCode().getCode());
        // assign draws a further code from the same pool
        String further = result(promotions.assignVoucher(WELCOME_POOL, client)).getAssignedCode().getCode();
        assertNotEquals(first.getAssignedCode().getCode(), further);

        List<String> codes = assignedCodes();
        // There are two new codes, from the first getOrAssign and from the assign. The repeated
        // getOrAssign adds none.
        assertEquals(before + 2, codes.size());
        assertTrue(codes.containsAll(Arrays.asList(first.getAssignedCode().getCode(), further)));
    }
}
