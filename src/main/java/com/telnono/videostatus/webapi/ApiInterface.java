package com.telnono.videostatus.webapi;

import com.telnono.videostatus.model.JokesListModel.JokesListModel;
import com.telnono.videostatus.model.Status.checkStatusPojo;
import com.telnono.videostatus.model.category_model.CategoryModel;
import com.telnono.videostatus.model.dp_detail.DpDetailModel;
import com.telnono.videostatus.model.dp_list.DpListModel;
import com.telnono.videostatus.model.feedback.FeedResponse;
import com.telnono.videostatus.model.getLanguage.LangResponse;
import com.telnono.videostatus.model.jokes_detail.JokesDetailModel;
import com.telnono.videostatus.model.status_detail.StatusDetailModel;
import com.telnono.videostatus.model.status_list.StatusListlModel;
import com.telnono.videostatus.model.video_detail.VideoDetailModel;
import com.telnono.videostatus.model.video_list.VideoListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {



    @FormUrlEncoded
    @POST("api/getVideoCategories")
    Call<CategoryModel> getVideoCategories(@Field("token") String token,
                                        @Field("package") String packageName,
                                        @Field("type") String type,
                                        @Field("language_id") String language_id);

    /**
     * The int category and page are sent as their decimal strings. A null search is skipped by
     * Retrofit, so the search field is then left out of the body.
     */
    @FormUrlEncoded
    @POST("api/getVideos")
    Call<VideoListModel> getVideos(@Field("token") String token,
                                   @Field("package") String packageName,
                                   @Field("category") int category,
                                   @Field("page") int page,
                                   @Field("search") String search,
                                   @Field("type") String type,
                                   @Field("language_id") String language_id);

    /**
     * The video detail call sends the category along with the id, unlike the text and dp detail
     * calls.
     */
    @FormUrlEncoded
    @POST("api/getVideoDetail")
    Call<VideoDetailModel> getVideosDetail(@Field("token") String token,
                                                 @Field("package") String packageName,
                                                 @Field("category") int category,
                                                 @Field("id") int id);


    /**
     * Text categories take the same four fields as the video category call and decode into the
     * same CategoryModel.
     */
    @FormUrlEncoded
    @POST("api/getTextCategories")
    Call<CategoryModel> getTextCategories(@Field("token") String token,
                                           @Field("package") String packageName,
                                           @Field("type") String type,
                                           @Field("language_id") String language_id);

    /**
     * This method is named getStatus, but it posts to api/getTexts and decodes the result as
     * StatusListlModel.
     */
    @FormUrlEncoded
    @POST("api/getTexts")
    Call<StatusListlModel> getStatus(@Field("token") String token,
                                     @Field("package") String packageName,
                                     @Field("category") int category,
                                     @Field("page") int page,
                                     @Field("search") String search,
                                     @Field("type") String type,
                                     @Field("language_id") String language_id);

    /**
     * Sends only token, package and id, with no category.
     */
    @FormUrlEncoded
    @POST("api/getTextDetail")
    Call<StatusDetailModel> getStatusDetail(@Field("token") String token,
                                   @Field("package") String packageName,
                                   @Field("id") int id);


    /**
     * Joke categories reuse CategoryModel and send the same fields as the other category calls.
     */
    @FormUrlEncoded
    @POST("api/getJokeCategories")
    Call<CategoryModel> getJokeCategories(@Field("token") String token,
                                           @Field("package") String packageName,
                                           @Field("type") String type,
                                           @Field("language_id") String language_id);


    /**
     * Same field set as the video and text list calls: category, page, search, type and
     * language_id.
     */
    @FormUrlEncoded
    @POST("api/getJokes")
    Call<JokesListModel> getJokes(@Field("token") String token,
                              @Field("package") String packageName,
                              @Field("category") int category,
                              @Field("page") int page,
                              @Field("search") String search,
                              @Field("type") String type,
                              @Field("language_id") String language_id);

    /**
     * Like the video detail call, this one needs both category and id.
     */
    @FormUrlEncoded
    @POST("api/getJokeDetail")
    Call<JokesDetailModel> getJokesDetail(@Field("token") String token,
                                   @Field("package") String packageName,
                                   @Field("category") int category,
                                   @Field("id") int id);

    /**
     * Dp categories reuse CategoryModel and send the same fields as the other category calls.
     */
    @FormUrlEncoded
    @POST("api/getDpCategories")
    Call<CategoryModel> getDPCategories(@Field("token") String token,
                                          @Field("package") String packageName,
                                          @Field("type") String type,
                                          @Field("language_id") String language_id);

    /**
     * The paged dp list takes the same fields as the other list calls.
     */
    @FormUrlEncoded
    @POST("api/getDps")
    Call<DpListModel> getDps(@Field("token") String token,
                                       @Field("package") String packageName,
                                       @Field("category") int category,
                                       @Field("page") int page,
                                       @Field("search") String search,
                                       @Field("type") String type,
                                       @Field("language_id") String language_id);

    /**
     * Like the text detail call, this one needs only id besides token and package.
     */
    @FormUrlEncoded
    @POST("api/getDpDetail")
    Call<DpDetailModel> getDpDetail(@Field("token") String token,
                                   @Field("package") String packageName,
                                   @Field("id") int id);


    /**
     * The only content call with no type or language_id; it returns the list of languages.
     */
    @FormUrlEncoded
    @POST("api/getLanguages")
    Call<LangResponse> getLanguages(@Field("token") String token,
                                    @Field("package") String packageName);


    /**
     * Sends name, email, message and app_version as form fields after token and package.
     */
    @FormUrlEncoded
    @POST("api/addFeedback")
    Call<FeedResponse> uploadfeedback(@Field("token") String token,
                                         @Field("package") String packageName,
                                         @Field("name") String name,
                                         @Field("email") String email,
                                         @Field("message") String message,
                                         @Field("app_version") String appVersion);


    /**
     * Has no fields or body. The relative file name resolves against whichever base URL the
     * Retrofit instance that creates this service was given.
     */
    @GET("Top-V-Status.json")
    Call<checkStatusPojo> getcheckStatus();
}
