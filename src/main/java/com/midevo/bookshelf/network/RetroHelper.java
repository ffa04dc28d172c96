/*
 * Declares the Retrofit 1 interfaces for the app's backend and for the public book service, and
 * builds working proxies for them. Each factory method at the end passes an endpoint and an
 * interface to the shared create method, which makes a fresh RestAdapter with its own client, Gson
 * converter and request interceptor. Methods whose last argument is a Callback run asynchronously
 * and report to it; methods returning an Observable send their request only when subscribed. The
 * default interceptor reads the logged-in token from the application object on every request, so a
 * module built before login still sends the token once one exists.
 */
package com.midevo.bookshelf.network;

import android.util.Log;

import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.model.AllStatus;
import com.midevo.bookshelf.model.ArticleCount;
import com.midevo.bookshelf.model.BarcodeModel;
import com.midevo.bookshelf.model.BaseUserInfo;
import com.midevo.bookshelf.model.BookRemark;
import com.midevo.bookshelf.model.BookReviewInput;
import com.midevo.bookshelf.model.BookTagPost;
import com.midevo.bookshelf.model.Comment;
import com.midevo.bookshelf.model.DeleteBookInTagBody;
import com.midevo.bookshelf.model.DeleteTagBody;
import com.midevo.bookshelf.model.DouBanBook;
import com.midevo.bookshelf.model.FollowBatch;
import com.midevo.bookshelf.model.FollowRelationship;
import com.midevo.bookshelf.model.MatchParams;
import com.midevo.bookshelf.model.ReadingList;
import com.midevo.bookshelf.model.RecogBookDelete;
import com.midevo.bookshelf.model.Topic;
import com.midevo.bookshelf.model.UploadDouBan;
import com.midevo.bookshelf.model.UploadFileWrap;
import com.midevo.bookshelf.model.UploadOrg;
import com.midevo.bookshelf.model.UserProfile;
import com.midevo.bookshelf.model.UserRest;
import com.midevo.bookshelf.model.UserSocial;
import com.midevo.bookshelf.model.Valid;
import com.midevo.bookshelf.model.wrapper.AddFriendListWrap;
import com.midevo.bookshelf.model.wrapper.AddFriendWrap;
import com.midevo.bookshelf.model.wrapper.ArticleListWrap;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.BookListWrap;
import com.midevo.bookshelf.model.wrapper.BookRemarkWrap;
import com.midevo.bookshelf.model.wrapper.BookReviewListWrap;
import com.midevo.bookshelf.model.wrapper.BookTagListWrap;
import com.midevo.bookshelf.model.wrapper.BookTagWrap;
import com.midevo.bookshelf.model.wrapper.CodeWrap;
import com.midevo.bookshelf.model.wrapper.DisCommentWrap;
import com.midevo.bookshelf.model.wrapper.FavourListWrap;
import com.midevo.bookshelf.model.wrapper.FollowCountWrap;
import com.midevo.bookshelf.model.wrapper.IntegralDetailListWrap;
import com.midevo.bookshelf.model.wrapper.InvitationWrap;
import com.midevo.bookshelf.model.wrapper.MatchWrap;
import com.midevo.bookshelf.model.wrapper.MessageCommentListWrap;
import com.midevo.bookshelf.model.wrapper.MessageListWrap;
import com.midevo.bookshelf.model.wrapper.MessageRemindListWrap;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.model.wrapper.RankListWrap;
import com.midevo.bookshelf.model.wrapper.RecommendUserListWrap;
import com.midevo.bookshelf.model.wrapper.ReportBaseWrap;
import com.midevo.bookshelf.model.wrapper.ReportDNAWrap;
import com.midevo.bookshelf.model.wrapper.ReportFavourWrapV2;
import com.midevo.bookshelf.model.wrapper.ReportMostWrapV2;
import com.midevo.bookshelf.model.wrapper.ScanListWrap;
import com.midevo.bookshelf.model.wrapper.SignUpConfigWrap;
import com.midevo.bookshelf.model.wrapper.SimpleWrap;
import com.midevo.bookshelf.model.wrapper.SubmitBookReviewWrap;
import com.midevo.bookshelf.model.wrapper.ThirdSignWrap;
import com.midevo.bookshelf.model.wrapper.TopicListWrap;
import com.midevo.bookshelf.model.wrapper.TopicWrap;
import com.midevo.bookshelf.model.wrapper.UserWrap;
import com.midevo.bookshelf.network.model.BookListData;
import com.midevo.bookshelf.network.model.Mobile;
import com.midevo.bookshelf.network.model.Orgnization;
import com.midevo.bookshelf.network.model.Params;
import com.midevo.bookshelf.network.model.ReadState;
import com.midevo.bookshelf.network.model.RioResult;
import com.midevo.bookshelf.network.model.WishList;
import com.midevo.bookshelf.network.model.WishStatus;
import com.midevo.bookshelf.network.wrapper.BaseUserMsgWrap;
import com.midevo.bookshelf.network.wrapper.CommentWrap;
import com.midevo.bookshelf.network.wrapper.DouNameWrap;
import com.midevo.bookshelf.network.wrapper.DouWrap;
import com.midevo.bookshelf.network.wrapper.MatchBookWrap;
import com.midevo.bookshelf.network.wrapper.OwnBookWrap;
import com.midevo.bookshelf.network.wrapper.PostWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import io.realm.RealmObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * 服务端接口助手类: one Retrofit module per part of the backend. Callers hand the token as an
 * argument where the method takes one; calls without one carry the logged-in token in a header.
 */
