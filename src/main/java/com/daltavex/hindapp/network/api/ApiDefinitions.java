/*
 * Declares the HTTP endpoints as Retrofit interfaces; Retrofit builds a proxy for each interface,
 * and each method returns an unexecuted Call that runs on execute or enqueue. Paths are relative
 * and resolve against the base URL of the Retrofit instance that created the proxy. Retrofit
 * leaves a null @Query, @Header or @Field value out of the request, so a null offset simply drops
 * that parameter, while a null @Path or @Body argument is rejected with IllegalArgumentException.
 */
package com.daltavex.hindapp.network.api;

import com.daltavex.hindapp.data.users.AddCommentRequest;
import com.daltavex.hindapp.data.users.CardIdsRequest;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.data.users.CardLikeRequest;
import com.daltavex.hindapp.data.users.CardLikeRequestBody;
import com.daltavex.hindapp.data.users.CardObjMapResponse;
import com.daltavex.hindapp.data.users.CardTagReport;
import com.daltavex.hindapp.data.users.CommentReportRequest;
import com.daltavex.hindapp.data.users.CommentsResponse;
import com.daltavex.hindapp.data.users.CovidSummary;
import com.daltavex.hindapp.data.users.FollowRequest;
import com.daltavex.hindapp.data.users.NotificationsResponse;
import com.daltavex.hindapp.data.users.PagedCardResponse;
import com.daltavex.hindapp.data.users.PaymentInfoResponse;
import com.daltavex.hindapp.data.users.PaymentLinkResponse;
import com.daltavex.hindapp.data.users.ReplyCommentRequest;
import com.daltavex.hindapp.data.users.StatesResponse;
import com.daltavex.hindapp.data.users.TagInfoResponse;
import com.daltavex.hindapp.data.users.TagListResponse;
import com.daltavex.hindapp.data.users.UserListResponse;
import com.daltavex.hindapp.data.users.UserProfileResponse;
import com.daltavex.hindapp.data.users.UserReportRequest;
import com.daltavex.hindapp.models.AccessToken;
import com.daltavex.hindapp.models.CardDraft;
import com.daltavex.hindapp.models.ConfigModel;
import com.daltavex.hindapp.models.DailyRankings;
import com.daltavex.hindapp.models.DocumentUrlSet;
import com.daltavex.hindapp.models.KycDocuments;
import com.daltavex.hindapp.models.PhotoInfo;
import com.daltavex.hindapp.models.PollAnswerRequest;
import com.daltavex.hindapp.models.ProfileUpdateResponse;
import com.daltavex.hindapp.models.PushToken;
import com.daltavex.hindapp.models.RefreshTokenInfo;
import com.daltavex.hindapp.models.SearchItemImpl;
import com.daltavex.hindapp.models.SearchQuery;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.SearchResponse;
import com.daltavex.hindapp.models.SuggestionResponse;
import com.daltavex.hindapp.models.TagsPage;
import com.daltavex.hindapp.models.TagsResponseWrapper;
import com.daltavex.hindapp.models.TrendingResponse;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.models.UsersPage;
import com.daltavex.hindapp.models.UsersResponseWrapper;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's Retrofit services, one per base URL (see NetworkModule and RetrofitClients).
 * Several callers reach one endpoint under different method names; those methods share a path.
 * The leading String of many calls is the language code or the device id; it travels as a header
 * (x-lang, x-device), since Retrofit takes no @Path after a @Query.
 */
public final class ApiDefinitions {

    /**
     * Private and never called, so the class cannot be instantiated and serves only to hold the
     * nested interfaces.
     */
    private ApiDefinitions() {
    }

    /**
     * Cards, feeds, comments and lists; served from the card base URL.
     */
    public interface FeedApi {

        /**
         * The polling key is the path (or full URL) handed out with the registered location.
         */
        @GET
        Call<NotificationsResponse> pollNotifications(@Url String pollingKey);

        /**
         * Booleans go out as true or false; a null model, manufacturer or memory string is left
         * out of the query.
         */
        @GET("v1/config")
        Call<ConfigModel> getConfig(@Header("x-lang") String lang, @Query("onboarding_pending") boolean onboardingPending,
                                    @Query("device_model") String model, @Query("manufacturer") String manufacturer,
                                    @Query("available_memory") String availableMemory, @Query("total_memory") String totalMemory);

        /**
         * Posts ids and gets back a map of card objects; the next four methods send the identical
         * request to the same path.
         */
        @POST("v1/cards/objects")
        Call<CardObjMapResponse> getCardObjects(@Header("x-lang") String lang, @Body CardIdsRequest request);

