package com.ad.saferwatch.amazonsthree;

import android.app.Application;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

/**
 * Holds process-wide static S3 settings and a single client. init must run before any getter
 * result is used, otherwise the bucket, ids and client are null.
 */
public class S3Utils {

    private static String token;
    private static String identityId;
    private static String identityPoolId;
    private static String bucketName;
    /**
     * This one region name sets both the Cognito provider region and the S3 client region.
     */
    private static String region = "us-east-1";

    private static AmazonS3Client amazonS3Client;

    public static void init(Application application, String token, String identityId, String identityPoolId, String bucketName) {
        S3Utils.token = token;
        S3Utils.identityId = identityId;
        S3Utils.identityPoolId = identityPoolId;
        S3Utils.bucketName = bucketName;


        // The account id is passed as null. The provider reads its identity id and token back from
        // this class, so the fields above are assigned first.
        final DeveloperAuthenticationProvider developerProvider =
                new DeveloperAuthenticationProvider(
                        null,
                        getIdentityPoolId(),
                        Regions.fromName(getRegion()));

        CognitoCachingCredentialsProvider cognitoCachingCredentialsProvider = new CognitoCachingCredentialsProvider(
                application,
                developerProvider,
                Regions.fromName(getRegion()));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Socket timeout is 2 × 60 × 1000 = 120000 ms, which is two minutes.
        clientConfiguration.setSocketTimeout(2 * 60 * 1000);
        clientConfiguration.setMaxConnections(10);
        // Each init builds a new client, and getAmazonS3Client returns whichever client was
        // created most recently.
        amazonS3Client = new AmazonS3Client(cognitoCachingCredentialsProvider, clientConfiguration);

        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(getRegion())));

    }


    public static AmazonS3Client getAmazonS3Client() {
        return amazonS3Client;
    }

    public static void setToken(String token) {
        S3Utils.token = token;
    }

    public static String getToken() {
        return token;
    }

    public static String getIdentityId() {
        return identityId;
    }

    public static String getIdentityPoolId() {
        return identityPoolId;
    }

    public static String getBucketName() {
        return bucketName;
    }

    public static String getRegion() {
        return region;
    }
}
