/*
 * Gson response model for intel feed calls. It holds a list of items under "intels", a single item
 * under "intel" (read and replaced through getIntelFeeds and setIntelFeeds), and a page key under
 * "page_key".
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IntelFeeds implements Serializable {
    @SerializedName("intels")
    public List<IntelFeedsList> intelFeedsList;

    @SerializedName("intel")
    private IntelFeedsList mIntelFeeds;

    @SerializedName("page_key")
    public PageKey pageKey;

    public List<IntelFeedsList> getIntelFeedList() {
        return intelFeedsList;
    }

    public IntelFeedsList getIntelFeeds() {
        return mIntelFeeds;
    }

    public void setIntelFeeds(IntelFeedsList mIntelFeeds) {
        this.mIntelFeeds = mIntelFeeds;
    }
}
