/*
 * Tests Content's document calls against documents held by the backend stub, reading each result
 * or error through ContentTestSupport. generateDocument fills a template for the current client.
 * getDocument returns a stored document, or a 404 for an unknown slug. getDocuments filters by
 * schema, by schema and version, or by uuid.
 */
package com.ixlera.sdk.content;

import static org.junit.Assert.assertEquals;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.content.model.DocumentsApiQuery;
import com.ixlera.sdk.content.model.DocumentsApiQueryType;
import com.ixlera.sdk.content.model.document.Document;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContentDocumentsTest {

    @Before
    public void start() {
        SdkTestSupport.startSdk();
    }

    @Test
    public void generateDocumentBuildsItFromItsTemplateForTheClient() {
        // The generated document is built for the signed-in client, so its text embeds the
        // client's uuid. It also embeds the banner document it refers to.
        Document document = ContentTestSupport.result(Content.generateDocument("welcome-note"));

        assertEquals("welcome-note", document.getSlug());
        assertEquals("note", document.getSchema());
        // Document content arrives as nested maps, so each level is cast to Map before it is read.
        Map<?, ?> content = (Map<?, ?>) document.getContent();
        assertEquals("Hello " + Client.getUuid(), content.get("text"));
        Map<?, ?> banner = (Map<?, ?>) content.get("banner");
        assertEquals("summer-banner", banner.get("slug"));
        assertEquals("Summer sale", ((Map<?, ?>) banner.get("content")).get("title"));
    }

    @Test
    public void getDocumentGivesTheStoredDocument() {
        Map<?, ?> document = (Map<?, ?>) ContentTestSupport.result(Content.getDocument("winter-banner"));

        assertEquals("c49a0f62-8d1b-4e7a-a3f5-5b2c6d7e8f33", document.get("uuid"));
        assertEquals("Winter sale", ((Map<?, ?>) document.get("content")).get("title"));
        // An unknown slug makes the call fail with a 404 instead of returning an empty document.
        assertEquals(404, ContentTestSupport.error(Content.getDocument("no-such-document")).getHttpCode());
    }

    @Test
    public void getDocumentsQueriesByThePathOfItsTypeAndTheVersion() {
        List<Object> banners = ContentTestSupport.result(Content.getDocuments(new DocumentsApiQuery(DocumentsApiQueryType.SCHEMA, "banner")));
        // Two documents use the banner schema, and adding version "2" narrows the result to the
        // winter banner alone.
        assertEquals(2, banners.size());

        List<Object> version2 = ContentTestSupport.result(Content.getDocuments(new DocumentsApiQuery(DocumentsApiQueryType.SCHEMA, "banner", "2")));
        assertEquals(1, version2.size());
        assertEquals("winter-banner", ((Map<?, ?>) version2.get(0)).get("slug"));

        // The UUID query type looks up a single document by its uuid and returns it in a list.
        List<Object> byUuid = ContentTestSupport.result(Content.getDocuments(
                new DocumentsApiQuery(DocumentsApiQueryType.UUID, "7e1d9b35-2c84-4a0f-b6d2-91e4f8c03b22")));
        assertEquals("welcome-note", ((Map<?, ?>) byUuid.get(0)).get("slug"));
    }
}