public class RetroHelper {

    /**
     * Built by createUser against a base URL the caller chooses. Several calls here take no token
     * argument, so they depend on the token header the default interceptor adds when the
     * application holds one; before login that header is simply absent.
     */
    public interface UserModule {
        /**
         * Multipart sends the file as one body part named file, with the TypedFile supplying its
         * MIME type. This callback overload and the Observable one below hit the same path but
         * parse the answer into different wrappers.
         */
        @Multipart
        @POST("/v1/files/avatar")
        void uploadAvatar(@Part("file") TypedFile file, Callback<AvatarWrap> callback);

        /**
         * Same upload as the callback form, but nothing is sent until the Observable is
         * subscribed; the answer arrives as one StringWrap item, or a failure as an error.
         */
        @Multipart
        @POST("/v1/files/avatar")
        Observable<StringWrap> uploadAvatar(@Part("file") TypedFile file);

        /**
         * A null userId makes Retrofit reject the call, since path values may not be null; a null
         * token only drops the token query parameter and leaves the header token.
         */
        @GET("/v1/users/{user_id}")
        void getUserInfo(@Path("user_id") String userId, @Query("token") String token,
                         Callback<BaseUserInfo> callback);

        /**
         * Takes no token at all; the header token is added only when the app already holds one.
         */
        @GET("/v1/config/signup")
        void getSignUpConfig(Callback<SignUpConfigWrap> callback);

        /**
         * The UserSocial goes as a JSON body through the shared Gson, so fields declared on
         * RealmObject itself are left out of it.
         */
        @POST("/v1/users/login/social")
        void loginSocial(@Body UserSocial userSocial, Callback<UserWrap> callback);

        /**
         * ids: user ids joined by commas.
         */
        @GET("/v1/users")
        void getUsers(@Query("ids") String ids, @Query("token") String token,
                      Callback<RankListWrap> callback);

        /**
         * No token argument: the profile change is tied to whichever token the interceptor puts in
         * the header.
         */
        @PUT("/v1/users/profile")
        void modifyProfile(@Body UserProfile profile, Callback<BaseWrap> callback);

        /**
         * Subscribing sends the request; the UserWrap comes as the single item and a network or
         * parse failure as an error.
         */
        @POST("/v1/users/email")
        Observable<UserWrap> signByEmail(@Body UserRest userRest);

        /**
         * Posts the Valid as a JSON body; the answer is only a BaseWrap.
         */
        @POST("/v1/sms")
        void sendValid(@Body Valid valid, Callback<BaseWrap> callback);

        /**
         * Both values go in the query string of a GET; a null code just drops that parameter
         * instead of failing.
         */
        @GET("/v1/sms/verify")
        void sendCode(@Query("mobile_number") String mobileNumber, @Query("code") String code,
                      Callback<BaseWrap> callback);

        /**
         * Takes the same UserRest body as signByEmail but posts it to /v1/users and answers
         * through a callback.
         */
        @POST("/v1/users")
        void signup(@Body UserRest userRest, Callback<UserWrap> callback);
    }

    /**
     * Built by createThirdUser against a caller-chosen base URL, like UserModule.
     */
    public interface ThirdUserModule {
        @POST("/v1/third/login")
        void thirdLogin(@Body UserSocial userSocial, Callback<ThirdSignWrap> callback);

        /**
         * The openid fills the path, so it must not be null; the result is read as a CodeWrap.
         */
        @GET("/v1/third/users/{openid}/password")
        void getThirdPwdStatus(@Path("openid") String openid, @Query("token") String token,
                               Callback<CodeWrap> callback);

        @PUT("/v1/third/users")
        void updateThirdUserMsg(@Body UserSocial userSocial, Callback<ThirdSignWrap> callback);

        /**
         * Posts to /v1/third/sms, while UserModule.sendValid posts the same Valid type to /v1/sms.
         */
        @POST("/v1/third/sms")
        void sendCode(@Body Valid valid, Callback<BaseWrap> callback);
    }

    /**
     * The token comes first in these calls.
     */
    public interface AddFriendModule {
        /**
         * Built against Url.currentUsers by createAddFriend, while most modules here use
         * Url.currentRio.
         */
        @GET("/v1/users/{user_id}/follow_count")
        void getFollowSize(@Path("user_id") String userId, @Query("token") String token,
                           Callback<FollowCountWrap> callback);

        @GET("/v1/follows/relation")
        void getRelation(@Query("user_id") String userId, @Query("other_id") String otherId,
                         @Query("token") String token, Callback<AddFriendWrap> callback);

        /**
         * The relationship travels as the JSON body and the token as a query parameter, besides
         * any header token.
         */
        @POST("/v1/follows")
        void follow(@Query("token") String token, @Body FollowRelationship relationship,
                    Callback<BaseWrap> callback);