        @POST("v1/cards/objects")
        Call<CardObjMapResponse> fetchCardObjMap(@Header("x-lang") String lang, @Body CardIdsRequest request);

        @POST("v1/cards/objects")
        Call<CardObjMapResponse> fetchCardsByIds(@Header("x-lang") String lang, @Body CardIdsRequest request);

        @POST("v1/cards/objects")
        Call<CardObjMapResponse> getCardsByIds(@Header("x-lang") String lang, @Body CardIdsRequest request);

        /**
         * Last of the five methods on v1/cards/objects; a change to the path or body type here
         * must be repeated on the other four to keep them in step.
         */
        @POST("v1/cards/objects")
        Call<CardObjMapResponse> getCards(@Header("x-lang") String lang, @Body CardIdsRequest request);

        /**
         * Returns paged card metadata instead of full objects; the next two methods post the same
         * body to this path.
         */
        @POST("v1/cards/meta")
        Call<PagedCardResponse> getCardMetaData(@Header("x-lang") String lang, @Body CardIdsRequest request);

        @POST("v1/cards/meta")
        Call<PagedCardResponse> fetchCardMetaData(@Header("x-lang") String lang, @Body CardIdsRequest request);

        @POST("v1/cards/meta")
        Call<PagedCardResponse> getCardsMeta(@Header("x-lang") String lang, @Body CardIdsRequest request);

        /**
         * The body carries the ids read later on this device; "flat" embeds each card object.
         */
        @POST("v1/feed")
        Call<PagedCardResponse> getFeedCards(@Header("x-lang") String lang, @Query("onboarding_pending") boolean onboardingPending,
                                             @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest readLater);

        /**
         * Same request and body as getFeedCards.
         */
        @POST("v1/feed")
        Call<PagedCardResponse> fetchFeed(@Header("x-lang") String lang, @Query("onboarding_pending") boolean onboardingPending,
                                          @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest readLater);

        /**
         * The raw card object, read again into a GenericCard by the caller.
         */
        @GET("v1/card/{id}")
        Call<Object> getCard(@Path("id") String cardId);

        /**
         * Replies to a card, paged by offset; the card id is URL-encoded into the path.
         */
        @GET("v1/card/{id}/replies")
        Call<PagedCardResponse> getCardPage(@Header("x-device") String deviceId, @Path("id") String cardId, @Query("offset") String offset);

        @GET("v1/card/{id}/comments")
        Call<CommentsResponse> getComments(@Header("x-lang") String lang, @Path("id") String cardId, @Query("offset") String offset);

        /**
         * Needs both the post id and the parent comment id; it takes no offset, so the replies
         * come back in a single page.
         */
        @GET("v1/card/{post}/comment/{id}/replies")
        Call<CommentsResponse> getInnerComments(@Header("x-lang") String lang, @Path("post") String postId, @Path("id") String parentId);

        /**
         * Users who liked the card, keyed by the device header, not the language header.
         */
        @GET("v1/card/{id}/likes")
        Call<UserListResponse> getFeedUsers(@Header("x-device") String deviceId, @Path("id") String cardId, @Query("offset") String offset);

        @GET("v1/rankings/daily")
        Call<DailyRankings> getDailyRankings(@Header("x-lang") String lang);

        /**
         * Takes no header or parameter, so every user and language sends the same request.
         */
        @GET("v1/covid/summary")
        Call<CovidSummary> getCovidSummary();

        /**
         * An empty slug lists the states; a slug lists the places under that state or district.
         */
        @GET("v1/states")
        Call<StatesResponse> getStates(@Header("x-device") String deviceId, @Query("slug") String slug);

        /**
         * Popular tags, page by page.
         */
        @GET("v1/tags/popular")
        Call<TagsPage> getTags(@Header("x-device") String deviceId, @Query("offset") String offset);

        @GET("v1/users/popular")
        Call<UsersPage> getUsers(@Header("x-device") String deviceId, @Query("offset") String offset);

