/*
 * Wraps a server reply's numeric status_code and sorts it into cases through the boolean helpers.
 * It also carries the raw JSON text and the OkHttp ResponseBody, which have no JSON key and are
 * assigned directly.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;

public class ServerResponce {

    @SerializedName("status_code")
    public Integer statusCode;

    public String jsonString;

    public ResponseBody responseBody;

    /**
     * Each check compares the boxed statusCode with an int literal, which unboxes it, so every
     * helper and getStatusCode throws NullPointerException if status_code was absent.
     */
    public boolean isSuccess(){
        return statusCode == 200;
    }

    public boolean autoLogout(){
        return statusCode == 504 ||  statusCode == 301;
    }
    public boolean showPopUp(){
        return  statusCode == 806 || statusCode == 601 ;
    }
    public boolean isNameProfileInvalid(){
        return  statusCode == 444;
    }
    public boolean alreadyClaimed(){
        return statusCode == 816;
    }
    public boolean isVideoEmergencyCanceled(){
        return statusCode == 847;
    }
    public boolean isEmergencyCanceled(){
        return statusCode == 838 || statusCode == 839 ;
    }


    public int getStatusCode(){
        return statusCode;
    }
}