        /**
         * A plain DELETE with no body: both ids travel in the path, follow_id before followed_id,
         * so Retrofit's own DELETE serves here.
         */
        @DELETE("/v1/follows/{follow_id}/{followed_id}")
        void unFollow(@Query("token") String token, @Path("follow_id") String followId,
                      @Path("followed_id") String followedId, Callback<BaseWrap> callback);

        /**
         * Arguments run viewer, user, token while only user_id fills the path; Retrofit matches by
         * annotation name, so argument order does not change the URL.
         */
        @GET("/v1/users/{user_id}/brief")
        void getBaseMsg(@Query("viewer_id") String viewerId, @Path("user_id") String userId,
                        @Query("token") String token, Callback<BaseUserMsgWrap> callback);

        @GET("/v1/users/{user_id}/recommend_follows")
        void getRandomFreind(@Query("token") String token, @Path("user_id") String userId,
                             Callback<RecommendUserListWrap> callback);

        /**
         * Sends the whole FollowBatch as one JSON body in a single POST.
         */
        @POST("/v1/follows/batch")
        void followBatch(@Query("token") String token, @Body FollowBatch followBatch,
                         Callback<BaseWrap> callback);

        /**
         * The users user_id follows.
         */
        @GET("/v1/users/{user_id}/following")
        void getFollowListV5(@Query("token") String token, @Query("viewer_id") String viewerId,
                             @Path("user_id") String userId, @Query("skip") String skip,
                             @Query("limit") String limit, Callback<AddFriendListWrap> callback);

        /**
         * The users who follow user_id.
         */
        @GET("/v1/users/{user_id}/followers")
        void getFollowedListV5(@Query("token") String token, @Query("viewer_id") String viewerId,
                               @Path("user_id") String userId, @Query("skip") String skip,
                               @Query("limit") String limit, Callback<AddFriendListWrap> callback);
    }

    /**
     * Every call here takes the token as a query parameter next to its body or path values. Both
     * deletions use My_DELETE because their ids ride in a JSON body, which Retrofit's own DELETE
     * refuses.
     */
    public interface BookTagModule {
        /**
         * tag_id travels in the body.
         */
        @POST("/v1/tags/books")
        void addBookToTag(@Body BookTagPost post, @Query("token") String token,
                          Callback<BaseWrap> callback);

        /**
         * createTag and modifyTagName share the BookTagPost body with addBookToTag; only the HTTP
         * method and path tell the server which action is meant, and these two answer with a
         * BookTagWrap.
         */
        @POST("/v1/tags")
        void createTag(@Body BookTagPost post, @Query("token") String token,
                       Callback<BookTagWrap> callback);

        @GET("/v1/users/{user_id}/tags")
        void getAllMyTags(@Path("user_id") String userId, @Query("token") String token,
                          Callback<BookTagListWrap> callback);

        /**
         * bid is the first argument though the path puts user_id first; Retrofit fills each
         * placeholder by name, so the URL comes out the same.
         */
        @GET("/v1/users/{user_id}/books/{bid}/remark")
        void getRemark(@Path("bid") String bid, @Path("user_id") String userId,
                       @Query("token") String token, Callback<BookRemarkWrap> callback);

        @PUT("/v1/books/remark")
        void updateRemark(@Body BookRemark remark, @Query("token") String token,
                          Callback<BaseWrap> callback);

        /**
         * skip and limit are strings here, so a null one is left out of the query rather than sent
         * as a value.
         */
        @GET("/v1/tags/{tag_id}/books")
        void getBookList(@Path("tag_id") String tagId, @Query("user_id") String userId,
                         @Query("skip") String skip, @Query("limit") String limit,
                         @Query("token") String token, Callback<BookListWrap> callback);

        @My_DELETE("/v1/tags/books")
        void deleteBookFromTag(@Body DeleteBookInTagBody body, @Query("token") String token,
                               Callback<BaseWrap> callback);

        @PUT("/v1/tags")
        void modifyTagName(@Body BookTagPost post, @Query("token") String token,
                           Callback<BookTagWrap> callback);

        /**
         * Same rule as deleteBookFromTag: the DeleteTagBody must travel as a body, hence
         * My_DELETE.
         */
        @My_DELETE("/v1/tags")
        void deleteTag(@Body DeleteTagBody body, @Query("token") String token,
                       Callback<BaseWrap> callback);
    }

    /**
     * Review comments live under /v1/reviews; floor, item and article comments share the paths
     * BookSynHelper reads and deletes them at.
     */
    public interface CommentModule {
        /**
         * Answers through PostWrap, while deleteComment and getComments below both read a
         * CommentWrap.
         */
        @POST("/v1/reviews/comments")
        void postComment(@Body Comment comment, @Query("token") String token,
                         Callback<PostWrap> callback);

        /**
         * The comment id sits in the path, so no body is needed and the plain DELETE works.
         */
        @DELETE("/v1/reviews/comments/{comment_id}")
        void deleteComment(@Path("comment_id") String commentId, @Query("token") String token,
                           Callback<CommentWrap> callback);

