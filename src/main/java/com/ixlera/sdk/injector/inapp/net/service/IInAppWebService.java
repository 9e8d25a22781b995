package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;

import io.reactivex.rxjava3.core.Observable;

public interface IInAppWebService {

    Observable<CheckAbxAndSegment> checkAbxAndSegments(CheckAbxAndSegmentPayload payload);

    Observable<DefinitionSegments> getDefinitions();

    /**
     * test is a boxed Boolean and may be null. The implementation passes it on
     * unchanged together with the payload.
     */
    Observable<RenderJinja> renderJinjaOrForceCheckSegment(Boolean test, RenderJinjaOrCheckSegmentPayload payload);

}
