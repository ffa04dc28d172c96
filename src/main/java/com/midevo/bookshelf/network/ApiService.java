/*
 * Declares Retrofit 1 interfaces for the backend services, plus one factory per interface that
 * passes an endpoint and the interface class to RetroHelper.create. In each method the annotations
 * give the verb and path: @Path fills placeholders, @Query appends parameters and @Body is
 * serialized as the request body. Methods that take a Callback return void and deliver their
 * answer to it asynchronously, while methods that return an Observable make the request when
 * subscribed. The factories differ only in endpoint, and the import API also adds a bearer header
 * to every request.
 */
package com.midevo.bookshelf.network;

import com.midevo.bookshelf.model.Account;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.FloorItem;
import com.midevo.bookshelf.model.HybridComment;
import com.midevo.bookshelf.model.ImportDouBanData;
import com.midevo.bookshelf.model.PostBoxWrap;
import com.midevo.bookshelf.model.PostComment;
import com.midevo.bookshelf.model.RioWorkParams;
import com.midevo.bookshelf.model.ShowTheme;
import com.midevo.bookshelf.model.User;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.wrapper.ExploreListWrap;
import com.midevo.bookshelf.model.wrapper.ExploreSearchListWrap;
import com.midevo.bookshelf.model.wrapper.PKCardWrap;
import com.midevo.bookshelf.model.wrapper.PKDNAWrap;
import com.midevo.bookshelf.model.wrapper.PKMatchWrap;
import com.midevo.bookshelf.model.wrapper.ReportDnaDoubanWrap;
import com.midevo.bookshelf.model.wrapper.ReportDnaPublisherAndAuthorWrap;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.MagicCard;
import com.midevo.bookshelf.network.model.Params;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.utils.Url;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The Rx side of the backend: answers come as RioResult {message, data}, errors as HTTP errors
 * whose body is a RioResult. Built like RetroHelper's modules.
 */
public class ApiService {

    /**
     * Floor calls on Url.currentBshelf: read, create, edit and delete floors and their items, plus
     * read state and theme pages, in both Callback and Observable forms.
     */
    public interface BookListApi {
        @GET("/v1/floors/{floor_id}")
        void getBookListInfo(@Path("floor_id") String floorId, @Query("skip") int skip,
                             @Query("limit") int limit,
                             Callback<RioResult<BookListData>> callback);

        /**
         * Sends the FloorItem as the new state of one item, addressed by floor id and book id. The
         * answer carries no typed data.
         */
        @PUT("/v1/floors/{floor_id}/items/{bid}")
        void modifyRemark(@Path("floor_id") String floorId, @Path("bid") String bid,
                          @Body FloorItem floorItem, Callback<RioResult> callback);

        /**
         * Removes several items of one floor in one call. Each array element is sent as its own
         * ids query parameter, so an empty array sends none.
         */
        @DELETE("/v1/floors/{floor_id}/items")
        void deleteBook(@Path("floor_id") String floorId, @Query("ids") String[] ids,
                        Callback<RioResult> callback);

        /**
         * The same path is written by modifyReadState below and by
         * ParallelUploadBook.modifyReadState, so a path change must reach all three.
         */
        @GET("/v1/library/{bid}/read_status")
        Observable<RioResult<ReadState>> getReadState(@Path("bid") String bid);

        /**
         * Posts a new floor and gets it back typed as Explore, the same item type that
         * getThemeFloor returns.
         */
        @POST("/v1/floors")
        void createFloor(@Body BookListData bookListData, Callback<RioResult<Explore>> callback);

        /**
         * Deletes the whole floor, whereas deleteBook removes only items from it.
         */
        @DELETE("/v1/floors/{floor_id}")
        void deleteFloor(@Path("floor_id") String floorId, Callback<RioResult> callback);

        /**
         * Updates the floor at floorId from bookListData, the same body type that createFloor
         * posts.
         */
        @PUT("/v1/floors/{floor_id}")
        void modifyFloor(@Path("floor_id") String floorId, @Body BookListData bookListData,
                         Callback<RioResult> callback);