        /**
         * skip and limit are ints, so both are sent on every call; for example skip 20 and limit
         * 10 give ?skip=20&limit=10 followed by the token.
         */
        @GET("/v1/reviews/{review_id}/comments")
        void getComments(@Path("review_id") String reviewId, @Query("skip") int skip,
                         @Query("limit") int limit, @Query("token") String token,
                         Callback<CommentWrap> callback);

        /**
         * These three posts share the Comment body and PostWrap answer; only the path under
         * /beautilfulreading decides what the comment is attached to.
         */
        @POST("/beautilfulreading/bs/bookshelf/item/comment")
        void postCommentReMark(@Body Comment comment, @Query("token") String token,
                               Callback<PostWrap> callback);

        @POST("/beautilfulreading/bs/bookshelf/floor/comment")
        void postCommentFloor(@Body Comment comment, @Query("token") String token,
                              Callback<PostWrap> callback);

        @POST("/beautilfulreading/bs/article/comment")
        void postCommentArticle(@Body Comment comment, @Query("token") String token,
                                Callback<PostWrap> callback);
    }

    /**
     * Built on Url.currentRio. The list calls mix an int skip with a string limit, so skip is sent
     * on every call while a null limit is dropped from the query.
     */
    public interface DiscussModule {
        @PUT("/v1/topics")
        void modifyDiscuss(@Body Topic topic, @Query("token") String token,
                           Callback<TopicWrap> callback);

        /**
         * Same multipart upload as EnterBookModule.uploadFile: one part named file, with the token
         * in the query rather than in the multipart body.
         */
        @Multipart
        @POST("/v1/files")
        void uploadFile(@Part("file") TypedFile file, @Query("token") String token,
                        Callback<UploadFileWrap> callback);

        @POST("/v1/topics")
        void postDiscuss(@Body Topic topic, @Query("token") String token,
                         Callback<TopicWrap> callback);

        @POST("/v1/topics/comments")
        void postCommentFloor(@Body Comment comment, @Query("token") String token,
                              Callback<PostWrap> callback);

        /**
         * Favours and comment floors of a topic both come back as DisCommentWrap, paged by skip
         * and limit.
         */
        @GET("/v1/topics/{topic_id}/favours")
        void getDiscussFavor(@Path("topic_id") String topicId, @Query("skip") int skip,
                             @Query("limit") String limit, @Query("token") String token,
                             Callback<DisCommentWrap> callback);

        @GET("/v1/topics/{topic_id}/comments")
        void getCommentsFloor(@Path("topic_id") String topicId, @Query("skip") int skip,
                              @Query("limit") String limit, @Query("token") String token,
                              Callback<DisCommentWrap> callback);

        /**
         * The Topic carries the comment_id to delete.
         */
        @My_DELETE("/v1/topics/comments")
        void deleteComment(@Body Topic topic, @Query("token") String token,
                           Callback<TopicWrap> callback);

        @GET("/v1/topics/{topic_id}")
        void getDiscuss(@Path("topic_id") String topicId, @Query("user_id") String userId,
                        @Query("token") String token, Callback<TopicWrap> callback);

        /**
         * Deleting a topic, removing a like and deleting a comment each carry a Topic as the body,
         * so all three need My_DELETE.
         */
        @My_DELETE("/v1/topics")
        void deleteDiscuss(@Body Topic topic, @Query("token") String token,
                           Callback<TopicWrap> callback);

        /**
         * Liking is a PUT to /v1/topics/favour and unliking a body-carrying DELETE to the same
         * path, so the HTTP method alone tells them apart.
         */
        @PUT("/v1/topics/favour")
        void likeDis(@Body Topic topic, @Query("token") String token,
                     Callback<TopicWrap> callback);

        @My_DELETE("/v1/topics/favour")
        void dislikeDis(@Body Topic topic, @Query("token") String token,
                        Callback<TopicWrap> callback);

        /**
         * A null userId drops user_id from the query instead of failing, unlike the path ids
         * elsewhere in this module.
         */
        @GET("/v1/topics")
        void getDiscussList(@Query("user_id") String userId, @Query("skip") int skip,
                            @Query("limit") String limit, @Query("token") String token,
                            Callback<TopicListWrap> callback);
    }

    /**
     * The app's own book store.
     */
    public interface DoubanModule {
        /**
         * getDoubanInfos and getDoubanInfo build the very same GET and parse into DouWrap, so
         * either yields the same request.
         */
        @GET("/v1/books/{bid}")
        void getDoubanInfos(@Path("bid") String bid, @Query("token") String token,
                            Callback<DouWrap> callback);

        @GET("/v1/books/{bid}")
        void getDoubanInfo(@Path("bid") String bid, @Query("token") String token,
                           Callback<DouWrap> callback);

        /**
         * uploadDouBan2ServerManual and uploadDouBan2Server below are also identical requests
         * posting UploadDouBan to /v1/books; EnterBookModule.manualEnterBook posts the same type
         * to /v1/books/manual instead.
         */
        @POST("/v1/books")
        void uploadDouBan2ServerManual(@Body UploadDouBan uploadDouBan,
                                       @Query("token") String token, Callback<DouWrap> callback);

