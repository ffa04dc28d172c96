/*
 * Declares the app's REST calls as three Retrofit 1 interfaces: bookshelf floors, the user's
 * library, and comments and likes. It supplies a factory for each that builds a RestAdapter
 * against Url.currentRio. Every factory adds the same Authorization and version headers to each
 * request, and logs full traffic through redact, which masks credentials before Log.i. createBook
 * and createLib also set a 20-second connect timeout and a Gson that drops RealmObject's own
 * fields, while createBookList keeps Retrofit's default client and converter. Void methods report
 * through a Callback, and one getQiNiuToken overload returns an RxJava Observable instead. Nothing
 * is cached, so each factory call builds a new adapter.
 */
package com.midevo.bookshelf.network;

import android.util.Log;

import com.midevo.bookshelf.model.BookListInfo;
import com.midevo.bookshelf.model.BookParams;
import com.midevo.bookshelf.model.DelBookList;
import com.midevo.bookshelf.model.Message;
import com.midevo.bookshelf.model.ReMarkMessageIDs;
import com.midevo.bookshelf.model.ShowOff;
import com.midevo.bookshelf.model.UpdateReadStatus;
import com.midevo.bookshelf.model.wrapper.ArticleWrap;
import com.midevo.bookshelf.model.wrapper.AvatarWrap;
import com.midevo.bookshelf.model.wrapper.BaseWrap;
import com.midevo.bookshelf.model.wrapper.DefaultBookWrap;
import com.midevo.bookshelf.model.wrapper.DisCommentWrap;
import com.midevo.bookshelf.model.wrapper.ExploreBookListWrap;
import com.midevo.bookshelf.model.wrapper.FavourFloorListWrap;
import com.midevo.bookshelf.model.wrapper.IsFavourWrap;
import com.midevo.bookshelf.model.wrapper.LibraryWrap;
import com.midevo.bookshelf.model.wrapper.MessageListWrap;
import com.midevo.bookshelf.model.wrapper.OtherUserListWrap;
import com.midevo.bookshelf.model.wrapper.ReMarkMsgIDWrap;
import com.midevo.bookshelf.model.wrapper.ReadStatusCountWrap;
import com.midevo.bookshelf.network.model.ExploreWrap;
import com.midevo.bookshelf.network.model.Floor;
import com.midevo.bookshelf.network.model.NetShelfIntro;
import com.midevo.bookshelf.network.model.SendBooks;
import com.midevo.bookshelf.network.model.SendRecommenBook;
import com.midevo.bookshelf.network.model.ShelfAction;
import com.midevo.bookshelf.network.model.SourceBooks;
import com.midevo.bookshelf.network.wrapper.FloorWrap;
import com.midevo.bookshelf.network.wrapper.IntWrap;
import com.midevo.bookshelf.network.wrapper.StringWrap;
import com.midevo.bookshelf.utils.Url;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import io.realm.RealmObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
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
 * 书架接口助手类
 */
public class BookSynHelper {

    /**
     * Calls for floors and the books on them. Three calls use short /floor paths and the rest sit
     * under /beautilfulreading/bs, all resolved against the same endpoint. Every call except test
     * passes the session token as a token query parameter.
     */
    public interface BookModule {
        /**
         * POSTs a list of BookParams to the same path that checkOnBooklist reads with GET.
         */
        @POST("/floor/{floor_id}/books")
        void addBookToBookList(@Path("floor_id") String floor_id,
                               @Body List<BookParams> book,
                               @Query("token") String token,
                               Callback<Object> callback);

        @GET("/floor/{floor_id}/books")
        void checkOnBooklist(@Path("floor_id") String floor_id,
                             @Query("token") String token,
                             Callback<BookListInfo> callback);

