/*
 * Holds one page of items along with the key of the next page, which callers send to fetch the
 * following page.
 */
package com.ad.saferwatch.responsemodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply with one page of comments, or of the users who marked an alert helpful or received,
 * and the key of the next page.
 */
public class CommentListModel {

    @SerializedName("comments")
    private List<Comment> comments;

    /**
     * Gson fills it from page_key; it can be null when the reply has no key.
     */
    @SerializedName("page_key")
    public PageKey pageKey;

    public List<Comment> getComments() {
        // Can be null when the reply has no comments key.
        return comments;
    }
}