        /**
         * The barcode rides in a POST body rather than in the path.
         */
        @POST("/v1/books/barcode")
        void getBookInfoByBarcode(@Body BarcodeModel barcodeModel, @Query("token") String token,
                                  Callback<DouWrap> callback);

        @POST("/v1/books")
        void uploadDouBan2Server(@Body UploadDouBan uploadDouBan, @Query("token") String token,
                                 Callback<DouWrap> callback);
    }

    /**
     * The public book service: looks up by ISBN or title.
     */
    public interface RealDoubanModule {
        /**
         * Built on doubanEndpoint() but still through create, so these requests carry the same
         * Basic, version and token headers as the backend calls.
         */
        @GET("/v2/book/isbn/{isbn}")
        Observable<DouBanBook> getBookByISBN(@Path("isbn") String isbn);

        /**
         * q is the search text; a null q drops the parameter from the query.
         */
        @GET("/v2/book/search")
        Observable<DouNameWrap> getBook(@Query("q") String q);

        /**
         * Same path and DouBanBook answer as getBookByISBN, delivered through a callback instead
         * of an Observable.
         */
        @GET("/v2/book/isbn/{isbn}")
        void getRealDouBan(@Path("isbn") String isbn, Callback<DouBanBook> callback);
    }

    public interface EnterBookModule {
        /**
         * One multipart part named file; the token stays in the query string.
         */
        @Multipart
        @POST("/v1/files")
        void uploadFile(@Part("file") TypedFile file, @Query("token") String token,
                        Callback<UploadFileWrap> callback);

        /**
         * Posts to /v1/books/manual, while DoubanModule posts the same UploadDouBan type to
         * /v1/books.
         */
        @POST("/v1/books/manual")
        void manualEnterBook(@Body UploadDouBan uploadDouBan, @Query("token") String token,
                             Callback<DouWrap> callback);
    }

    public interface ModifyBookModule {
        /**
         * data: "true" when the user may edit the book.
         */
        @GET("/v1/books/{bid}/editable")
        void getBookStatus(@Path("bid") String bid, @Query("token") String token,
                           Callback<SimpleWrap> callback);

        /**
         * Answers a plain BaseWrap, unlike the DouWrap of the posts to the same /v1/books path.
         */
        @PUT("/v1/books")
        void updateBook(@Body UploadDouBan uploadDouBan, @Query("token") String token,
                        Callback<BaseWrap> callback);
    }

    public interface ExploreModule {
        /**
         * The answer type is RioResult<BookListData>; Retrofit 1 reads the callback's type
         * argument, so Gson builds the nested data. The callback receives the wrapper itself,
         * unlike an Observable chain where ResultFunc could unwrap it.
         */
        @GET("/v1/floors/{floor_id}/items")
        void getBookListAccordingFloor(@Path("floor_id") String floorId,
                                       @Query("skip") String skip, @Query("limit") String limit,
                                       @Query("token") String token,
                                       Callback<RioResult<BookListData>> callback);
    }

    /**
     * Built against Url.currentUsers by createInvitationModule.
     */
    public interface InvitationModule {
        @GET("/v1/users/{user_id}/invitation")
        void getInvitationCode(@Path("user_id") String userId, @Query("token") String token,
                               Callback<InvitationWrap> callback);

        /**
         * Takes only the Mobile body and no token argument, so it depends on the header token when
         * one exists.
         */
        @POST("/v1/invitations/apply")
        void applyCode(@Body Mobile mobile, Callback<BaseWrap> callback);

        @GET("/v1/invitations/{code}")
        void validate(@Path("code") String code, @Query("token") String token,
                      Callback<BaseWrap> callback);

        @GET("/v1/users/{user_id}/points")
        void getPoint(@Path("user_id") String userId, @Query("token") String token,
                      Callback<IntegralDetailListWrap> callback);

        /**
         * Same user path and InvitationWrap answer as getInvitationCode, under /v2.
         */
        @GET("/v2/users/{user_id}/invitation")
        void getInvitationCodeV2(@Path("user_id") String userId, @Query("token") String token,
                                 Callback<InvitationWrap> callback);
    }

    /**
     * Built on Url.currentRio. getMatchBookRaw sends the map from RequestParameter.getMatchPara as
     * {"image": ...} and reads the answer as Object, so Gson hands back maps and lists and numbers
     * as Double; a d of -1 arrives as -1.0.
     */
    public interface MatchModule {
        /**
         * Answer: {data:[{id, ISBN, d}]}, d below 0 when the photo was recognised.
         */
        @POST("/v1/match/raw")
        void getMatchBookRaw(@Body Map<String, String> para, @Query("token") String token,
                             Callback<Object> callback);

        /**
         * Posts MatchParams and reads a DouWrap; the same MatchParams type also drives
         * getScanAction, deleteScan and ParallelMatchModule.getMatchBook.
         */
        @POST("/v4/match")
        void getMatchBookV4(@Body MatchParams params, @Query("token") String token,
                            Callback<DouWrap> callback);

        /**
         * Int paging, so skip and limit are sent on every call.
         */
        @GET("/v1/users/{user_id}/scans")
        void getScanList(@Path("user_id") String userId, @Query("skip") int skip,
                         @Query("limit") int limit, @Query("token") String token,
                         Callback<ScanListWrap> callback);

