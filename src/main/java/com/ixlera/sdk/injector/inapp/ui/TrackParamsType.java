/*
 * Gson type token that lets trackCustomEvent parse its JSON params into a HashMap<String, Object>.
 */
package com.ixlera.sdk.injector.inapp.ui;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class TrackParamsType extends TypeToken<HashMap<String, Object>> {
}
