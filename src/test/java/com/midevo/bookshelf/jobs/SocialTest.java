package com.midevo.bookshelf.jobs;

import android.widget.TextView;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.util.Random;

import static com.midevo.bookshelf.jobs.AccountTest.field;
import static com.midevo.bookshelf.Screen.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Social jobs, each from the screen where the user starts it. The acting
 * reader is a new account each time; 小书虫 (the seed reader with most books) is the one they find.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    static final Random RANDOM = new Random();

    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Find friends -> a reader's page shows their name, books, followings and fans. */
    @Test
    public void profilePage() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("小书虫").settle(800);
        assertEquals("PersonalInfoActivity", s.top().getClass().getSimpleName());
        String t = s.texts();
        assertTrue(t, t.contains("[小书虫]") && t.contains("[藏书]") && t.contains("[粉丝]") && t.contains("[加关注]"));
    }

    /** An organisation's page opens its articles and its details; its book count opens its library. */
    @Test
    public void organisationPage() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("城市书房").settle(800);
        assertTrue(s.texts(), s.texts().contains("一家社区图书馆"));
        s.tap("articleCount").settle(800);
        assertTrue(s.texts(), s.texts().contains("春天读什么"));
        s.back().tap("org_intro");
        assertTrue(s.texts(), s.texts().contains("杭州市文三路1号") && s.texts().contains("9:00-21:00"));
        s.back().tap("bookCount").settle(800);
        assertEquals("OtherLibrary", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains("乡土中国") && s.texts().contains("万历十五年"));
    }

    /** Follow from a reader's page; unfollowing asks first, then the server forgets it. */
    @Test
    public void followAndUnfollow() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("小书虫").settle(800);
        s.tap("addFriendLayout").settle(500);
        assertTrue(s.texts(), s.texts().contains("[已关注]"));
        assertTrue(http("GET", "/users/v1/users/" + me[1] + "/follow_count", null).contains("\"follow_count\":1"));
        s.tap("addFriendLayout");
        assertTrue(s.texts(), s.texts().contains("确定不再关注此人？"));
        s.tap("不再关注").settle(500);
        assertTrue(s.texts(), s.texts().contains("[加关注]"));
        assertTrue(http("GET", "/users/v1/users/" + me[1] + "/follow_count", null).contains("\"follow_count\":0"));
    }

    /** After following, the Me tab's followings list it, and the followed reader's fans list me. */
    @Test
    public void followingsAndFans() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("小书虫").settle(800)
                .tap("addFriendLayout").settle(500).tap("粉丝").settle(800);
        assertEquals("UserRelationshipActivity", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains(me[2]));
        s.back().back().back().tap("followLayout").settle(800);
        assertEquals("UserRelationshipActivity", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains("小书虫"));
    }

    /** Find friends suggests readers; the row's button follows one. */
    @Test
    public void followSuggested() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800);
        assertTrue(s.texts(), s.texts().contains("小书虫"));
        s.tap("addImageBtn").settle(500);
        assertTrue(http("GET", "/users/v1/users/" + me[1] + "/follow_count", null).contains("\"follow_count\":1"));
    }

    /** After sign-up, the suggestions dialog follows every reader ticked there at once. */
    @Test
    public void followPickedAfterSignUp() {
        String phone = "134" + (10000000 + RANDOM.nextInt(90000000));
        String name = "新人" + phone.substring(7);
        Screen s = new Screen().signedOut().tap("注册").type("validateCodeEditText", "READ01").tap("confirmButton")
                .type("phone", phone).type("passwd", "123456").tap("signup_btn")
                .type("verifyCodeEditText", Screen.server.sentCode(phone)).tap("confirmButton")
                .type("user_name", name).tap("done_btn").settle(1000);
        s.tapRow("小书虫").tap("完成").until("NavActivity", 5000);
        String fans = http("GET", "/users/v1/users/u2/followers?skip=0&limit=1000", null);
        assertTrue(fans, fans.contains(name));
    }

    /** A reader's 藏书 opens their library. */
    @Test
    public void theirLibrary() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("小书虫").settle(800)
                .tap("藏书").settle(2500);
        assertTrue(s.texts(), s.texts().contains("百年孤独") && s.texts().contains("全部("));
    }

    /**
     * Explore "+" -> new post: an empty one or a title over 80 is refused; one with a hashtag, a book (found by search;
     * the same book again is refused), a book scanned with 扫码 (kept in the post, not put in my library) and a photo from the
     * gallery is kept by the server. Its book's page adds a topic about it.
     */
    @Test
    @Config(shadows = Screen.Lens.class)
    public void writePost() throws Exception {
        String[] me = freshUser();
        galleryPhoto();
        Screen s = new Screen().signIn(me[0], "123456").tap("add").tap("jian").tap("yes").tap("saveTextView");
        assertTrue(s.texts(), s.texts().contains("还没有填写内容呢"));
        s.type("标题", new String(new char[81]).replace('\0', '长')).type("text", "推荐").tap("saveTextView");
        assertEquals("标题长度已超过80个字符，请修改后再发布", ((TextView) s.find("scan_header", false)).getText().toString());
        s.type("标题", "周末读什么").type("text", "推荐一本小说").tap("hashtag").settle(500).tap("读书笔记").tap("saveTextView");
        s.tap("addbook").tap("搜索").type("search", "百年孤独").settle(1500).tap("添加书籍").settle(800).tap("cancel").back();
        s.tap("addbook").tap("搜索").type("search", "百年孤独").settle(1500).tap("添加书籍").settle(800);
        assertEquals("这本书加过啦", s.toast());
        s.tap("cancel").tap("img").tap("pictureTextView").tapItem(0).tap("完成(1/9)").settle(1500).back();
        s.tap("addbook").tap("扫码").surfaces().showBarcode("9787305063954").showBarcode("9787305063954").tap("add_all_btn")
                .tap("saveTextView").settle(1000);
        assertTrue(!http("GET", "/rio/beautilfulreading/bs/library/v3/user_id/" + me[1] + "/0/100", null).contains("\"b11\""));
        String posts = http("GET", "/magic/v1/users/" + me[1] + "/posts?skip=0&limit=10", null);
        assertTrue(posts, posts.contains("周末读什么") && posts.contains("推荐一本小说") && posts.contains("\"book_count\":2")
                && posts.contains("\"content\":\"b11\"")
                && posts.contains("\"image_count\":1") && posts.contains("[\"读书笔记\"]") && posts.contains("\"content\":\"http://images.example/"));
        s.tap("person").tap("myPost").settle(800).tap("周末读什么").settle(800).tap("百年孤独").until("POIActivity", 3000)
                .tap("addTopic").type("标题", "书页话题").type("text", "好书").tap("saveTextView").settle(1500).scrollUntil("书页话题");
        assertTrue(s.texts(), s.texts().contains("《百年孤独》"));
    }

    /** A photo that cannot be uploaded (an empty file) is dropped from the post with a message; the post is then saved without it. */
    @Test
    public void failedPhotoUploadLeavesThePostSavable() throws Exception {
        String[] me = freshUser();
        android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "empty.jpg");
        cr.openOutputStream(cr.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v)).close();
        Screen s = new Screen().signIn(me[0], "123456").tap("add").tap("jian").tap("yes").type("标题", "空照片").type("text", "正文")
                .tap("img").tap("pictureTextView").tapItem(0).tap("完成(1/9)").settle(1500);
        assertEquals("上传出问题了,要不再试一次?", s.toast());
        s.back().tap("saveTextView").settle(1500);
        String posts = http("GET", "/magic/v1/users/" + me[1] + "/posts?skip=0&limit=10", null);
        assertTrue(posts, posts.contains("空照片") && posts.contains("\"image_count\":0"));
    }

    /** The post's text begun with a bare line break (the enter key in the empty text), then written: the post keeps the text. */
    @Test
    public void postKeepsTextTypedAfterABareLineBreak() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("add").tap("jian").tap("yes");
        s.type("标题", "换行之后").type("text", "\n").type("text", "正文").tap("saveTextView").settle(1500);
        String posts = http("GET", "/magic/v1/users/" + me[1] + "/posts?skip=0&limit=10", null);
        assertTrue(posts, posts.contains("换行之后") && posts.contains("正文"));
    }

    /** My post's tag picker, rebuilt by the system (after a rotation, say) without its tags, closes. */
    @Test
    public void tagPickerRebuiltByTheSystemCloses() {
        String[] me = freshUser();
        post(me[1], "转屏");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("转屏").settle(800)
                .tap("more").tap("编辑").tap("yes").tap("hashtag").settle(800);
        assertTrue(s.texts(), s.texts().contains("读书笔记"));
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        assertTrue(s.texts(), s.find("tagView", false) == null);
    }

    /** My post's editor, rebuilt by the system (after a rotation, say) without the post, closes: a save there made a second post. */
    @Test
    public void postEditorRebuiltByTheSystemCloses() {
        String[] me = freshUser();
        post(me[1], "转屏编辑");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("转屏编辑").settle(800)
                .tap("more").tap("编辑").tap("yes");
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        assertTrue(s.texts(), s.find("publist", false) == null);
    }

    /** My post's "more" -> 编辑 opens the editor with the post; the new title is kept. */
    @Test
    public void editPost() {
        String[] me = freshUser();
        String post = field(post(me[1], "旧标题"), "post_id");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("旧标题").settle(800)
                .tap("more").tap("编辑").tap("yes");
        assertTrue(s.texts(), s.texts().contains("旧标题") && s.texts().contains("正文"));
        s.type("标题", "新标题").tap("saveTextView").settle(800);
        String kept = http("GET", "/magic/v1/posts/" + post, null);
        assertTrue(kept, kept.contains("新标题") && kept.contains("正文"));
    }

    /** From an organisation's own page, its "add topic" posts a topic that the page then lists. */
    @Test
    public void organisationTopic() {
        String title = "读书会" + RANDOM.nextInt(100000);
        Screen s = new Screen().signIn("org@example.com", "123456").tap("person").tap("org_lay").settle(800)
                .tap("addTopic").tap("yes").type("标题", title).type("text", "周六下午见").tap("saveTextView").settle(1000);
        assertEquals("PersonalInfoActivity", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains(title) && s.texts().contains("周六下午见"));
        s.back().signOut();
    }

    /** Open a post from my posts, like it, and comment, also citing a book of my library; an empty comment is refused. */
    @Test
    public void likeAndComment() {
        String[] me = freshUser();
        String post = field(post(me[1], "读后感"), "post_id");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("读后感").settle(800);
        s.tap("like").settle(1200);
        assertTrue(s.texts(), s.texts().contains("[赞1]"));
        s.tap("send");
        assertEquals("请先填写评论", s.toast());
        s.type("post_text", "写得真好").tap("send").settle(500);
        assertEquals("发送成功", s.toast());
        assertTrue(http("GET", "/magic/v1/posts/" + post + "/comments", null).contains("写得真好"));
        assertTrue(http("GET", "/magic/v1/posts/" + post + "/likes?skip=0&limit=10", null).contains(me[1]));
        http("POST", "/rio/beautilfulreading/bs/librarys/v3", "{\"user_id\":\"" + me[1] + "\",\"bids\":[{\"bid\":\"b4\"}]}");
        // Citing a book: 书库 opens my library (ShelfManage); the picked book goes into the comment and is sent with it.
        s.tap("addBook").tap("书库").settle(1500).tap("活着").tap("compelete").settle(500);
        assertTrue(s.texts(), s.texts().contains("[《活着》]"));
        s.tap("send").settle(800);
        // The reloaded list shows both comments, the plain one as sent (no "回复" before it).
        assertTrue(s.scrollUntil("《活着》").texts(), s.texts().contains("[写得真好]"));
    }

    /** A comment that cited two books of my library, rewritten to keep the second only, is sent citing that one. */
    @Test
    public void commentKeepsTheLaterOfTwoCitedBooks() {
        String[] me = freshUser();
        String post = field(post(me[1], "两本书"), "post_id");
        http("POST", "/rio/beautilfulreading/bs/librarys/v3", "{\"user_id\":\"" + me[1] + "\",\"bids\":[{\"bid\":\"b6\"},{\"bid\":\"b4\"}]}");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("两本书").settle(800);
        s.tap("addBook").tap("书库").settle(1500).tap("万历十五年").tap("compelete").settle(500);
        s.tap("addBook").tap("书库").settle(1500).tap("活着").tap("compelete").settle(500);
        s.type("post_text", "只说《活着》").tap("send").settle(800);
        String kept = http("GET", "/magic/v1/posts/" + post + "/comments", null);
        assertTrue(kept, kept.contains("只说") && kept.contains("b4"));
    }

    /** My comment on a post, tapped and deleted, leaves the post's page. */
    @Test
    public void deleteMyComment() {
        String[] me = freshUser();
        post(me[1], "删评论");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800).tap("删评论").settle(800);
        s.type("post_text", "说错了").tap("send").settle(800);
        s.scrollUntil("说错了").tapIn("说错了", "nameTextView").tap("delete").settle(800);
        assertTrue(s.texts(), !s.texts().contains("说错了"));
    }

    /** The Me tab lists my posts and the posts I liked. */
    @Test
    public void myPostsAndLikes() {
        String[] me = freshUser();
        String post = field(post(me[1], "我发的话题"), "post_id");
        http("POST", "/magic/v1/posts/" + post + "/likes?user_id=" + me[1], "{}");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("myPost").settle(800);
        assertTrue(s.texts(), s.texts().contains("我发的话题"));
        s.back().tap("myLikePost").settle(800);
        assertTrue(s.texts(), s.texts().contains("我发的话题"));
    }

    /** An organisation's 我的赞 lists the posts it liked, not its own. */
    @Test
    public void organisationLikedPosts() {
        String post = field(post(freshUser()[1], "书房赞过的话题"), "post_id");
        http("POST", "/magic/v1/posts/" + post + "/likes?user_id=u3", "{}");
        Screen s = new Screen().signIn("org@example.com", "123456").tap("person").tap("myLikeRecommend").settle(800);
        assertTrue(s.texts(), s.texts().contains("书房赞过的话题"));
        s.back().signOut();
    }

    /** A book page whose details failed on the network still shows the other owners' avatars: a tap on one keeps the page. */
    @Test
    public void ownerAvatarOfABookWhoseDetailsFailed() throws Exception {
        String phone = ReportTest.reader(0, "b6");
        http("POST", "/stub/drop", "{\"path\":\"/v1/books/b6\"}");
        try {
            Screen s = BookTest.openOwnBook(phone);
            s.tap("avatar").settle(1000);
            assertEquals("POIActivity", s.top().getClass().getSimpleName());
        } finally {
            http("DELETE", "/stub/drop", null);
        }
    }

    /** My show-off from my page: like, comment (an empty one is not sent), new caption, delete. */
    @Test
    public void showOff() {
        String[] me = freshUser();
        String floor = field(http("POST", "/rio/beautilfulreading/bs/v3/bookshelf/show_floor", "{\"user_id\":\"" + me[1]
                + "\",\"desc\":\"我的书架\",\"item_list\":[\"b1\"]}"), "floor_id");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("user_lay").settle(800).tap("我的书架").settle(800);
        assertEquals("ShowOffList", s.top().getClass().getSimpleName());
        s.tap("like").tap("send").type("post_text", "好整齐").tap("send").settle(500);
        String kept = http("GET", "/rio/beautilfulreading/bs/bookshelf/floor/comment/floor_id/" + floor + "/0/20", null);
        assertTrue(kept, kept.contains("好整齐") && kept.split("\"content\"").length == 2);
        assertTrue(floor(floor, me[1]), floor(floor, me[1]).contains("\"favour\":1"));
        s.tap("more").tap("修改图片说明").type("descEditText", "新的说明").tap("publishTextView").settle(500);
        assertTrue(floor(floor, me[1]), floor(floor, me[1]).contains("新的说明"));
        s.tap("more").tap("delete").tap("confirm").settle(500);
        assertTrue(floor(floor, me[1]), floor(floor, me[1]).contains("\"code\":404"));
    }

    /** Report someone's show-off and post from their "more" menus: asked first, then a mail names each. */
    @Test
    public void reportPost() {
        String[] me = freshUser();
        String post = field(post("u2", "小书虫的话题" + me[2]), "post_id");
        String floor = field(http("POST", "/rio/beautilfulreading/bs/v3/bookshelf/show_floor", "{\"user_id\":\"u2\",\"desc\":\"书架"
                + me[2] + "\",\"item_list\":[\"b1\"]}"), "floor_id");
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("小书虫").settle(800)
                .tap("书架" + me[2]).settle(800).tap("more").tap("delete").tap("confirm").settle(1000);
        assertTrue(Screen.server.mails().stream().anyMatch(m -> m.contains(me[1] + floor)));
        s.back().scrollUntil("小书虫的话题" + me[2]).tap("小书虫的话题" + me[2]).settle(800).tap("more").tap("举报");
        assertTrue(s.texts(), s.texts().contains("你确认举报改晒书吗"));
        s.tap("取消").settle(300);
        assertTrue(Screen.server.mails().stream().noneMatch(m -> m.contains(post)));
        s.tap("more").tap("举报").tap("确认").settle(1000);
        assertTrue(Screen.server.mails().stream().anyMatch(m -> m.contains("话题ID：" + post) && m.contains(me[1])));
        assertEquals("谢谢，我们会认真处理你的举报。", s.toast());
    }

    // ---- helpers -------------------------------------------------------------------------

    /** A new account on the server: phone, user id, name. */
    static String[] freshUser() {
        String phone = "135" + (10000000 + RANDOM.nextInt(90000000));
        String name = "书友" + phone.substring(7);
        String u = http("POST", "/users/v1/users", "{\"mobile_number\":\"" + phone + "\",\"password\":\"123456\",\"username\":\"" + name + "\"}");
        String id = field(u, "user_id");
        return new String[]{phone, id, name};
    }

    /** A text post of user kept on the server, as the post editor sends it. */
    static String post(String userId, String title) {
        return http("POST", "/magic/v1/posts?user_id=" + userId, "{\"title\":\"" + title
                + "\",\"postBoxes\":[{\"type\":\"text\",\"order\":0,\"data\":{\"content\":\"正文\"}}]}");
    }

    /** A photo in the device's gallery (MediaStore), as the camera leaves one. */
    static void galleryPhoto() throws Exception {
        android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        try (OutputStream o = cr.openOutputStream(cr.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v))) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    static String floor(String floorId, String viewer) {
        return http("GET", "/rio/beautilfulreading/bs/bookshelf/floor_without_item/" + floorId + "/" + viewer, null);
    }

    /** On an organisation's page, its add-topic button shows to a reader who follows it, not to one who does not. */
    @Test
    public void organisationTopicForFollowers() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("person").tap("addFriendView").settle(800).tap("城市书房").settle(800);
        assertEquals(android.view.View.INVISIBLE, s.find("addTopic", false).getVisibility());
        s.tap("addFriend").settle(800);
        assertEquals(android.view.View.VISIBLE, s.find("addTopic", false).getVisibility());
        s.back().tap("城市书房").settle(800);
        assertEquals(android.view.View.VISIBLE, s.find("addTopic", false).getVisibility());
    }

    /** A post's text: a paragraph, an empty line and another paragraph; the post keeps both paragraphs. */
    @Test
    public void postKeepsParagraphsAroundAnEmptyLine() {
        String[] me = freshUser();
        Screen s = new Screen().signIn(me[0], "123456").tap("add").tap("jian").tap("yes");
        s.type("标题", "两段话").type("text", "第一段\n\n第二段").tap("saveTextView").settle(1500);
        String posts = http("GET", "/magic/v1/users/" + me[1] + "/posts?skip=0&limit=10", null);
        assertTrue(posts, posts.contains("第一段") && posts.contains("第二段"));
    }

    /** A post of a title and a photo that the network failed to send is sent by the next 保存. */
    @Test
    public void postSentAgainAfterANetworkError() throws Exception {
        String[] me = freshUser();
        galleryPhoto();
        Screen s = new Screen().signIn(me[0], "123456").tap("add").tap("jian").tap("yes").type("标题", "再发一次")
                .tap("img").tap("pictureTextView").tapItem(0).tap("完成(1/9)").settle(1500).back();
        http("POST", "/stub/drop", "{\"path\":\"/v1/posts\"}");
        try {
            s.tap("saveTextView").settle(1500);
        } finally {
            http("DELETE", "/stub/drop", null);
        }
        assertEquals("上传出问题了,要不再试一次?", s.toast());
        s.tap("saveTextView").settle(1500);
        String posts = http("GET", "/magic/v1/users/" + me[1] + "/posts?skip=0&limit=10", null);
        assertTrue(posts, posts.contains("再发一次") && posts.contains("\"image_count\":1"));
    }
}