        /**
         * The body comes before the path parameters here. Retrofit binds arguments by their
         * annotations, not their position, so the order only matters to callers.
         */
        @PUT("/floor/{floor_id}/book/{book_id}")
        void editRecommend(@Body final BookParams book,
                           @Path("floor_id") String floor_id,
                           @Path("book_id") String book_id,
                           @Query("token") String token,
                           Callback<Object> callback);

        /**
         * This call and sendBooks2MeBl take the same SendRecommenBook body and reply type; they
         * differ only in path.
         */
        @POST("/beautilfulreading/bs/bookshelf/action/recommend")
        void sendRecommendBook(@Body SendRecommenBook mAction,
                               @Query("token") String token,
                               Callback<BaseWrap> callback);

        @POST("/beautilfulreading/bs/bookshelf/action/recommends")
        void sendBooks2MeBl(@Body SendRecommenBook mAction,
                                    @Query("token") String token,
                                    Callback<BaseWrap> callback);

        /**
         * postShowOff sends POST and modifyShowOff sends PUT to the same path with a ShowOff body,
         * and both read a FloorWrap.
         */
        @POST("/beautilfulreading/bs/v3/bookshelf/show_floor")
        void postShowOff(@Body ShowOff showOff, @Query("token") String token,
                         Callback<FloorWrap> callback);

        @PUT("/beautilfulreading/bs/v3/bookshelf/show_floor")
        void modifyShowOff(@Body ShowOff showOff,
                           @Query("token") String token, Callback<FloorWrap> callback);

        /**
         * Multipart upload: the TypedFile goes out as the part named file, and the reply is read
         * as an AvatarWrap.
         */
        @Multipart
        @POST("/beautilfulreading/bs/file/upload")
        void uploadShowOffPic(@Part("file") TypedFile file,
                              @Query("token") String token,
                              Callback<AvatarWrap> callback);

        @PUT("/beautilfulreading/bs/bookshelf")
        void changeBookShelfIntro(@Body NetShelfIntro netIntro,
                                  @Query("token") String token,
                                  Callback<BaseWrap> callback);

        /**
         * createFloor and modifyFloor issue the same PUT to the same path with a Floor body and
         * the same reply type; only their names differ.
         */
        @PUT("/beautilfulreading/bs/bookshelf/floor")
        void createFloor(@Body Floor floor, @Query("token") String token,
                         Callback<FloorWrap> callback);

        /**
         * Same request as the Callback overload below. This overload returns an Observable instead
         * of taking a Callback, so it can be used in RxJava chains.
         */
        @GET("/beautilfulreading/bs/file/getUptoken")
        Observable<StringWrap> getQiNiuToken(@Query("token") String token);

        @GET("/beautilfulreading/bs/file/getUptoken")
        void getQiNiuToken(@Query("token") String token,
                           Callback<StringWrap> callback);

        /**
         * Takes no parameters at all, so the request carries only the interceptor's headers.
         */
        @GET("/beautilfulreading/bs/bookshelf/floor/test")
        void test(Callback<FloorWrap> callback);

        /**
         * The reply is read into MsgCountWrap, which is declared further down in this class.
         */
        @GET("/beautilfulreading/bs/user/msgcount/user_id/{userid}")
        void getMsgCount(@Path("userid") String userid,
                         @Query("token") String token,
                         Callback<MsgCountWrap> cb);

        /**
         * skip and limit are int path segments, not queries, so both always appear in the URL,
         * e.g. .../f1/u1/0/20.
         */
        @GET("/beautilfulreading/bs/bookshelf/discover/item/floor_id/{floor_id}/{user_id}/{skip}/{limit}")
        void getFloorById(@Path("floor_id") String floor_id,
                          @Path("user_id") String user_id,
                          @Path("skip") int skip, @Path("limit") int limit,
                          @Query("token") String token,
                          Callback<ExploreBookListWrap> cb);

        @GET("/beautilfulreading/bs/bookshelf/floor_without_item/{floor_id}/{userid}")
        void getFloorInfo(@Path("floor_id") String floor_id,
                          @Path("userid") String user_id,
                          @Query("token") String token,
                          Callback<ExploreWrap> cb);

