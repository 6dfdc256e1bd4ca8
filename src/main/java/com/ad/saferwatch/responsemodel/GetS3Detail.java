/*
 * Read-only Gson model of the identity id, identity pool id, bucket and token returned by the
 * server. It has getters but no setters, so its values come only from deserialization.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

public class GetS3Detail {

    @SerializedName("identity_id")
    private String identityId;
    @SerializedName("identity_pool_id")
    private String identityPoolId;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("token")
    private String token;

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityPoolId() {
        return identityPoolId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getToken() {
        return token;
    }
}