        /**
         * Deleting a scan and deleting books from a scan both carry a body, hence My_DELETE for
         * each.
         */
        @My_DELETE("/v1/scans")
        void deleteScan(@Body MatchParams match, @Query("token") String token,
                        Callback<BaseWrap> callback);

        @My_DELETE("/v1/scans/books")
        void deleteScanBook(@Body RecogBookDelete recogBookDelete, @Query("token") String token,
                            Callback<BaseWrap> callback);

        /**
         * The ISBN fills the path, so a null ISBN fails before any request is sent.
         */
        @GET("/v1/library/isbn/{isbn}")
        void getOwnBookInfo(@Path("isbn") String isbn, @Query("token") String token,
                            Callback<OwnBookWrap> callback);

        /**
         * Despite the get prefix this is a POST of MatchParams to /v1/scans, answered as
         * MatchWrap.
         */
        @POST("/v1/scans")
        void getScanAction(@Body MatchParams matchParams, @Query("token") String token,
                           Callback<MatchWrap> callback);
    }

    /**
     * Holds one call, built by createParallel on Url.currentRio like MatchModule.
     */
    public interface ParallelMatchModule {
        @POST("/v1/scans/match")
        void getMatchBook(@Body MatchParams matchParams, @Query("token") String token,
                          Callback<MatchBookWrap> callback);
    }

    /**
     * Lists tied to user_id, each paged by string skip and limit except getMyBookList.
     */
    public interface OtherModule {
        @GET("/v1/users/{user_id}/recommends")
        void getMyRecommendList(@Path("user_id") String userId, @Query("skip") String skip,
                                @Query("limit") String limit, @Query("token") String token,
                                Callback<MessageListWrap> callback);

        /**
         * getMyBookList and getMyFavourList share the FavourListWrap answer.
         */
        @GET("/v1/users/{user_id}/floors")
        void getMyBookList(@Path("user_id") String userId, @Query("token") String token,
                           Callback<FavourListWrap> callback);

        /**
         * type: follow, favour, recommend or show.
         */
        @GET("/v1/users/{user_id}/favours")
        void getMyFavourList(@Query("type") String type, @Path("user_id") String userId,
                             @Query("skip") String skip, @Query("limit") String limit,
                             @Query("token") String token, Callback<FavourListWrap> callback);

        @GET("/v1/users/{user_id}/comments")
        void getMyCommentList(@Path("user_id") String userId, @Query("skip") String skip,
                              @Query("limit") String limit, @Query("token") String token,
                              Callback<MessageListWrap> callback);

        @GET("/v1/users/{user_id}/reviews")
        void getMyBookReviewList(@Path("user_id") String userId, @Query("skip") String skip,
                                 @Query("limit") String limit, @Query("token") String token,
                                 Callback<BookReviewListWrap> callback);

        /**
         * Comment messages come here as MessageCommentListWrap, and the notices below as
         * MessageRemindListWrap.
         */
        @GET("/v1/users/{user_id}/messages/comments")
        void getCommentList(@Path("user_id") String userId, @Query("skip") String skip,
                            @Query("limit") String limit, @Query("token") String token,
                            Callback<MessageCommentListWrap> callback);

        /**
         * Reminders: new followers and likes on the user's lists, show-offs, posts and topics.
         */
        @GET("/v1/users/{user_id}/messages/notices")
        void getRemindList(@Path("user_id") String userId, @Query("skip") String skip,
                           @Query("limit") String limit, @Query("token") String token,
                           Callback<MessageRemindListWrap> callback);
    }

    /**
     * The token comes first in the owner calls and in submitReview.
     */
    public interface POIModule {
        /**
         * skip and limit are ints, so both are sent on every call; skip 0 with limit 20 asks for
         * the first twenty owners.
         */
        @GET("/v1/books/{bid}/owners")
        void getAllUserWithSameBook(@Query("token") String token, @Query("user_id") String userId,
                                    @Path("bid") String bid, @Query("skip") int skip,
                                    @Query("limit") int limit, Callback<OtherUserListWrap> callback);

        /**
         * The owner count comes as a SimpleWrap, while the preview below reads the same
         * OtherUserListWrap as the full list.
         */
        @GET("/v1/books/{bid}/owners/count")
        void getTotalUserWithSameBook(@Query("token") String token, @Query("user_id") String userId,
                                      @Path("bid") String bid, Callback<SimpleWrap> callback);

        @GET("/v1/books/{bid}/owners/preview")
        void getUserWithSameBook(@Query("token") String token, @Query("user_id") String userId,
                                 @Path("bid") String bid, Callback<OtherUserListWrap> callback);

        /**
         * Deleting a review is a plain DELETE with the id in the path and the token after it,
         * unlike submitReview where the token comes first.
         */
        @DELETE("/v1/reviews/{review_id}")
        void delete(@Path("review_id") String reviewId, @Query("token") String token,
                    Callback<BaseWrap> callback);

        @POST("/v1/reviews")
        void submitReview(@Query("token") String token, @Body BookReviewInput bookReviewInput,
                          Callback<SubmitBookReviewWrap> callback);
    }

