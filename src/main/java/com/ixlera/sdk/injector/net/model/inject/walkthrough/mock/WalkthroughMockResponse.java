/*
 * Parses a fixed JSON document into a WalkthroughResponse and offers it either directly or wrapped
 * in an RxJava Observable. getMockResponse does all the work: it holds the string literal,
 * configures a Gson instance on the spot and makes one fromJson call. getObservableMockResponse
 * only wraps that result. Nothing is kept in static fields, so every call builds a fresh Gson and
 * a fresh response whose page cache starts empty.
 */
package com.ixlera.sdk.injector.net.model.inject.walkthrough.mock;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.ixlera.sdk.Iso8601DateAdapter;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;

import java.util.Date;

import io.reactivex.rxjava3.core.Observable;

/**
 * Only static methods are declared and the class holds no state, so no instance is needed to use
 * it.
 */
public class WalkthroughMockResponse
{
    /**
     * The result comes straight from Gson, so the WalkthroughResponse constructor that reads a
     * Parcel is never run, and fields absent from the JSON stay at their Java defaults. A page
     * that would fail conversion does not affect this method; it is dropped only when getPages is
     * first called on the returned object.
     */
    public static WalkthroughResponse getMockResponse()
    {
        // Top-level keys match the @SerializedName fields of WalkthroughResponse: id, type,
        // is_loop_enabled, are_indicators_visible, campaign and pages. The pages array has five
        // entries with index values -5, -4, 5, 6 and 7. The first uses type image_as_background
        // and has no header or description; the next three use image_with_text_atop and the last
        // uses image_with_text_below. Each page carries background, image, button, close_button
        // and action objects, whose keys are read by the mapping of NetGenericPageData and the
        // classes it holds, not by WalkthroughResponse itself.
        final String stringJson = "{\n" +
                "  \"id\": \"some_id2\",\n" +
                "  \"type\": \"walkthrough\",\n" +
                "  \"is_loop_enabled\": true,\n" +
                "  \"are_indicators_visible\": true,\n" +
                "  \"campaign\": {\n" +
                "    \"variant_id\": 99,\n" +
                "    \"hash_id\": \"some_hash\",\n" +
                "    \"title\": \"title\",\n" +
                "    \"type\": \"type\"\n" +
                "  },\n" +
                "  \"pages\": [\n" +
                "    {\n" +
                "      \"index\": -5,\n" +
                "      \"type\": \"image_as_background\",\n" +
                "      \"background\": {\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"alpha\": 0.9\n" +
                "      },\n" +
                "      \"image\": {\n" +
                "        \"url\": \"https://www.hdwallback.net/wp-content/uploads/2017/11/4k-Nature-Wallpaper-dog-images-2048x2048.jpg\"\n" +
                "      },\n" +
                "      \"button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"text\": \"Sample text1\",\n" +
                "        \"text_color\": \"#ffffff\",\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"corner_radius\": 20\n" +
                "      },\n" +
                "      \"close_button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"alignment\": \"left | right\"\n" +
                "      },\n" +
                "      \"action\": {\n" +
                "        \"type\": \"OPEN_URL\",\n" +
                "        \"item\": \"http://wp.pl/\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"index\": -4,\n" +
                "      \"type\": \"image_with_text_atop\",\n" +
                "      \"background\": {\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"alpha\": 0.9\n" +
                "      },\n" +
                "      \"image\": {\n" +
                "        \"url\": \"https://wallpaper.wiki/wp-content/uploads/2017/04/wallpaper.wiki-Funny-ipad-images-2048x2048-PIC-WPD0012184.jpg\"\n" +
                "      },\n" +
                "      \"header\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 0.4,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 18\n" +
                "      },\n" +
                "      \"description\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 1,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 21\n" +
                "      },\n" +
                "      \"button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"text\": \"Sample text2\",\n" +
                "        \"text_color\": \"#ffffff\",\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"corner_radius\": 20\n" +
                "      },\n" +
                "      \"close_button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"alignment\": \"left | right\"\n" +
                "      },\n" +
                "      \"action\": {\n" +
                "        \"type\": \"url | deep_link\",\n" +
                "        \"item\": \"http://wp.pl/ | sample_deep_link\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"index\": 5,\n" +
                "      \"type\": \"image_with_text_atop\",\n" +
                "      \"background\": {\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"alpha\": 0.9\n" +
                "      },\n" +
                "      \"image\": {\n" +
                "        \"url\": \"https://cdn.hasselblad.com/ac37ce86f144e6bd4c4dede9eece3c6df3c1ea97_ann-doe-h6d-50c-sample1.jpg\"\n" +
                "      },\n" +
                "      \"header\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 0.4,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 18\n" +
                "      },\n" +
                "      \"description\": {\n" +
                "        \"text\": \"Sample text3\",\n" +
                "        \"alpha\": 1,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 21\n" +
                "      },\n" +
                "      \"button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"text\": \"Sample text2\",\n" +
                "        \"text_color\": \"#ffffff\",\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"corner_radius\": 20\n" +
                "      },\n" +
                "      \"close_button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"alignment\": \"left | right\"\n" +
                "      },\n" +
                "      \"action\": {\n" +
                "        \"type\": \"url | deep_link\",\n" +
                "        \"item\": \"http://wp.pl/ | sample_deep_link\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"index\": 6,\n" +
                "      \"type\": \"image_with_text_atop\",\n" +
                "      \"background\": {\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"alpha\": 0.9\n" +
                "      },\n" +
                "      \"image\": {\n" +
                "        \"url\": \"https://wallpaper.wiki/wp-content/uploads/2017/05/wallpaper.wiki-All-New-HD-Images-Free-Download-PIC-WPE0013042.jpg\"\n" +
                "      },\n" +
                "      \"header\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 0.4,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 18\n" +
                "      },\n" +
                "      \"description\": {\n" +
                "        \"text\": \"Sample text3\",\n" +
                "        \"alpha\": 1,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 21\n" +
                "      },\n" +
                "      \"button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"text\": \"Sample text2\",\n" +
                "        \"text_color\": \"#ffffff\",\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"corner_radius\": 20\n" +
                "      },\n" +
                "      \"close_button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"alignment\": \"left | right\"\n" +
                "      },\n" +
                "      \"action\": {\n" +
                "        \"type\": \"url | deep_link\",\n" +
                "        \"item\": \"http://wp.pl/ | sample_deep_link\"\n" +
                "      }\n" +
                "    },\n" +
                "    {\n" +
                "      \"index\": 7,\n" +
                "      \"type\": \"image_with_text_below\",\n" +
                "      \"background\": {\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"alpha\": 0.9\n" +
                "      },\n" +
                "      \"image\": {\n" +
                "        \"url\": \"https://cdn101.picsart.com/208858007001202.jpg?r1024x1024\"\n" +
                "      },\n" +
                "      \"header\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 0.4,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 18\n" +
                "      },\n" +
                "      \"description\": {\n" +
                "        \"text\": \"Sample text\",\n" +
                "        \"alpha\": 1,\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"size\": 21\n" +
                "      },\n" +
                "      \"button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"text\": \"Sample text3\",\n" +
                "        \"text_color\": \"#ffffff\",\n" +
                "        \"color\": \"#123456\",\n" +
                "        \"corner_radius\": 20\n" +
                "      },\n" +
                "      \"close_button\": {\n" +
                "        \"is_enabled\": true,\n" +
                "        \"alignment\": \"left | right\"\n" +
                "      },\n" +
                "      \"action\": {\n" +
                "        \"type\": \"url | deep_link\",\n" +
                "        \"item\": \"http://wp.pl/ | sample_deep_link\"\n" +
                "      }\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // The pattern given to setDateFormat and the adapter registered for Date both target Date
        // values. Gson consults a registered type adapter before its built-in date handling, so
        // Iso8601DateAdapter is the one applied to Date fields. IDENTITY keeps Java field names
        // unchanged for any field without @SerializedName, and setLenient lets the reader accept
        // input that strict JSON would reject.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .registerTypeAdapter(Date.class, new Iso8601DateAdapter())
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .setLenient().create();
        // Keys with no matching field are ignored. Gson never sets the transient pageItems, so it
        // stays null and getPages builds it from the parsed pages. A malformed string would make
        // fromJson throw JsonSyntaxException, which this method does not catch.
        return gson.fromJson(stringJson, WalkthroughResponse.class);
    }

    /**
     * getMockResponse() runs as the argument expression, before just() is called. The JSON is
     * therefore parsed when this method is called, and each call parses it again into a new
     * instance.
     */
    public static Observable<WalkthroughResponse> getObservableMockResponse()
    {
        // Observable.just captures this one object, so every subscriber to the returned Observable
        // receives the same instance, followed by completion.
        return Observable.just(getMockResponse());
    }
}
