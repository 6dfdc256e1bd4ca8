/*
 * Holds the user's id, e-mail and name from the Clever reply in nested public classes. Any level
 * can be null when its key is missing, so callers check data, then name, before reading first or
 * last.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Clever "me" reply that sign-up and login read the user's id, e-mail and name
 * from.
 */
public class CleverResponce {

    @SerializedName("data")
    public Data data;

    public static class Data {
        /**
         * Kept as a string exactly as sent.
         */
        @SerializedName("id")
        public String id;
        @SerializedName("email")
        public String email;
        @SerializedName("name")
        public Name name;
    }

    public static class Name {
        @SerializedName("first")
        public String first;
        @SerializedName("last")
        public String last;
    }
}
