/*
 * Wraps one UserDetail in the user_details field; the constructor does nothing.
 */
package com.ad.saferwatch.requestmodel;

import com.ad.saferwatch.responsemodel.UserDetail;

public class UserDetailUpdateModel {
    public UserDetail user_details;

    public UserDetailUpdateModel() {

    }
}
