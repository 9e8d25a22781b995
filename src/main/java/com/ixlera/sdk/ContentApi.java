package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;

import java.util.List;

import kd.g_2;
import sh.a_2;
import sh.f_2;
import sh.o_2;
import sh.s_2;
import sh.t_2;

public interface ContentApi {

    /**
     * feedSlug fills the {feedSlug} placeholder of the v3 screen-views path.
     */
    @f_2("schema-service/v3/screen-views/{feedSlug}/generate")
    g_2<ScreenView>
    getScreenView(@s_2("feedSlug") String feedSlug);

    /**
     * Shares its path with getDocumentBySlug. The two differ only in annotation and request body,
     * and feedSlug here binds to {slug_name}.
     */
    @o_2("schema-service/document/slug/{slug_name}")
    g_2<RecommendationResponse>
    getRecommendationBySlug(@s_2("slug_name") String feedSlug, @a_2 RecommendationRequestBody requestBody);

    @f_2("schema-service/document/{type}/{type_value}")
    g_2<List<Object>>
    getDocumentsByType(@s_2("type") String type, @s_2("type_value") String typeValue, @t_2("version") String version);

    @f_2("schema-service/document/slug/{slug_name}")
    g_2<Object>
    getDocumentBySlug(@s_2("slug_name") String slug);

    /**
     * Same path as getDocument; this variant carries a request body and returns a
     * RecommendationResponse.
     */
    @o_2("schema-service/v2/documents/{slug}/generate")
    g_2<RecommendationResponse>
    generateDocumentRecommendation(@s_2("slug") String slug, @a_2 RecommendationRequestBody requestBody);

    @f_2("schema-service/v2/screenViews/generate")
    g_2<ScreenViewResponse>
    getScreenViews();

    /**
     * Takes no body and maps the response to Document.
     */
    @f_2("schema-service/v2/documents/{slug}/generate")
    g_2<Document> getDocument(@s_2("slug") String slug);
}