        /**
         * sort: newest or hottest.
         */
        @GET("/v1/themes/{theme_id}/floors")
        Observable<RioResult<List<Explore>>> getThemeFloor(@Path("theme_id") String themeId,
                                                           @Query("sort") String sort,
                                                           @Query("skip") int skip,
                                                           @Query("limit") int limit);

        /**
         * Reads a theme's own data; getThemeFloor supplies its floors.
         */
        @GET("/v1/themes/{theme_id}")
        Observable<RioResult<ShowTheme>> getShowTheme(@Path("theme_id") String themeId);

        /**
         * Retrofit binds each argument by its annotation, so putting the body before the path
         * argument is fine.
         */
        @PUT("/v1/library/{bid}/read_status")
        Observable<RioResult<ReadState>> modifyReadState(@Body ReadState readState,
                                                         @Path("bid") String bid);
    }

    /**
     * Feed and search calls on Url.currentRio, all in Callback form. In the feed calls skip, limit
     * and token are Strings, and a null value drops that parameter from the URL. The int page,
     * size and limit in the search calls are always sent.
     */
    public interface ExploreModule {
        /**
         * Gets another user's topics as seen by viewerId. userId fills the path and must not be
         * null, while a null viewerId or token is simply left out.
         */
        @GET("/v1/users/{user_id}/topics")
        void getOtherUserTopic(@Path("user_id") String userId, @Query("viewer_id") String viewerId,
                               @Query("skip") String skip, @Query("limit") String limit,
                               @Query("token") String token, Callback<ExploreListWrap> callback);

        /**
         * Has the same parameters and answer type as getOtherUserTopic under the orgs path, so one
         * ExploreListWrap handler can serve both lists.
         */
        @GET("/v1/orgs/{user_id}/topics")
        void getOrgTopicList(@Path("user_id") String userId, @Query("viewer_id") String viewerId,
                             @Query("skip") String skip, @Query("limit") String limit,
                             @Query("token") String token, Callback<ExploreListWrap> callback);

        /**
         * Here the user goes in the query rather than the path, so a null userId is dropped
         * instead of rejected.
         */
        @GET("/v1/explore/interest")
        void getInterest(@Query("user_id") String userId, @Query("skip") String skip,
                         @Query("limit") String limit, @Query("token") String token,
                         Callback<ExploreListWrap> callback);

        /**
         * Takes the same parameters and answer as getInterest; only the path differs.
         */
        @GET("/v1/explore/discovery")
        void getDiacovery(@Query("user_id") String userId, @Query("skip") String skip,
                          @Query("limit") String limit, @Query("token") String token,
                          Callback<ExploreListWrap> callback);

        /**
         * before: create time (millis) of the last item shown.
         */
        @GET("/v1/search/content")
        void getExploreSearchContent(@Query("user_id") String userId, @Query("limit") int limit,
                                     @Query("q") String keyword, @Query("before") String before,
                                     @Query("token") String token,
                                     Callback<ExploreSearchListWrap> callback);

        /**
         * page: page index from 0.
         */
        @GET("/v1/search/books")
        void getBook(@Query("user_id") String userId, @Query("page") int page,
                     @Query("size") int size, @Query("q") String keyword,
                     @Query("token") String token, Callback<ExploreSearchListWrap> callback);

        /**
         * Pages like getBook, where page counts from 0; for example page=2 with size=10 asks for
         * the third page of ten. The answer type is the same as the content and book searches.
         */
        @GET("/v1/search/users")
        void getUser(@Query("user_id") String userId, @Query("page") int page,
                     @Query("size") int size, @Query("q") String keyword,
                     @Query("token") String token, Callback<ExploreSearchListWrap> callback);
    }

