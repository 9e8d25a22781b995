package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;

import kd.g_2;

public interface IInAppWebService {

    g_2<CheckAbxAndSegment> checkAbxAndSegments(CheckAbxAndSegmentPayload payload);

    g_2<DefinitionSegments> getDefinitions();

    /**
     * forceCheckSegment is a boxed Boolean and may be null. The implementation passes it on
     * unchanged together with the payload.
     */
    g_2<RenderJinja> renderJinjaOrForceCheckSegment(Boolean forceCheckSegment, RenderJinjaOrCheckSegmentPayload payload);

}