        @GET("/beautilfulreading/bs/article/article_id/{article_id}/{userid}")
        void getArticle(@Path("article_id") String article_id,
                        @Path("userid") String userid,
                        @Query("token") String token,
                        Callback<ArticleWrap> cb);

        @PUT("/beautilfulreading/bs/bookshelf/floor")
        void modifyFloor(@Body Floor floor, @Query("token") String token,
                         Callback<FloorWrap> cb);

    }

    /**
     * Reply type for getMsgCount, whose data holds the message counts. It is an inner class, not
     * static, so creating one with new needs an enclosing BookSynHelper instance.
     */
    public class MsgCountWrap extends BaseWrap {
        private MsgCount data;

        public MsgCount getData() {
            return data;
        }

        public void setData(MsgCount data) {
            this.data = data;
        }
    }

    /**
     * Three independent counters (favour, floor and comment), each zero until set; nothing checks
     * their range.
     */
    public class MsgCount {
        private int favour_count;
        private int floor_count;
        private int comment_count;

        public void setFavour_count(int favour_count) {
            this.favour_count = favour_count;
        }

        public void setFloor_count(int floor_count) {
            this.floor_count = floor_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public int getFavour_count() {
            return favour_count;
        }

        public int getFloor_count() {
            return floor_count;
        }

        public int getComment_count() {
            return comment_count;
        }
    }

    /**
     * Library calls that send, delete, count, page and search books, plus read-status endpoints
     * under /v1/library. Every call here passes the token as a query parameter.
     */
    public interface LibraryModule{
        @POST("/beautilfulreading/bs/librarys/v3")
        void sendBooks(@Body SourceBooks booksBody,
                       @Query("token") String token,
                       Callback<BaseWrap> cb);

        @POST("/beautilfulreading/bs/bookshelf/action")
        void sendBooks2Floor(@Body ShelfAction mAction,
                             @Query("token") String token,
                             Callback<StringWrap> callback);

        /**
         * deleteBooks, deleteBookList and deleteBookFromList each send a JSON body and read a
         * StringWrap reply.
         */
        @My_DELETE("/beautilfulreading/bs/librarys")
        void deleteBooks(@Body SendBooks booksBody,
                                     @Query("token") String token,
                                     Callback<StringWrap> cb);
        @My_DELETE("/beautilfulreading/bs/bookshelf/floor")
        void deleteBookList(@Body DelBookList delBookList,
                         @Query("token") String token,
                         Callback<StringWrap> cb);

        @My_DELETE("/beautilfulreading/bs/bookshelf/item")
        void deleteBookFromList(@Body DelBookList delBookList,
                            @Query("token") String token,
                            Callback<StringWrap> cb);
        @GET("/beautilfulreading/bs/library/count/user_id/{userid}")
        void getLibraryCount(@Path("userid") String userid,
                                 @Query("token") String token,
                                 Callback<IntWrap> cb);

        /**
         * All filters go out as query parameters. Retrofit 1 leaves out a query whose value is
         * null, so a null tag_id or read_status drops out of the URL, while skip and limit, being
         * int, are always sent.
         */
        @GET("/v1/library")
        void getLibraryAccordingReadStatus(@Query("user_id") String user_id,
                                           @Query("read_status") String read_status,
                                           @Query("skip") int skip,
                                           @Query("limit") int limit,
                                           @Query("tag_id") String tag_id,
                                           @Query("token") String token,
                                           Callback<LibraryWrap> cb);
        @GET("/v1/library/status/total")
        void getReadStatusCount(@Query("user_id") String userId,
                                @Query("token") String token,
                                Callback<ReadStatusCountWrap> cb);

