/*
 * Groups five sections of the trending payload as parsed by Gson: a trending tag with its cards,
 * paged trending videos, a trending user, and pages of popular users and popular tags. Each
 * section is null when its key is absent, and each getter returns its section unchanged.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.data.users.TagCardsResponse;
import com.daltavex.hindapp.data.users.UserInfoResponse;
import com.google.gson.annotations.SerializedName;

public class TrendingResponse {

    @SerializedName(value = "trending_tag")
    TagCardsResponse trendingTag;

    @SerializedName(value = "trending_videos")
    PagedCardResponse trendingVideos;

    @SerializedName(value = "trending_user")
    UserInfoResponse trendingUser;

    @SerializedName(value = "popular_user")
    UsersPage popularUsers;

    @SerializedName(value = "popular_tag")
    TagsPage popularTags;

    public TagsPage getPopularTags() {
        return popularTags;
    }

    public UsersPage getPopularUsers() {
        return popularUsers;
    }

    public TagCardsResponse getTrendingTag() {
        return trendingTag;
    }

    public UserInfoResponse getTrendingUser() {
        return trendingUser;
    }

    public PagedCardResponse getTrendingVideos() {
        return trendingVideos;
    }
}