    /**
     * Mixes /v1 and /v2 report paths: base, favour and most use /v2, while DNA, status, reading,
     * rank and fans stay on /v1.
     */
    public interface ReportModule {
        @GET("/v2/reports/{user_id}/base")
        void getBaseV2(@Path("user_id") String userId, @Query("token") String token,
                       Callback<ReportBaseWrap> callback);

        @GET("/v2/reports/{user_id}/favour")
        void getFavourV2(@Path("user_id") String userId, @Query("token") String token,
                         Callback<ReportFavourWrapV2> callback);

        /**
         * The reading-DNA hexagon: six ReportDNA values from 0 to 100.
         */
        @GET("/v1/reports/{user_id}/dna")
        void getDNA(@Path("user_id") String userId, @Query("token") String token,
                    Callback<ReportDNAWrap> callback);

        @GET("/v2/reports/{user_id}/most")
        void getMostV2(@Path("user_id") String userId, @Query("token") String token,
                       Callback<ReportMostWrapV2> callback);

        /**
         * Answers the bare ReadState.
         */
        @PUT("/v1/reports/library/{bid}/read_status")
        void modifyStatus(@Body ReadState readState, @Path("bid") String bid,
                          @Query("user_id") String userId, Callback<ReadState> callback);

        /**
         * getAllStatus and modifyStatus take no token argument, so the server sees only the header
         * token for them.
         */
        @GET("/v1/reports/{user_id}/status")
        void getAllStatus(@Path("user_id") String userId, Callback<AllStatus> callback);

        /**
         * status, skip and limit are strings; a null one is left out of the query.
         */
        @GET("/v1/reports/reading")
        void getReadingList(@Query("skip") String skip, @Query("limit") String limit,
                            @Query("status") String status, @Query("token") String token,
                            Callback<ReadingList> callback);

        /**
         * Ranking and fans both read RankListWrap, the same wrapper as UserModule.getUsers.
         */
        @GET("/v1/reports/rank")
        void getAll(@Query("user_id") String userId, @Query("skip") String skip,
                    @Query("limit") String limit, @Query("token") String token,
                    Callback<RankListWrap> callback);

        @GET("/v1/reports/{user_id}/fans")
        void getFans(@Path("user_id") String userId, @Query("skip") String skip,
                     @Query("limit") String limit, @Query("token") String token,
                     Callback<RankListWrap> callback);
    }

    /**
     * Neither call takes a token argument, so both depend on the header token.
     */
    public interface OrgArticleModule {
        @GET("/v1/orgs/{org_id}/articles")
        void getArticleList(@Path("org_id") String orgId, @Query("user_id") String userId,
                            @Query("skip") String skip, @Query("limit") String limit,
                            Callback<ArticleListWrap> callback);

        @GET("/v1/orgs/{user_id}/articles/count")
        void getArticleCount(@Path("user_id") String userId, Callback<ArticleCount> callback);
    }

    /**
     * Built against Url.currentUsers by orgnizationApi().
     */
    public interface OrgnizationApi {
        /**
         * Answers the bare organisation.
         */
        @PUT("/v1/organizations/{org_id}")
        void resetOrgInfo(@Path("org_id") String orgId, @Body UploadOrg uploadOrg,
                          Callback<Orgnization> callback);

        /**
         * Answers inside RioResult; mapping the Observable with ResultFunc yields the bare
         * Orgnization, or an error carrying the server's message when data is null.
         */
        @POST("/v1/organizations")
        Observable<RioResult<Orgnization>> createOrg(@Body Orgnization orgnization);
    }

    /**
     * 想读: the logged-in user's wishes.
     */
    public interface Wish {
        /**
         * No method here takes a token or user id, so whose wishes are read depends on the header
         * token; built on Url.currentBshelf.
         */
        @GET("/v1/wishes/{bid}")
        Observable<WishStatus> getWish(@Path("bid") String bid);

        /**
         * Int paging, so skip and limit are sent on every call.
         */
        @GET("/v1/wishes")
        Observable<WishList> getWishList(@Query("skip") int skip, @Query("limit") int limit);

        /**
         * The bid sits in the path, so Retrofit's own DELETE without a body serves.
         */
        @DELETE("/v1/wishes/{bid}")
        Observable<WishStatus> delWish(@Path("bid") String bid);

        @POST("/v1/wishes")
        Observable<WishStatus> postWish(@Body Params params);
    }

    /**
     * Built on Url.currentArya, which no other module here uses.
     */
    public interface AryaModule {
        /**
         * code and price come at the top level of the answer.
         */
        @GET("/v1/books/{bid}/price")
        void bookPrice(@Path("bid") String bid, @Query("token") String token,
                       Callback<SimpleWrap> callback);
    }

    /**
     * Base of the public book service; a run with the bookshelf.server setting uses the stand-in.
     */
    static String doubanEndpoint() {
        // The property is read on each call, so setting it before a module is built redirects that
        // module; modules built earlier keep their endpoint.
        String server = System.getProperty("bookshelf.server");
        // The /douban suffix lets one override host serve this API next to the /baidu path that
        // CommonRetroHelper uses.
        return server != null ? server + "/douban" : "https://api.douban.com";
    }