        @PUT("/v1/library/read_status")
        void updateReadStatus(
                @Body final UpdateReadStatus status,
                @Query("token") String token,
                Callback<BaseWrap> cb);
        @GET("/beautilfulreading/bs/library/v3/find")
        void searchBook(@Query("user_id") String user_id,
                       @Query("key") String key,
                       @Query("token") String token,
                       Callback<DefaultBookWrap> cb);

        /**
         * Two overloads share this path. This one sends only the token; the next adds tag_id and
         * key queries. Since null queries are dropped, passing null for both gives the same
         * request as this overload.
         */
        @GET("/beautilfulreading/bs/library/v3/user_id/{user_id}/{skip}/{limit}")
        void getLibrayBypage(@Path("user_id") String user_id,
                          @Path("skip") int skip,
                          @Path("limit") int limit,
                          @Query("token") String token,
                          Callback<LibraryWrap> cb);
        @GET("/beautilfulreading/bs/library/v3/user_id/{user_id}/{skip}/{limit}")
        void getLibrayBypage(@Path("user_id") String user_id,
                             @Path("skip") int skip,
                             @Path("limit") int limit,
                             @Query("token") String token,
                             @Query("tag_id") String tag_id,
                             @Query("key") String key,
                             Callback<LibraryWrap> cb);
        /**
         * Sends both user ids as path segments and reads the reply as DefaultBookWrap, the same
         * type searchBook uses.
         */
        @GET("/beautilfulreading/bs/report/v3/similar_book/{user_id}/{other_user_id}")
        void getSimilarBook(@Path("user_id") String user_id,
                            @Path("other_user_id") String other_user_id,
                            @Query("token") String token,
                            Callback<DefaultBookWrap> cb);

    }

    /**
     * Calls on comments and likes for floors, articles and shelf items, each passing the session
     * token as a query parameter.
     */
    public interface BookList {
        @GET("/beautilfulreading/bs/bookshelf/floor/comment/floor_id/{floor_id}/{skip}/{limit}")
        void getCommentsFloor(@Path("floor_id") String floor_id,
                              @Path("skip") int skip, @Path("limit") int limit,
                              @Query("token") String token,
                              Callback<MessageListWrap> cb);

        /**
         * Shares its path with getFavoursUserlist. The two read the same kind of reply as
         * FavourFloorListWrap and OtherUserListWrap respectively, and Gson fills only the fields
         * each type declares.
         */
        @GET("/beautilfulreading/bs/bookshelf/floor/favour/floor_id/{floor_id}/{user_id}/{skip}/{limit}")
        void getFavoursFloor(@Path("floor_id") String floor_id,
                             @Path("user_id") String user_id,
                             @Path("skip") int skip, @Path("limit") int limit,
                             @Query("token") String token,
                             Callback<FavourFloorListWrap> cb);

        /**
         * likeFloor and disLikeFloor send the same LikeParams body, one with PUT and the other
         * through My_DELETE.
         */
        @PUT("/beautilfulreading/bs/bookshelf/floor/favour")
        void likeFloor(@Body final LikeParams params,
                       @Query("token") String token,
                       Callback<BaseWrap> cb);

        @My_DELETE("/beautilfulreading/bs/bookshelf/floor/favour")
        void disLikeFloor(@Body final LikeParams params,
                          @Query("token") String token,
                          Callback<BaseWrap> cb);

        /**
         * Request body for likeFloor and disLikeFloor. As a class nested in an interface it is
         * implicitly public and static, and Gson writes its package-private fields as user_id and
         * floor_id keys.
         */
        class LikeParams {

            public LikeParams(String user_id, String floor_id) {
                this.user_id = user_id;
                this.floor_id = floor_id;
            }

            String user_id;
            String floor_id;
        }

        @GET("/beautilfulreading/bs/bookshelf/floor/favour/floor_id/{floor_id}/{user_id}/{skip}/{limit}")
        void getFavoursUserlist(@Path("floor_id") String floor_id,
                                @Path("user_id") String user_id,
                                @Path("skip") int skip, @Path("limit") int limit,
                                @Query("token") String token,
                                Callback<OtherUserListWrap> cb);
        @My_DELETE("/beautilfulreading/bs/bookshelf/floor/comment")
        void deleteComment(@Body final Message msg,
                           @Query("token") String token,
                           Callback<BaseWrap> cb);