    /**
     * Post, like, comment, PK and hashtag calls whose host comes from the caller through
     * MagicApiAdapter. Most methods return an Observable of RioResult, while getLike, getMyPost
     * and the PK calls use Callbacks with their own wrapper types.
     */
    public interface MagicApi {
        /**
         * Pages the users who liked a post and sends the viewer's user_id, unlike getLikes, which
         * sends none.
         */
        @GET("/v1/posts/{post_id}/likes/detail")
        Observable<RioResult<List<User>>> getLikesDeatil(@Path("post_id") String postId,
                                                         @Query("user_id") String userId,
                                                         @Query("skip") int skip,
                                                         @Query("limit") int limit);

        /**
         * The path names no post, unlike getHybridComments, which reads comments under a post id.
         */
        @POST("/v1/posts/comments")
        Observable<RioResult> postComment(@Query("user_id") String userId,
                                          @Body Comment comment);

        /**
         * The answer's data is a PostBoxWrap, the same type as the body sent.
         */
        @POST("/v1/posts")
        Observable<RioResult<PostBoxWrap>> createPost(@Query("user_id") String userId,
                                                      @Body PostBoxWrap post);

        /**
         * Uses the same path as createPost with PUT, and the answer has no typed data.
         */
        @PUT("/v1/posts")
        Observable<RioResult> modifyPost(@Query("user_id") String userId,
                                         @Body PostBoxWrap post);

        /**
         * Returns liked posts as ExploreListWrap through a Callback, not as a RioResult.
         */
        @GET("/v1/users/{user_id}/liked_posts")
        void getLike(@Path("user_id") String userId, @Query("skip") int skip,
                     @Query("limit") int limit, Callback<ExploreListWrap> callback);

        /**
         * Reads one post; the order of the query and path arguments does not matter to Retrofit.
         */
        @GET("/v1/posts/{post_id}")
        Observable<RioResult<PostBoxWrap>> getPost(@Query("user_id") String userId,
                                                   @Path("post_id") String postId);

        /**
         * Pages the likers of a post without a user_id.
         */
        @GET("/v1/posts/{post_id}/likes")
        Observable<RioResult<List<User>>> getLikes(@Path("post_id") String postId,
                                                   @Query("skip") int skip,
                                                   @Query("limit") int limit);

        /**
         * Pages a post's comments as PostComment items, with skip and limit always sent.
         */
        @GET("/v1/posts/{post_id}/comments")
        Observable<RioResult<List<PostComment>>> getHybridComments(@Path("post_id") String postId,
                                                                   @Query("skip") int skip,
                                                                   @Query("limit") int limit);

        /**
         * Deletes a comment by its own id; no post id is sent.
         */
        @DELETE("/v1/posts/comments/{comment_id}")
        Observable<RioResult> delComment(@Query("user_id") String userId,
                                         @Path("comment_id") String commentId);

        /**
         * Posts a HybridComment to the comments/hybrid path, the variant of postComment with this
         * body type.
         */
        @POST("/v1/posts/comments/hybrid")
        Observable<RioResult> postCommentWithBook(@Query("user_id") String userId,
                                                  @Body HybridComment hybridComment);

        /**
         * The first argument is the (empty) body.
         */
        @POST("/v1/posts/{post_id}/likes")
        Observable<RioResult> likePost(@Body String empty, @Query("user_id") String userId,
                                       @Path("post_id") String postId);

        /**
         * Uses the same path and arguments as likePost, including the body argument, but carries
         * My_DELETE instead of POST. Callers pass the same body value that they pass to likePost.
         */
        @My_DELETE("/v1/posts/{post_id}/likes")
        Observable<RioResult> unlikePost(@Body String empty, @Query("user_id") String userId,
                                         @Path("post_id") String postId);

        /**
         * Deletes a whole post, whereas delComment removes one comment.
         */
        @DELETE("/v1/posts/{post_id}")
        Observable<RioResult> deletePost(@Query("user_id") String userId,
                                         @Path("post_id") String postId);