    /**
     * Builds a module the way BookSynHelper does: Basic header and version 2, a 20 s client, and
     * a Gson that skips RealmObject fields. The logged-in token also travels in a header, for the
     * calls that take none.
     */
    static <T> T create(String endpoint, Class<T> module) {
        // Passing null picks the default interceptor in the overload below.
        return create(endpoint, module, null);
    }

    /**
     * interceptor: headers to send instead of the usual ones, or null.
     */
    static <T> T create(String endpoint, Class<T> module, RequestInterceptor interceptor) {
        // A caller's interceptor replaces the default entirely: the Basic, version and token
        // headers are then not added unless it adds them itself.
        RequestInterceptor requestInterceptor = interceptor != null ? interceptor : new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // The same Basic value goes on every request of every module built with the
                // default interceptor, whether or not a token exists.
                request.addHeader("Authorization",
                        "Basic <BASIC_AUTH_CREDENTIALS>");
                request.addHeader("version", "2");
                // Looked up per request rather than captured once, so a login or logout after the
                // module is built shows up on the next call; a missing application object only
                // means no token header.
                MyApplication app = MyApplication.getInstance();
                String token = app == null ? null : app.getToken();
                // Without a token the request still goes out, just with no token header; calls
                // that pass a token query parameter still send that.
                if (token != null) {
                    request.addHeader("token", token);
                }
            }
        };

        // 排除与RealmObject相关的字段
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // Compares the declaring class exactly, so only fields declared on RealmObject
                // itself are skipped; fields of model subclasses are still read and written.
                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No class is skipped as a whole, so realm-backed models are still serialised
                // through their own fields.
                return false;
            }
        };

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(strategy)
                .create();

        OkHttpClient client = new OkHttpClient();
        // Only the connect timeout is set, to 20 seconds; read and write timeouts stay at the
        // client's defaults.
        client.setConnectTimeout(20L, TimeUnit.SECONDS);

        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String s) {
                        // With LogLevel NONE this sink receives nothing; raising the level sends
                        // Retrofit's lines to Logcat at info level under the Retrofit tag.
                        Log.i("Retrofit", s);
                    }
                })
                .build();
        // Retrofit 1 reads each method's annotations when that method is first called, so a bad
        // path or a body on a plain DELETE surfaces then, not here.
        return retrofit.create(module);
    }

    /**
     * The caller picks the base URL, while most factories below read a Url field instead.
     */
    public static UserModule createUser(String baseUrl) {
        return create(baseUrl, UserModule.class);
    }

    public static ThirdUserModule createThirdUser(String baseUrl) {
        return create(baseUrl, ThirdUserModule.class);
    }

    /**
     * Url.currentUsers is read when the factory runs; a module built earlier keeps the base it was
     * given.
     */
    public static AddFriendModule createAddFriend() {
        return create(Url.currentUsers, AddFriendModule.class);
    }

    /**
     * Url.currentRio is read at this call, so a module built before that field changes keeps its
     * old base.
     */
    public static MatchModule createMatch() {
        return create(Url.currentRio, MatchModule.class);
    }

    public static ParallelMatchModule createParallel() {
        return create(Url.currentRio, ParallelMatchModule.class);
    }

    public static CommentModule createCommentModule() {
        return create(Url.currentRio, CommentModule.class);
    }

    public static BookTagModule createBookTagModule() {
        return create(Url.currentRio, BookTagModule.class);
    }

    public static OtherModule createOtherModule() {
        return create(Url.currentRio, OtherModule.class);
    }

    public static DoubanModule createDouban() {
        return create(Url.currentRio, DoubanModule.class);
    }

    /**
     * The only factory whose base comes from doubanEndpoint() rather than a Url field.
     */
    public static RealDoubanModule createRealDouban() {
        return create(doubanEndpoint(), RealDoubanModule.class);
    }

    public static InvitationModule createInvitationModule() {
        return create(Url.currentUsers, InvitationModule.class);
    }

    public static ExploreModule createExploreModule() {
        return create(Url.currentRio, ExploreModule.class);
    }

    public static DiscussModule createDiscussModule() {
        return create(Url.currentRio, DiscussModule.class);
    }

    /**
     * The only factory built on Url.currentBshelf.
     */
    public static Wish createWish() {
        return create(Url.currentBshelf, Wish.class);
    }

    public static ReportModule createReportModule() {
        return create(Url.currentRio, ReportModule.class);
    }

    public static POIModule createPOIModule() {
        return create(Url.currentRio, POIModule.class);
    }

    public static ModifyBookModule createModifyBookModule() {
        return create(Url.currentRio, ModifyBookModule.class);
    }

    public static EnterBookModule createEnterBookModule() {
        return create(Url.currentRio, EnterBookModule.class);
    }

    public static OrgArticleModule createOrgArticleModule() {
        return create(Url.currentRio, OrgArticleModule.class);
    }

    public static AryaModule createAryaModule() {
        return create(Url.currentArya, AryaModule.class);
    }

    /**
     * Shares Url.currentUsers with the follow and invitation modules.
     */
    public static OrgnizationApi orgnizationApi() {
        return create(Url.currentUsers, OrgnizationApi.class);
    }
}
