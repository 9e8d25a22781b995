/*
 * Gson model holding the raw recommendation rows as maps plus an Extras block. getRecommendations
 * turns the rows into Recommendation objects on demand.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.content.widgets.dataModel.Recommendation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Recommended {
    @Expose
    @SerializedName("data")
    private List<HashMap<String, Object>> data;
    @Expose
    @SerializedName("extras")
    private Extras extras;

    public Extras getExtras() {
        return extras;
    }

    /**
     * Builds a fresh list on each call, in the same order as the rows. The loop variable shadows
     * the field only inside the loop body, so the loop runs over the field. Each "itemId" is cast
     * to String: a non-string id throws ClassCastException, and a missing id passes null.
     */
    public List<Recommendation> getRecommendations(){
        List<Recommendation> mutableList = new ArrayList<>();
        for(HashMap<String, Object> data : data){
            mutableList.add(new Recommendation(data,(String)data.get("itemId")));
        }
        return mutableList;
    }

    public void setData(List<HashMap<String, Object>> data) {
        this.data = data;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }
}