        /**
         * The tag is URL-encoded into the path, so a leading # or a space is escaped instead of
         * cutting the URL short.
         */
        @POST("v1/tag/{tag}/cards")
        Call<TagInfoResponse> getHashTagCards(@Header("x-lang") String lang, @Path("tag") String hashTag, @Query("onboarding_pending") boolean onboardingPending,
                                              @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * Same CardIdsRequest body as the card feeds, but with no onboarding flag.
         */
        @POST("v1/payment/feed")
        Call<PaymentInfoResponse> getPaymentFeed(@Header("x-lang") String lang, @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * The Java name newUser fills the onboarding_pending parameter that other feeds call
         * onboardingPending.
         */
        @POST("v1/trending")
        Call<TrendingResponse> getTrendingFeed(@Header("x-lang") String lang, @Query("onboarding_pending") boolean newUser,
                                               @Query("local") boolean local, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * Answers with a SearchItemImpl, not a paged card response.
         */
        @POST("v1/trending/videos")
        Call<SearchItemImpl> getTrendingVideos(@Header("x-lang") String lang, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * Same parameters and response type as getUserPosts, on the mentions path.
         */
        @POST("v1/user/{id}/mentions")
        Call<UserProfileResponse> getUserMentions(@Header("x-lang") String lang, @Path("id") String userId, @Query("onboarding_pending") boolean onboardingPending,
                                                  @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * Overloaded with the polls method below; Java tells them apart by argument count, and
         * only this one takes a user id, flags and an offset.
         */
        @POST("v1/user/{id}/posts")
        Call<UserProfileResponse> getUserPosts(@Header("x-lang") String lang, @Path("id") String userId, @Query("onboarding_pending") boolean onboardingPending,
                                               @Query("flat") boolean flat, @Query("offset") String offset, @Body CardIdsRequest request);

        /**
         * The signed-in user's own polls.
         */
        @POST("v1/user/polls")
        Call<UserProfileResponse> getUserPosts(@Header("x-lang") String lang, @Body CardIdsRequest request);

        /**
         * A user's replies, paged by offset, with no onboarding or flat flag.
         */
        @POST("v1/user/{id}/replies")
        Call<UserProfileResponse> getUserReplies(@Header("x-lang") String lang, @Path("id") String userId, @Query("offset") String offset, @Body CardIdsRequest request);
    }

    /**
     * What the signed-in user does: posts, comments, likes, follows, reports, profile, KYC and
     * payments, and search; served from the user base URL.
     */
    public interface PostApi {

        /**
         * The reply is typed Object, so callers that only check success need not know its shape.
         */
        @POST("v1/report/comment")
        Call<Object> reportComment(@Body CommentReportRequest request);

        @POST("v1/report/card")
        Call<Object> reportCard(@Body CardTagReport request);

        @POST("v1/report/user")
        Call<Object> reportUser(@Body UserReportRequest request);

        /**
         * Deletes one of the user's polls.
         */
        @DELETE("v1/poll/{id}")
        Call<Object> flagContentReport(@Path("id") String pollId);

        /**
         * Records the answer; the reply is the poll card with its new results embedded.
         */
        @POST("v1/poll/{id}/answer")
        Call<CardItem> answerPoll(@Path("id") String pollId, @Body PollAnswerRequest request);

        /**
         * Deletes one of the user's posts.
         */
        @DELETE("v1/post/{id}")
        Call<Object> likeCard(@Path("id") String cardId);

        /**
         * Deletes one of the user's video replies.
         */
        @DELETE("v1/post/reply/{id}")
        Call<Object> unLikeCard(@Path("id") String cardId);

        @POST("v1/post/card")
        Call<Object> postNewCard(@Body CardDraft draft);

        /**
         * A PUT whose body is the models LocationInfo, not the data.users LocationInfo that
         * registerLocation returns.
         */
        @PUT("v1/post/{id}/location")
        Call<Object> postFieldUpdate(@Body com.daltavex.hindapp.models.LocationInfo location, @Path("id") String cardId);

        @POST("v1/comment")
        Call<CommentsResponse> addComment(@Body AddCommentRequest request);

        /**
         * No id goes in the path, so everything the server needs travels in ReplyCommentRequest.
         */
        @POST("v1/comment/reply")
        Call<CommentsResponse> replyComment(@Body ReplyCommentRequest request);

        /**
         * Deletes a comment; the answer carries the post's comment count.
         */
        @DELETE("v1/comment/{id}")
        Call<CommentsResponse> getCommentCount(@Path("id") String commentId);

        /**
         * Deletes a reply to a comment.
         */
        @DELETE("v1/comment/reply/{id}")
        Call<CommentsResponse> deleteCommentCount(@Path("id") String commentId);

        /**
         * The overloads of syncLikes differ only in body type: CardLikeRequestBody posts to card
         * likes, and the compiler picks the overload from the argument's static type.
         */
        @POST("v1/card/likes")
        Call<Object> syncLikes(@Body CardLikeRequestBody request);

        /**
         * The CardLikeRequest overload posts to comment likes; passing the other request type
         * targets the card path.
         */
        @POST("v1/comment/likes")
        Call<Object> syncLikes(@Body CardLikeRequest request);

        /**
         * Tag follow changes travel in a FollowRequest, the same body type updateUserFollows
         * sends.
         */
        @POST("v1/follow/tags")
        Call<Object> updateTagFollows(@Body FollowRequest request);

        @POST("v1/follow/users")
        Call<Object> updateUserFollows(@Body FollowRequest request);

        @GET("v1/user/{id}/following/tags")
        Call<TagListResponse> getItemsPage(@Path("id") String userId, @Query("offset") String offset);

        /**
         * Lists the given user's followers, paged by offset.
         */
        @GET("v1/user/{id}/followers")
        Call<UserListResponse> getTagFeed(@Path("id") String userId, @Query("offset") String offset);

        /**
         * Lists the users whom the given user follows.
         */
        @GET("v1/user/{id}/following/users")
        Call<UserListResponse> getUserFeed(@Path("id") String userId, @Query("offset") String offset);

        /**
         * The accounts the signed-in user can switch to.
         */
        @GET("v1/user/accounts")
        Call<UserListResponse> loadRankedList(@Query("offset") String offset);

        /**
         * Reads the KYC documents; the POST on the same path below answers with the same type.
         */
        @GET("v1/kyc")
        Call<KycDocuments> getKycDocuments();

        @POST("v1/kyc")
        Call<KycDocuments> postKycDocuments(@Body DocumentUrlSet documents);

        /**
         * Requests a payout of the remaining earnings.
         */
        @POST("v1/payment/request")
        Call<PaymentLinkResponse> getPaymentLink();

        /**
         * Sent with an empty body; forceRefresh goes out as the force_refresh query value.
         */
        @POST("v1/user/location")
        Call<com.daltavex.hindapp.data.users.LocationInfo> registerLocation(@Query("force_refresh") boolean forceRefresh);

        @POST("v1/user/profile")
        Call<ProfileUpdateResponse> updateProfile(@Body UserProfile profile);

        @Multipart
        @POST("v1/user/photo")
        Call<PhotoInfo> uploadPhoto(@Part MultipartBody.Part image);

        /**
         * Same upload to the same path as uploadPhoto; the two must stay identical.
         */
        @Multipart
        @POST("v1/user/photo")
        Call<PhotoInfo> updateProfilePic(@Part MultipartBody.Part image);

        @POST("v1/search")
        Call<SearchResponse> searchAll(@Body SearchQuery query);

        /**
         * User and tag search both take a SearchRequest but answer with different wrapper types.
         */
        @POST("v1/search/users")
        Call<UsersResponseWrapper> searchUsers(@Body SearchRequest request);

        @POST("v1/search/tags")
        Call<TagsResponseWrapper> searchTags(@Body SearchRequest request);
    }

    /**
     * Push installations, sent with the caller's auth header; served from the notification base
     * URL. An unknown installation id is answered with refresh_token = true.
     */
    public interface InstallationApi {

        /**
         * The Authorization value is passed on each call; a null value sends the request without
         * that header.
         */
        @POST("v1/installation")
        Call<RefreshTokenInfo> registerInstallation(@Header("Authorization") String authorization, @Body PushToken token);

        /**
         * Same PushToken body and RefreshTokenInfo reply as registration, aimed at an installation
         * id in the path.
         */
        @PUT("v1/installation/{id}")
        Call<RefreshTokenInfo> updateInstallation(@Header("Authorization") String authorization, @Path("id") String installationId, @Body PushToken token);
    }

    /**
     * Place search; served from the map base URL.
     */
    public interface PlacesApi {

        /**
         * Retrofit treats all four values as optional; any null one is left out of the URL.
         */
        @GET("v1/places/suggest")
        Call<SuggestionResponse> getLocationSuggestions(@Query("query") String query, @Query("location") String location,
                                                        @Query("lat_long") String latLong, @Query("filter") String filter);
    }

    /**
     * Access tokens for the map service.
     */
    public interface OAuthApi {

        /**
         * Form-encoded body whose only field is grant_type; AuthAuthenticator passes
         * client_credentials.
         */
        @FormUrlEncoded
        @POST("v1/oauth/token")
        Call<AccessToken> getAccessToken(@Field("grant_type") String grantType);
    }

    /**
     * Built by NetworkModule and handed to ApiServices; no call goes through it.
     */
    public interface SearchApi {
    }
}