        @GET("/beautilfulreading/bs/bookshelf/floor/isfavour/{user_id}/{floor_id}")
        void isFavour(@Path("user_id") String user_id,
                      @Path("floor_id") String floor_id,
                      @Query("token") String token,
                      Callback<IsFavourWrap> cb);

        @GET("/beautilfulreading/bs/article/comment/article_id/{article_id}/{skip}/{limit}")
        void getCommentsArticle(@Path("article_id") String article_id,
                              @Path("skip") int skip,
                              @Path("limit") int limit,
                              @Query("token") String token,
                              Callback<DisCommentWrap> cb);
        @My_DELETE("/beautilfulreading/bs/article/comment")
        void deleteArticleComment(@Body final Message msg,
                           @Query("token") String token,
                           Callback<BaseWrap> cb);
        @GET("/beautilfulreading/bs/article/favour/{article_id}/{user_id}/{skip}/{limit}")
        void getArticleFavor(@Path("article_id") String article_id,
                              @Path("user_id") String user_id,
                              @Path("skip") int skip,
                              @Path("limit") int limit,
                              @Query("token") String token,
                              Callback<OtherUserListWrap> cb);
        /**
         * Uses the model package's LikeParams, written out in full because the simple name
         * LikeParams inside this interface means the nested class above.
         */
        @PUT("/beautilfulreading/bs/article/favour")
        void likeArticle(@Body final com.midevo.bookshelf.model.LikeParams params,
                         @Query("token") String token,
                       Callback<BaseWrap> cb);
        @My_DELETE("/beautilfulreading/bs/article/favour")
        void disLikeArticle(@Body final com.midevo.bookshelf.model.LikeParams params,
                          @Query("token") String token,
                          Callback<BaseWrap> cb);

        /**
         * A PUT that carries a ReMarkMessageIDs body and reads a ReMarkMsgIDWrap reply.
         */
        @PUT("/beautilfulreading/bs/bookshelf/item/comment/item_ids")
        void getReMarkMsgThree(@Body ReMarkMessageIDs ids,
                               @Query("token") String token,
                               Callback<ReMarkMsgIDWrap> cb);

        @GET("/beautilfulreading/bs/bookshelf/item/comment/item_id/{item_id}/{skip}/{limit}")
        void getReMarkMessageByPage(@Path("item_id") String item_id,
                                    @Path("skip") int skip,
                                    @Path("limit") int limit,
                                    @Query("token") String token,
                                    Callback<MessageListWrap> cb
                                    );

        /**
         * thumbUp and thumbDown send the same ThumbParams body, to the favour and fall paths.
         */
        @PUT("/beautilfulreading/bs/bookshelf/item/favour")
        void thumbUp(@Body final ThumbParams params,
                     @Query("token") String token,
                     Callback<BaseWrap> cb);

        @PUT("/beautilfulreading/bs/bookshelf/item/fall")
        void thumbDown(@Body final ThumbParams params,
                       @Query("token") String token,
                       Callback<BaseWrap> cb);

        @My_DELETE("/beautilfulreading/bs/bookshelf/item/comment")
        void deleteBookComment(@Body final Message msg,
                               @Query("token") String token,
                               Callback<BaseWrap> cb);

        /**
         * Body for thumbUp and thumbDown, implicitly public and static like LikeParams; Gson
         * writes it with user_id and item_id keys.
         */
        class ThumbParams{
            public ThumbParams(String user_id, String item_id) {
                this.user_id = user_id;
                this.item_id = item_id;
            }

            String user_id;
            String item_id;
        }
        //用于  点赞 点踩

    }