        /**
         * Pages a user's own posts in Callback form with ExploreListWrap, the same as getLike.
         */
        @GET("/v1/users/{user_id}/posts")
        void getMyPost(@Path("user_id") String userId, @Query("skip") int skip,
                       @Query("limit") int limit, Callback<ExploreListWrap> callback);

        /**
         * Gets the PK cards for one user.
         */
        @GET("/v1/pk/cards")
        void getPKCards(@Query("user_id") String userId, Callback<PKCardWrap> callback);

        /**
         * Gets the PK DNA for userId and otherUserId. Its nested PKDNA type is the body that match
         * posts, and a null otherUserId is left out of the query.
         */
        @GET("/v1/pk/dna")
        void getPKDNA(@Query("user_id") String userId, @Query("other_user_id") String otherUserId,
                      Callback<PKDNAWrap> callback);

        /**
         * Takes PKDNAWrap.PKDNA, the type nested in getPKDNA's answer, so a fetched value can be
         * sent back as it is.
         */
        @POST("/v1/pk/match")
        void match(@Query("user_id") String userId, @Body PKDNAWrap.PKDNA pkdna,
                   Callback<PKMatchWrap> callback);

        /**
         * Hot hashtags arrive as plain strings inside a RioResult.
         */
        @GET("/v1/hashtags/hot")
        Observable<RioResult<List<String>>> getHotHashtag(@Query("user_id") String userId);

        /**
         * A bare list, no RioResult around it.
         */
        @GET("/v1/magic_cards")
        Observable<List<MagicCard>> getMagic(@Query("user_id") String userId,
                                             @Query("bid") String bid);
    }

    /**
     * Topics under one book, on Url.currentMagic, paged with Strings the same way as
     * ExploreModule.
     */
    public interface POIModule {
        /**
         * bid fills the path and must not be null, while null skip, limit or token values are
         * dropped.
         */
        @GET("/v1/books/{bid}/topics")
        void getPOITopicList(@Path("bid") String bid, @Query("user_id") String userId,
                             @Query("skip") String skip, @Query("limit") String limit,
                             @Query("token") String token, Callback<ExploreListWrap> callback);
    }

    /**
     * Account calls on Url.currentKong, all returning Observables.
     */
    public interface UserApi {
        /**
         * data.access_token becomes the app's token.
         */
        @POST("/v1/login")
        Observable<RioResult<Account>> login(@Body Account account);

        /**
         * Passes the token as access_token, not as the token parameter that other calls use.
         */
        @GET("/v1/me")
        Observable<RioResult<UserSocial>> profile(@Query("access_token") String accessToken);

        /**
         * Changes the password with an Account body plus a token. forgetEamilPassword below uses
         * the /email path and sends no token.
         */
        @PUT("/v1/password")
        Observable<RioResult> resetEamilPassword(@Body Account account,
                                                 @Query("token") String token);

        /**
         * data: the code the user has to type.
         */
        @POST("/v1/captcha")
        Observable<RioResult<String>> captcha(@Body Account account);

        /**
         * Sends only the Account body, with no token parameter.
         */
        @PUT("/v1/password/email")
        Observable<RioResult> forgetEamilPassword(@Body Account account);
    }

    /**
     * Recommend and top flags of a work on Url.currentBshelf. Each flag has a GET to read it, a
     * POST to set it and a PUT to take it off, and all of them answer with RioWorkParams.
     */
    public interface WorkApi {
        /**
         * Reads the recommend flag, with the token in the query.
         */
        @GET("/v1/works/{work_id}/recommend")
        Observable<RioResult<RioWorkParams>> getRecommend(@Query("token") String token,
                                                          @Path("work_id") String workId);

        /**
         * Reads the top flag, parallel to getRecommend.
         */
        @GET("/v1/works/{work_id}/top")
        Observable<RioResult<RioWorkParams>> getTop(@Query("token") String token,
                                                    @Path("work_id") String workId);

