/*
 * Receives the profile fields and access token once a social login completes.
 */
package com.ad.saferwatch.listener;

public interface SocialLoginListener {
    void afterSocialLogin(String socialId, String name, String lastName, String mail, String profilePic, String socialName, String accessToken);
}
