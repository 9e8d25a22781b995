package com.ixlera.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IxleraTest {

    @Test
    public void startSetsWhatThePartsRead() {
        Application application = RuntimeEnvironment.getApplication();
        Ixlera.init(application, "app", "key", "http://127.0.0.1:1/", "salt", false, MessagingServiceType.HMS,
                HostApplicationType.NATIVE, () -> { });

        assertSame(application, Ixlera.getApplicationContext());
        assertEquals("http://127.0.0.1:1/", Ixlera.getBaseUrl());
        assertEquals("key", Ixlera.getClientApiKey());
    }
}