        /**
         * PUT takes the flag off, POST sets it.
         */
        @PUT("/v1/works/{work_id}/recommend")
        Observable<RioResult<RioWorkParams>> putRecommend(@Body RioResult result,
                                                          @Query("token") String token,
                                                          @Path("work_id") String workId);

        /**
         * Sets the recommend flag, sending a RioResult as the body the same way putRecommend does.
         */
        @POST("/v1/works/{work_id}/recommend")
        Observable<RioResult<RioWorkParams>> postRecommend(@Body RioResult result,
                                                           @Query("token") String token,
                                                           @Path("work_id") String workId);

        /**
         * Takes the top flag off, following the same PUT and POST split as recommend.
         */
        @PUT("/v1/works/{work_id}/top")
        Observable<RioResult<RioWorkParams>> putTop(@Body RioResult result,
                                                    @Query("token") String token,
                                                    @Path("work_id") String workId);

        /**
         * Sets the top flag.
         */
        @POST("/v1/works/{work_id}/top")
        Observable<RioResult<RioWorkParams>> postTop(@Body RioResult result,
                                                     @Query("token") String token,
                                                     @Path("work_id") String workId);
    }

    /**
     * Report sections for a user on Url.currentRio, each fetched with one GET in Callback form.
     * Every section except getPublisherAndAuthor answers with ReportDnaDoubanWrap, so one handler
     * type serves five of the six.
     */
    public interface ReportDNAModule {
        /**
         * userId fills the path and must not be null, while a null token is dropped from the
         * query.
         */
        @GET("/v1/reports/{user_id}/dna/publish_time")
        void getPublishTime(@Path("user_id") String userId, @Query("token") String token,
                            Callback<ReportDnaDoubanWrap> callback);

        @GET("/v1/reports/{user_id}/dna/taste")
        void getTaste(@Path("user_id") String userId, @Query("token") String token,
                      Callback<ReportDnaDoubanWrap> callback);

        @GET("/v1/reports/{user_id}/dna/price")
        void getPrice(@Path("user_id") String userId, @Query("token") String token,
                      Callback<ReportDnaDoubanWrap> callback);

        @GET("/v1/reports/{user_id}/dna/pagesize")
        void getPagesize(@Path("user_id") String userId, @Query("token") String token,
                         Callback<ReportDnaDoubanWrap> callback);

        /**
         * Only this section has its own answer type.
         */
        @GET("/v1/reports/{user_id}/dna/publisher_author")
        void getPublisherAndAuthor(@Path("user_id") String userId, @Query("token") String token,
                                   Callback<ReportDnaPublisherAndAuthorWrap> callback);

        /**
         * Answers with the same wrapper as the price, taste and page size sections.
         */
        @GET("/v1/reports/{user_id}/dna/intersection")
        void getIntersection(@Path("user_id") String userId, @Query("token") String token,
                             Callback<ReportDnaDoubanWrap> callback);
    }

    /**
     * The Douban import writes through these: each comes in an Rx and a Callback form.
     */
    public interface ParallelUploadBook {
        /**
         * Rx form of the book upload. The overload below uses the same path, and Java tells the
         * two apart by the Callback parameter.
         */
        @POST("/v1/books")
        Observable<DouWrap> uploadDouBan2Server(@Body UploadDouBan uploadDouBan);

        @POST("/v1/books")
        void uploadDouBan2Server(@Body UploadDouBan uploadDouBan, Callback<DouWrap> callback);

        /**
         * The answer is a bare WishStatus with no RioResult around it.
         */
        @POST("/v1/wishes")
        Observable<WishStatus> postWish(@Body Params params);

        @POST("/v1/wishes")
        void postWish(@Body Params params, Callback<WishStatus> callback);

        /**
         * Only this pair of methods uses a path outside /v1.
         */
        @POST("/beautilfulreading/bs/librarys/v3")
        Observable<RioResult> sendBooks(@Body SourceBooks sourceBooks);

        @POST("/beautilfulreading/bs/librarys/v3")
        void sendBooks(@Body SourceBooks sourceBooks, Callback<RioResult> callback);

