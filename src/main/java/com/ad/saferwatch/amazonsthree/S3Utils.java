/*
 * Holds the Cognito and S3 settings as static state and builds the AmazonS3Client that uploads
 * share. init stores the token, identity ids and bucket, wires a DeveloperAuthenticationProvider
 * into a Cognito credentials provider and then creates the client. The getters return null until
 * init runs. DeveloperAuthenticationProvider reads getIdentityId and getToken back from here.
 */
package com.ad.saferwatch.amazonsthree;

import android.app.Application;

import com.ad.saferwatch.webservice.APIClient;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

public class S3Utils {

    private static String token;
    private static String identityId;
    private static String identityPoolId;
    private static String bucketName;
    /**
     * A fixed region that Regions.fromName parses for the identity provider and the S3 client.
     */
    private static String region = "us-east-1";
    /**
     * The AWS address; with app.server set, APIClient.resolveUrl maps it to that server, and
     * Cognito and S3 are asked there.
     */
    private static final String AWS_URL = "https://s3.amazonaws.com";

    private static AmazonS3Client amazonS3Client;

    public static void init(Application application, String token, String identityId, String identityPoolId, String bucketName) {
        S3Utils.token = token;
        S3Utils.identityId = identityId;
        S3Utils.identityPoolId = identityPoolId;
        S3Utils.bucketName = bucketName;


        // The account id is null, and the pool id is read from the field set just above, so the
        // assignments must come first.
        final DeveloperAuthenticationProvider developerProvider =
                new DeveloperAuthenticationProvider(
                        null,
                        getIdentityPoolId(),
                        Regions.fromName(getRegion()));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // 2 * 60 * 1000 = 120000 ms, a two-minute socket timeout. The same configuration serves
        // the S3 client and any custom Cognito client.
        clientConfiguration.setSocketTimeout(2 * 60 * 1000);
        clientConfiguration.setMaxConnections(10);

        String server = APIClient.resolveUrl(AWS_URL);
        CognitoCredentialsProvider credentialsProvider;
        // On the AWS address, credentials are cached by CognitoCachingCredentialsProvider.
        // Otherwise a Cognito client with anonymous credentials is pointed at the other server,
        // and nothing is cached.
        if (server.equals(AWS_URL)) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    application,
                    developerProvider,
                    Regions.fromName(getRegion()));
        } else {
            AmazonCognitoIdentityClient cognitoClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), clientConfiguration);
            cognitoClient.setEndpoint(server);
            credentialsProvider = new CognitoCredentialsProvider(developerProvider, cognitoClient);
        }

        amazonS3Client = new AmazonS3Client(credentialsProvider, clientConfiguration);

        amazonS3Client.setRegion(Region.getRegion(Regions.fromName(getRegion())));
        if (!server.equals(AWS_URL)) {
            amazonS3Client.setEndpoint(server);
            // Path-style access puts the bucket in the URL path instead of the host name, so every
            // request goes to the one custom endpoint.
            amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }

    }


    public static AmazonS3Client getAmazonS3Client() {
        return amazonS3Client;
    }

    /**
     * Changes only the stored token; DeveloperAuthenticationProvider picks it up on its next
     * refresh.
     */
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
