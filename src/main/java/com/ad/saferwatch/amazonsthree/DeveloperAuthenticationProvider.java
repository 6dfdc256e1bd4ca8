package com.ad.saferwatch.amazonsthree;

import android.app.Application;
import android.util.Log;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

/**
 * Developer-authenticated Cognito identity provider that takes its identity id
 * and token from the values stored in {@link S3Utils}.
 */
public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private static final String TAG = DeveloperAuthenticationProvider.class.getSimpleName();
    private static final String developerProvider = "<Developer_provider_name>";
    private Application application;

    public DeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region) {
        super(accountId, identityPoolId, region);
    }

    @Override
    public String getProviderName() {
        return null;
    }

    @Override
    public String refresh() {

        // Override the existing token
        setToken(null);
        Log.d(TAG, S3Utils.getIdentityId() + " " + S3Utils.getToken());

        // Call the update method with updated identityId and token to make sure
        // these are ready to be used from Credentials Provider.
        update(S3Utils.getIdentityId(), S3Utils.getToken());

        return S3Utils.getToken();
    }

    // Returns the identityId stored in S3Utils.
    @Override
    public String getIdentityId() {
        // The cached identity id is overwritten from S3Utils on every call, so a later
        // S3Utils.init with a new id takes effect here.
        identityId = S3Utils.getIdentityId();
        Log.d(TAG, identityId);
        return identityId;
    }
}