        /**
         * Uses the same path as BookListApi.modifyReadState, but this adapter is built on
         * Url.currentRio, while BookListApi's is built on Url.currentBshelf.
         */
        @PUT("/v1/library/{bid}/read_status")
        Observable<RioResult<ReadState>> modifyReadState(@Body ReadState readState,
                                                         @Path("bid") String bid);

        /**
         * Callback form of modifyReadState above.
         */
        @PUT("/v1/library/{bid}/read_status")
        void modifyReadState(@Body ReadState readState, @Path("bid") String bid,
                             Callback<RioResult<ReadState>> callback);
    }

    /**
     * The user's collections at the public book service, read with the user's OAuth token.
     */
    public interface ImportFromDouBanApi {
        /**
         * start and count are ints, so both always appear in the URL. The answer is
         * ImportDouBanData with no RioResult around it.
         */
        @GET("/v2/book/user/{uid}/collections")
        Observable<ImportDouBanData> getImportData(@Path("uid") String uid,
                                                   @Query("start") int start,
                                                   @Query("count") int count);

        /**
         * Callback form of getImportData above.
         */
        @GET("/v2/book/user/{uid}/collections")
        void getImportData(@Path("uid") String uid, @Query("start") int start,
                           @Query("count") int count, Callback<ImportDouBanData> callback);
    }

    /**
     * WorkApi uses the same host, Url.currentBshelf.
     */
    public static BookListApi createAdapter() {
        return RetroHelper.create(Url.currentBshelf, BookListApi.class);
    }

    /**
     * ReportDNAModule and ParallelUploadBook are built on this same Url.currentRio host.
     */
    public static ExploreModule createExploreModule() {
        return RetroHelper.create(Url.currentRio, ExploreModule.class);
    }

    /**
     * Unlike the other factories, this one takes the endpoint as a parameter, so MagicApi points
     * at whichever host the caller passes.
     */
    public static MagicApi MagicApiAdapter(String endpoint) {
        return RetroHelper.create(endpoint, MagicApi.class);
    }

    /**
     * Only POIModule is built on Url.currentMagic.
     */
    public static POIModule createPOIModule() {
        return RetroHelper.create(Url.currentMagic, POIModule.class);
    }

    /**
     * Only UserApi is built on Url.currentKong.
     */
    public static UserApi createUserAdapter() {
        return RetroHelper.create(Url.currentKong, UserApi.class);
    }

    /**
     * Uses the same host as createAdapter.
     */
    public static WorkApi createWorkApi() {
        return RetroHelper.create(Url.currentBshelf, WorkApi.class);
    }

    /**
     * Builds ReportDNAModule on the same host as createExploreModule.
     */
    public static ReportDNAModule createReportDNAModule() {
        return RetroHelper.create(Url.currentRio, ReportDNAModule.class);
    }

    /**
     * Builds ParallelUploadBook on Url.currentRio, so its modifyReadState goes to a different host
     * than BookListApi's.
     */
    public static ParallelUploadBook createParallel() {
        return RetroHelper.create(Url.currentRio, ParallelUploadBook.class);
    }

    /**
     * accessToken: the user's OAuth token at the book service, sent as a Bearer header.
     */
    public static ImportFromDouBanApi createImportApi(final String accessToken) {
        // Uses the form of RetroHelper.create that also takes a RequestInterceptor, with the
        // endpoint from RetroHelper.doubanEndpoint().
        return RetroHelper.create(RetroHelper.doubanEndpoint(), ImportFromDouBanApi.class,
                new RequestInterceptor() {
                    // Runs before each request made through this adapter. accessToken is captured
                    // when the adapter is built, so a new token needs a new adapter.
                    @Override
                    public void intercept(RequestFacade request) {
                        // For example, a token abc123 gives the header Authorization: Bearer
                        // abc123.
                        request.addHeader("Authorization", "Bearer " + accessToken);
                    }
                });
    }
}