    /**
     * Builds a BookModule proxy. Each call makes a new interceptor, Gson, OkHttpClient and
     * RestAdapter, so a caller that wants one shared client must keep the result.
     */
    public static BookModule createBook() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                // Runs for every request made through the returned proxy. It adds a fixed Basic
                // Authorization header and a version header of 2 alongside each call's own token
                // query.
                request.addHeader("Authorization",
                        "Basic <BASIC_AUTH_CREDENTIALS>");
                request.addHeader("version", "2");
            }
        };


        // 排除与RealmObject相关的字段
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                // Compares the declaring class exactly, so only fields declared in RealmObject
                // itself are skipped; fields a subclass declares are still written and read.
                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No class is excluded as a whole, so RealmObject subclasses are still serialized
                // field by field.
                return false;

            }
        };

        // setExclusionStrategies applies the strategy both when writing request bodies and when
        // reading replies.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(strategy)
                .create();

        OkHttpClient client = new OkHttpClient();
        // Only the connect phase is limited to 20 seconds; read and write keep OkHttp's defaults.
        client.setConnectTimeout(20L, TimeUnit.SECONDS);

        // The endpoint string is read from Url.currentRio once, here, so a later change to it
        // needs a new module. FULL logging writes every request and reply, headers and bodies,
        // through Log.i under the tag "Retrofit", with the Authorization header and token values
        // masked.
        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(Url.currentRio)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String s) {
                        Log.i("Retrofit", redact(s));
                    }
                })
                .build();

        // Retrofit returns a dynamic proxy in which each interface method becomes an HTTP call
        // configured as above.
        return retrofit.create(BookModule.class);
    }

    /**
     * Same setup as createBook (headers, RealmObject field exclusion, 20-second connect timeout,
     * FULL logging through redact), but it returns a LibraryModule proxy.
     */
    public static LibraryModule createLib() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Authorization",
                        "Basic <BASIC_AUTH_CREDENTIALS>");
                request.addHeader("version", "2");
            }
        };


        // 排除与RealmObject相关的字段
        ExclusionStrategy strategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                return fieldAttributes.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;

            }
        };

        Gson gson = new GsonBuilder()
                .setExclusionStrategies(strategy)
                .create();

        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(20L, TimeUnit.SECONDS);

        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(Url.currentRio)
                .setRequestInterceptor(requestInterceptor)
                .setClient(new OkClient(client))
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String s) {
                        Log.i("Retrofit", redact(s));
                    }
                })
                .build();

        return retrofit.create(LibraryModule.class);
    }

    /**
     * Builds a BookList proxy with the same headers, endpoint and redacted FULL logging. It sets
     * no client or converter, so the adapter's defaults apply: there is no 20-second connect
     * timeout and no RealmObject field exclusion for the LikeParams, ThumbParams or Message
     * bodies.
     */
    public static BookList createBookList() {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                request.addHeader("Authorization",
                        "Basic <BASIC_AUTH_CREDENTIALS>");
                request.addHeader("version", "2");
            }
        };

        RestAdapter retrofit = new RestAdapter.Builder()
                .setEndpoint(Url.currentRio)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String s) {
                        Log.i("Retrofit", redact(s));
                    }
                })
                .build();

        return retrofit.create(BookList.class);
    }

    /**
     * Masks credentials in one log line. A line starting with Authorization: is replaced whole; in
     * any other line, every token= value is cut off at the next & or whitespace.
     */
    private static String redact(String s) {
        // With ignoreCase true, this also matches "authorization:" or "AUTHORIZATION:", but only
        // at the very start of the line.
        if (s.regionMatches(true, 0, "Authorization:", 0, 14)) {
            return "Authorization: ***";
        }
        // Example: "GET /floor/f1/books?token=abc&x=1" becomes "GET
        // /floor/f1/books?token=***&x=1", and a line with no token= comes back unchanged.
        return s.replaceAll("token=[^&\\s]*", "token=***");
    }

}
