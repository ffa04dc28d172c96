package com.midevo.bookshelf.jobs;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shelf and recognition jobs, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen.Lens.class)
public class ShelfTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Signs in through the welcome screen's login and closes the home page's first-run guide; the phone is on silent (no scan beep). */
    private static Screen signIn(String phone) {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Screen s = new Screen().signIn(phone, "123456");
        if (s.dialog() != null) s.back();
        return s;
    }

    /** What the stand-in server answers at path (the app's bases are its prefixes). */
    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(Screen.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** My own data: puts a book in a user's library on the stand-in server. */
    private static void addToLibrary(String user, String bid) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Screen.server.url()
                + "/rio/beautilfulreading/bs/librarys/v3").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"user_id\":\"" + user + "\",\"bids\":[{\"bid\":\"" + bid + "\"}]}").getBytes("UTF-8"));
        assertTrue(c.getResponseCode() == 200);
    }

    /** POSTs a JSON body to the stand-in server and answers its reply. */
    private static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Screen.server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Posts a shelf photo of the user's with its spines, has the stand-in server match it, and returns its scan id. */
    private static String recognisedScan(String user, int spines) throws Exception {
        String scan = post("/rio/v1/scans", "{\"user_id\":\"" + user + "\",\"image\":\"shelf.jpg\",\"spine_count\":" + spines + "}")
                .replaceAll("(?s).*\"scan_id\":\"([^\"]+)\".*", "$1");
        post("/rio/v1/scans/match", "{\"user_id\":\"" + user + "\",\"scan_id\":\"" + scan + "\",\"spine_count\":" + spines + "}");
        return scan;
    }

    private static boolean owns(String user, String bid) throws Exception {
        return get("/bshelf/beautilfulreading/bs/library/v3/user_id/" + user + "/0/1000").contains("\"" + bid + "\"");
    }

    /** Scan an ISBN barcode from the centre button; undo; home tells how many were added. */
    @Test
    public void scanBarcodeAddsBookToLibrary() throws Exception {
        Screen s = signIn("13900000000").tap("barcode").surfaces();
        s.showBarcode("96385074");
        assertFalse("an 8-digit code is no ISBN", s.texts().contains("扫描成功"));
        s.showBarcode("9787305063954");
        assertTrue(s.texts(), s.texts().contains("小王子") && s.texts().contains("成功加入书库"));
        assertTrue(owns("u2", "b11"));
        s.tap("del");
        assertFalse(owns("u2", "b11"));
        assertFalse(s.texts(), s.texts().contains("小王子"));
        s.showBarcode("9787305063954").showBarcode("9787305063954");
        assertTrue(owns("u2", "b11"));
        s.tap("add_all_btn");
        assertTrue(s.texts(), s.texts().contains("你刚录入1本书"));
    }

    /** A scanned book the network fails to put in my library is not shown, nor counted at home, as added. */
    @Test
    public void scannedBookNotAddedOnNetworkError() throws Exception {
        String phone = ReportTest.reader(0);
        Screen s = signIn(phone).tap("barcode").surfaces();
        Screen.http("POST", "/stub/drop", "{\"path\":\"/beautilfulreading/bs/librarys/v3\"}");
        try {
            s.showBarcode("9787305063954");
        } finally {
            Screen.http("DELETE", "/stub/drop", null);
        }
        assertFalse(owns(ReportTest.id(phone), "b11"));
        assertEquals("网络错误，请稍后重试", s.toast());
        assertFalse(s.texts(), s.texts().contains("成功加入书库"));
        s.tap("add_all_btn");
        assertFalse(s.texts(), s.texts().contains("你刚录入"));
    }

    /** Search by ISBN in the scan screen's manual panel and add the book found. */
    @Test
    public void searchBookAndAddIt() throws Exception {
        Screen s = signIn("13900000000").tap("barcode").tap("manual_hint");
        s.type("search", "   ").settle(1000);
        assertFalse("blank input is not searched", s.texts().contains("手动录入"));
        s.type("search", "9787108006622").settle(1500);
        assertTrue(s.texts(), s.texts().contains("乡土中国") && s.texts().contains("没有合适的结果？试试手动录入"));
        s.tap("添加书籍").settle(1000);
        assertTrue(owns("u2", "b12"));
        assertTrue(s.texts(), s.texts().contains("已添加") && s.texts().contains("成功加入书库"));
    }

    /** My library (书库), from my own page's 藏书 count, under its first-run guide. */
    private static Screen openLibrary(String phone) {
        Screen s = signIn(phone).tap("person").settle(500).tap("user_lay").settle(1000).tap("shelfCountLayout").settle(1000);
        if (s.dialog() != null && s.texts().contains("确定")) s.tap("确定").dialogBelow(); // the guide
        return s.settle(500);
    }

    /** Browse my library, filter it by read state and search it. */
    @Test
    public void browseFilterAndSearchLibrary() throws Exception {
        addToLibrary("u2", "b7"); // unread, the newest
        Screen s = openLibrary("13900000000");
        assertTrue(s.texts(), s.texts().contains("Java编程思想") && s.texts().contains("全部("));
        s.tap("sortTextView").tap("readTextView").settle(500).dialogBelow();
        assertTrue(s.texts(), s.texts().contains("已读(") && !s.texts().contains("Java编程思想"));
        s.tap("searchTextView").settle(500).dialogBelow().type("searchEditText", "红楼").searchKey("searchEditText")
                .settle(500).dialogBelow();
        assertTrue(s.texts(), s.texts().contains("红楼梦") && !s.texts().contains("Java编程思想"));
    }

    /** Remove a book from my library through its "more" options, after a confirmation. */
    @Test
    public void removeBookFromLibrary() throws Exception {
        addToLibrary("u2", "b5");
        Screen s = openLibrary("13900000000");
        assertTrue(s.texts(), s.texts().contains("挪威的森林"));
        s.tap("bookMoreImageView1").tap("deleteBookTextView").settle(300);
        assertTrue(s.texts(), s.texts().contains("从书库删除此书籍吗？"));
        s.tap("取消").dialogBelow();
        assertTrue(owns("u2", "b5"));
        s.tap("bookMoreImageView1").tap("deleteBookTextView").settle(300).tap("确定").settle(1000).dialogBelow();
        assertFalse(owns("u2", "b5"));
        assertFalse(s.texts(), s.texts().contains("挪威的森林"));
    }

    /** Make a tag with a book of my library (a second tag of that name is refused), rename it, delete it. */
    @Test
    public void organiseLibraryWithTags() throws Exception {
        Screen s = openLibrary("13900000000").tap("tagImageView").settle(500);
        s.tap("新建").type("tagNameEditText", "周末读").tap("nextTextView").settle(800).dialogBelow();
        s.tap("checkBox1").tap("addTextView").settle(800).dialogBelow();
        assertTrue(s.texts(), s.texts().contains("周末读"));
        assertTrue(get("/rio/v1/users/u2/tags").contains("\"name\":\"周末读\""));
        s.tap("新建").type("tagNameEditText", "周末读").tap("nextTextView");
        assertEquals("此标签名已存在", s.toast());
        s.back().dialogBelow().tapRow("周末读").settle(500).dialogBelow().type("tagNameEditText", "周末读书").tap("backImageButton").settle(800).dialogBelow();
        assertTrue(get("/rio/v1/users/u2/tags").contains("\"name\":\"周末读书\""));
        s.tapRow("周末读书").settle(500).dialogBelow().tap("deleteTagTextView").tap("confirm").settle(800).dialogBelow();
        assertFalse(get("/rio/v1/users/u2/tags").contains("周末读"));
        assertFalse(s.texts(), s.texts().contains("周末读"));
    }

    /** A private note on a book of my library; leaving with the edit unsaved asks first. */
    @Test
    public void keepPrivateNoteOnBook() throws Exception {
        addToLibrary("u2", "b8");
        Screen s = openLibrary("13900000000").tap("bookMoreImageView1").tap("addTagTextView").settle(800).dialogBelow();
        assertTrue(s.texts(), s.texts().contains("《追风筝的人》"));
        s.type("markEditText", "借给小王").tap("backImageView");
        assertTrue(s.texts(), s.texts().contains("不保存将不修改备注信息"));
        s.tap("保存").settle(800).dialogBelow();
        assertTrue(get("/rio/v1/users/u2/books/b8/remark"), get("/rio/v1/users/u2/books/b8/remark").contains("借给小王"));
    }

    /** A tag typed on a book's note is saved with it at once, so leaving the note asks nothing. */
    @Test
    public void tagBookFromNote() throws Exception {
        String phone = ReportTest.reader(0, "b9");
        Screen s = openLibrary(phone).tap("bookMoreImageView1").tap("addTagTextView").settle(800).dialogBelow();
        s.tap("tagView").settle(500).type("输入标签", "枕边书").tap("saveTextView").settle(800).dialogBelow();
        assertTrue(s.texts(), s.texts().contains("枕边书"));
        assertTrue(get("/rio/v1/users/" + ReportTest.id(phone) + "/tags").contains("\"name\":\"枕边书\""));
        s.tap("backImageView");
        assertFalse(s.texts(), s.texts().contains("不保存将不修改备注信息"));
    }

    /** Tags on a note: a name of a tag I have, typed instead of picked, is refused with the server's word. */
    @Test
    public void typeOwnTagNameOnNote() throws Exception {
        String phone = ReportTest.reader(0, "b10");
        Screen.http("POST", "/rio/v1/tags", "{\"user_id\":\"" + ReportTest.id(phone) + "\",\"name\":\"枕边书\"}");
        Screen s = openLibrary(phone).tap("bookMoreImageView1").tap("addTagTextView").settle(800).dialogBelow();
        s.tap("tagView").settle(500).type("输入标签", "枕边书").tap("saveTextView").settle(800);
        assertEquals("此标签名已存在", s.toast());
    }

    /** A picture in the device's gallery: a light page with a dark book on it, as a JPEG file. */
    private static android.net.Uri galleryPicture() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 300, 400);
        g.setColor(new java.awt.Color(40, 60, 120));
        g.fillRect(60, 60, 180, 280);
        g.dispose();
        java.io.File f = java.io.File.createTempFile("cover", ".jpg");
        javax.imageio.ImageIO.write(img, "jpg", f);
        return android.net.Uri.fromFile(f);
    }

    /** A scanned ISBN no service knows is entered by hand; the cover, ISBN, title and first author are checked. */
    @Test
    public void enterBookByHand() throws Exception {
        Screen s = signIn("13900000000").tap("barcode").surfaces().showBarcode("9787000000001").settle(1500);
        assertTrue(s.texts(), s.texts().contains("我们的数据库找不到相应的书籍信息"));
        s.tap("confirm").settle(500);
        s.type("ISBNEditText", "12345").type("bookNameEditText", "手抄诗集").tap("completeTextView");
        assertTrue(s.texts(), s.texts().contains("请填写封面"));
        s.tap("bookCoverImageView").tap("pictureTextView").answer(new android.content.Intent().setData(galleryPicture()));
        s.shot(new java.io.File("target/shots"), "cut"); // drawn: the dots go to the corners OpenCVCut finds
        s.tap("cut").settle(1000);
        s.tap("completeTextView");
        assertTrue(s.texts(), s.texts().contains("ISBN应为10位或13位"));
        s.type("ISBNEditText", "").tap("completeTextView");
        assertTrue(s.texts(), s.texts().contains("请填写作者"));
        assertFalse(get("/douban/v2/book/search?q=%E6%89%8B%E6%8A%84%E8%AF%97%E9%9B%86").contains("手抄诗集"));
        s.type("authorEditText", "佚名").tap("completeTextView").settle(800);
        String book = get("/douban/v2/book/search?q=%E6%89%8B%E6%8A%84%E8%AF%97%E9%9B%86");
        assertTrue(book, book.contains("佚名") && !book.contains("\"分类\"") && !book.contains("\"出版社\""));
        // the cover is the dark book of the photo (180 x 280), found and straightened by OpenCVCut
        java.awt.image.BufferedImage cover = javax.imageio.ImageIO.read(new java.net.URL(
                book.replaceAll("(?s).*\"(http[^\"]*/files/[^\"]+)\".*", "$1")));
        assertEquals(book, 180, cover.getWidth(), 8);
        assertEquals(book, 280, cover.getHeight(), 8);
    }

    /** A copyright page picked by hand that is no picture (a text file) is refused with a toast; the form stays. */
    @Test
    public void enterBookByHandRefusesCopyrightPageThatIsNoPicture() throws Exception {
        Screen s = signIn("13900000000").tap("barcode").tap("manual_hint").type("search", "9787108006622").settle(1500);
        s.tap("没有合适的结果？试试手动录入").settle(500);
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does: no bitmap of a text
        java.io.File text = java.io.File.createTempFile("notes", ".txt");
        java.nio.file.Files.write(text.toPath(), "版权页".getBytes("UTF-8"));
        s.tap("copyrightImageView").tap("pictureTextView").answer(new android.content.Intent().setData(android.net.Uri.fromFile(text)));
        assertEquals("Failed to load", s.toast());
        assertEquals("EnterbookFragmentB", s.top().getClass().getSimpleName());
    }

    /** After 继续录入 the next book entered by hand goes without the spine photo and ISBN of the book before it. */
    @Test
    public void enterBookByHandContinuesWithoutTheLastSpine() throws Exception {
        Screen s = signIn("13900000000").tap("barcode").tap("manual_hint").type("search", "9787108006622").settle(1500);
        s.tap("没有合适的结果？试试手动录入").settle(500).type("ISBNEditText", "7000000002").type("bookNameEditText", "有书脊的书").type("authorEditText", "佚名");
        s.tap("bookCoverImageView").tap("pictureTextView").answer(new android.content.Intent().setData(galleryPicture())).tap("cut").settle(1000);
        s.tap("bookSpineImageView").tap("pictureTextView").answer(new android.content.Intent().setData(galleryPicture())).tap("cut").settle(1000);
        s.tap("completeTextView").settle(800).tap("继续录入").type("bookNameEditText", "无书脊的书").type("authorEditText", "佚名");
        s.tap("bookCoverImageView").tap("pictureTextView").answer(new android.content.Intent().setData(galleryPicture())).tap("cut").settle(1000);
        s.tap("completeTextView").settle(800);
        assertTrue(get("/douban/v2/book/search?q=%E6%9C%89%E4%B9%A6%E8%84%8A%E7%9A%84%E4%B9%A6").contains("spine_url"));
        String book = get("/douban/v2/book/search?q=%E6%97%A0%E4%B9%A6%E8%84%8A%E7%9A%84%E4%B9%A6");
        assertTrue(book, book.contains("无书脊的书") && !book.contains("spine_url") && !book.contains("7000000002"));
    }

    /** In library management's 编辑 mode, 删除 with no book picked opens no dialog and the screen stays as it is (ShelfManage). */
    @Test
    public void libraryDeleteWithNoBookPicked() throws Exception {
        recognisedScan("u1", 1);
        Screen s = signIn("13800000000").tap("news").settle(1500).tap("你的书架照片已识别完成，识别出1本书").settle(3000);
        s.tap("edit").tapInside("option", "delete");
        assertEquals("ShelfManage", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.dialog() == null && s.texts().contains("[选择]"));
    }

    /** A book's swipe 删除 cancelled is not deleted with the next book's swipe 删除 (ShelfManage). */
    @Test
    public void cancelledSwipeDeleteKeepsTheBook() throws Exception {
        addToLibrary("u1", "b8");
        addToLibrary("u1", "b9");
        recognisedScan("u1", 1);
        Screen s = signIn("13800000000").tap("news").settle(1500).tap("你的书架照片已识别完成，识别出1本书").settle(3000);
        s.tapIn("围城", "delete").tap("取消").dialogBelow();
        s.tapIn("追风筝的人", "delete");
        assertTrue(s.texts(), s.texts().contains("删除追风筝的人"));
        s.tap("确定").settle(1000).dialogBelow();
        assertFalse(owns("u1", "b8"));
        assertTrue(owns("u1", "b9"));
    }

    /** Review a batch of recognised shelf photos: remove a wrong match, delete the batch after a warning. */
    @Test
    public void reviewRecognisedShelfPhotos() throws Exception {
        String scan = recognisedScan("u1", 2);
        Screen s = signIn("13800000000").tap("add").tap("shelf").settle(1500);
        assertTrue(s.texts(), s.texts().contains("识别2"));
        s.tap("delete").tap("confirm").settle(800);
        assertTrue(s.texts(), s.texts().contains("识别1"));
        String mine = get("/rio/v1/users/u1/scans");
        mine = mine.substring(mine.indexOf("\"scan_id\":\"" + scan + "\""));
        if (mine.indexOf("\"scan_id\"", 1) > 0) mine = mine.substring(0, mine.indexOf("\"scan_id\"", 1));
        assertEquals(1, mine.split("\"bid\"").length - 1);
        s.tap("more").tap("删除").settle(300);
        assertTrue(s.texts(), s.texts().contains("删除后所关联的书籍仍然存在书库中"));
        s.tap("confirm").settle(800);
        assertFalse(get("/rio/v1/users/u1/scans").contains(scan));
    }

    /** Show off my shelf: a gallery photo, its spines matched to books, posted with a few words. */
    @Test
    public void showOffShelfPhoto() throws Exception {
        Screen s = signIn("13800000000").tap("add").tap("shai").settle(1000).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        assertEquals("EditPhotoFragment", s.top().getClass().getSimpleName());
        s.tap("下一步").settle(500);
        assertTrue(s.texts(), s.texts().contains("标记图书") && !s.texts().contains("还没有标记图书"));
        s.tap("下一步").settle(800);
        assertTrue(s.texts(), s.texts().contains("标记了2本书")); // its two spines, two books
        s.type("说说你的书架吧", "我的新书架").tap("发布").settle(1500);
        assertEquals("发布成功", s.toast());
        String floor = get("/rio/v1/floors/" + s.top().getIntent().getStringExtra("floor_id"));
        assertTrue(floor, floor.contains("\"desc\":\"我的新书架\"") && floor.contains("\"kind\":\"show\"")
                && floor.contains("\"book_count\":2"));
    }

    /** A show-off photo with no book spines on it tags no book, and the tagging step says so (after its first-time tip). */
    @Test
    public void showOffPhotoWithoutBooks() throws Exception {
        Screen s = signIn("13800000000").tap("add").tap("shai").settle(1000).surfaces();
        java.io.File blank = java.io.File.createTempFile("wall", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", blank);
        s.tap("gallery").answer(new android.content.Intent().setData(android.net.Uri.fromFile(blank))).settle(1500);
        s.tap("下一步").settle(500).tap("tips");
        assertTrue(s.texts(), s.texts().contains("标记图书") && s.texts().contains("还没有标记图书"));
    }

    /**
     * The messages tab's notice of a recognised shelf photo opens library management (ShelfManage):
     * the library listed, ordered by title; a book picked and moved -> Move -> 新建书单 -> a layer with no name is refused.
     */
    @Test
    public void manageLibraryFromNotice() throws Exception {
        recognisedScan("u1", 1);
        Screen s = signIn("13800000000").tap("news").settle(1500);
        assertTrue(s.texts(), s.texts().contains("你的书架照片已识别完成，识别出1本书"));
        s.tap("你的书架照片已识别完成，识别出1本书").settle(1500);
        assertEquals("ShelfManage", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains("全部藏书"));
        s.tap("order_btn").tap("标题");
        assertTrue(s.texts(), s.texts().contains("[H] [活着]"));
        s.tap("edit").tap("活着");
        assertTrue(s.texts(), s.texts().contains("[完成(1)]"));
        s.tap("move").settle(500);
        assertEquals("Move", s.top().getClass().getSimpleName());
        s.tap("新建书单").tap("confirm");
        assertEquals("给书单起个响亮的名字", s.toast());
    }

    /** Runs r while the stand-in server answers nothing, as over a slow network: requests wait until r returns. */
    static void whileServerWaits(Runnable r) throws Exception {
        java.lang.reflect.Field db = Screen.server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        synchronized (db.get(Screen.server)) {
            r.run();
        }
    }

    /**
     * Library management left at once, during its first-run swipe hint, and again while a search (that
     * no book matches) waits for its answer: each time the messages tab shows again.
     */
    @Test
    public void leaveLibraryManagementAtOnce() throws Exception {
        recognisedScan("u1", 1);
        Screen s = signIn("13800000000").tap("news").settle(1500).tap("你的书架照片已识别完成，识别出1本书");
        for (int i = 0; i < 40 && s.find("anim_lay", false).getVisibility() != View.VISIBLE; i++) s.settle(50);
        s.back().settle(2000);
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
        s.tap("你的书架照片已识别完成，识别出1本书").settle(3000);
        whileServerWaits(() -> s.type("search_bar", "没有这本书").back());
        s.settle(1000);
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
    }

    /** A library search cleared before its answer comes lists the whole library, not the late answer's empty one (ManageBook). */
    @Test
    public void libraryListedAgainWhenSearchClearedBeforeItsAnswer() throws Exception {
        recognisedScan("u1", 1);
        Screen s = signIn("13800000000").tap("news").settle(1500).tap("你的书架照片已识别完成，识别出1本书").settle(3000);
        whileServerWaits(() -> s.type("search_bar", "没有这本书").type("search_bar", ""));
        s.settle(1000);
        assertTrue(s.texts(), s.texts().contains("活着") && !s.texts().contains("没有找到相关的书"));
    }

    /**
     * A shelf photo from the gallery is cut into spines, uploaded and matched in the background; the push
     * notice of the finished recognition shows the batch recognised. Without camera permission a toast says so.
     */
    @Test
    public void photographShelfForRecognition() throws Exception {
        Screen s = signIn("13800000000").tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800);
        Screen.Lens.refused = true; // no camera permission: the camera service refuses the app
        try {
            s.surfaces();
        } finally {
            Screen.Lens.refused = false;
        }
        assertEquals("无法使用摄像头,请检查应用权限", s.toast());
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        s.tap("yes").settle(4000);
        assertEquals("Recognize", s.top().getClass().getSimpleName());
        // a moment after the spines are matched, the backend's notice (LeanCloud "new_scanbook"): the batch is recognised
        String done = "(?s).*\\[识别\\d+\\].*"; // "识别N", no longer "识别N..."
        for (int i = 0; i < 20 && !s.texts().matches(done); i++) s.settle(250);
        assertTrue(s.texts(), s.texts().matches(done));
        String scans = get("/rio/v1/users/u1/scans");
        String key = scans.replaceAll("(?s).*\"image\":\"http://images\\.example/([^\"]+)\".*", "$1");
        assertFalse(scans, key.equals(scans));
        assertTrue(get("/qiniu/" + key).length() > 0);
    }

    /** A shelf photo picked from an album app that gives no file path fails its upload, no crash, and the next photo still goes up. */
    @Test
    public void shelfPhotoWithoutPathFailsItsUpload() throws Exception {
        String shot = "http://images\\.example/";
        int before = get("/rio/v1/users/u1/scans?limit=1000").split(shot).length;
        Screen s = signIn("13800000000").tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(
                android.net.Uri.parse("content://com.example.album.provider/photos/1"))).settle(1500);
        s.tap("yes").settle(2000);
        assertTrue(s.texts(), s.texts().contains("图片上传失败"));
        s.tap("shoot").settle(800).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        s.tap("yes").settle(4000);
        assertEquals(before + 1, get("/rio/v1/users/u1/scans?limit=1000").split(shot).length);
    }

    /** A shelf photo with no spines on it ends its recognition, so the next photo is uploaded and scanned too. */
    @Test
    public void shelfPhotoWithoutSpinesLetsTheNextRun() throws Exception {
        String shot = "http://images\\.example/";
        int before = get("/rio/v1/users/u1/scans?limit=1000").split(shot).length;
        Screen s = signIn("13800000000").tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800).surfaces();
        java.io.File blank = java.io.File.createTempFile("wall", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", blank);
        s.tap("gallery").answer(new android.content.Intent().setData(android.net.Uri.fromFile(blank))).settle(1500);
        s.tap("yes").settle(4000);
        s.tap("shoot").settle(800).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        s.tap("yes").settle(4000);
        assertEquals(before + 2, get("/rio/v1/users/u1/scans?limit=1000").split(shot).length);
    }

    /** A recognised photo's notice that comes once a newer photo's failed upload stands above it in the list is taken without a crash. */
    @Test
    public void recognitionNoticeBelowFailedUpload() throws Exception {
        Screen s = signIn(ReportTest.reader(0)).tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        whileServerWaits(() -> {
            s.tap("yes").settle(800).tap("shoot").settle(800).surfaces();
            s.tap("gallery").answer(new android.content.Intent().setData(
                    android.net.Uri.parse("content://com.example.album.provider/photos/1"))).settle(1500);
            s.tap("yes").settle(1000);
        });
        s.settle(5000); // the first photo is matched and its notice comes
        assertEquals("Recognize", s.top().getClass().getSimpleName());
        assertTrue(s.texts(), s.texts().contains("图片上传失败"));
    }

    /** A photo's matched books go to its own row, out of sight at the top, and not to the first row in sight. */
    @Test
    public void matchedBooksGoToTheirOwnRow() throws Exception {
        String phone = ReportTest.reader(0);
        for (int i = 0; i < 6; i++) {
            recognisedScan(ReportTest.id(phone), 3);
        }
        Screen s = signIn(phone).tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        whileServerWaits(() -> s.tap("yes").settle(500).scrollTo("listview", 6));
        s.settle(6000); // the new photo is matched, its notice comes
        assertTrue(s.texts(), s.texts().contains("[识别3]") && !s.texts().matches("(?s).*\\[识别(?!3\\]).*"));
    }

    /** The shelf camera is let go while another screen is on top of it (the photo's confirmation), and taken again on coming back. */
    @Test
    public void shelfCameraReleasedWhileAway() throws Exception {
        Screen s = signIn("13800000000").tap("add").tap("shelf").settle(1000).tap("shoot").settle(800);
        s.tap("startTextView").settle(800).surfaces();
        java.lang.reflect.Field last = Screen.Lens.class.getDeclaredField("last");
        last.setAccessible(true);
        android.hardware.Camera camera = (android.hardware.Camera) last.get(null);
        s.tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        assertEquals("ShootDialog", s.top().getClass().getSimpleName());
        assertTrue(org.robolectric.Shadows.shadowOf(camera).isReleased());
        s.tap("no").settle(800);
        android.hardware.Camera again = (android.hardware.Camera) last.get(null);
        assertFalse(org.robolectric.Shadows.shadowOf(again).isReleased());
        assertTrue(org.robolectric.Shadows.shadowOf(again).isPreviewing());
    }

    /** A photo picked from an album app that gives no file path leaves the camera screen open, no crash. */
    @Test
    public void showOffPickedPhotoWithoutPath() throws Exception {
        Screen s = signIn("13800000000").tap("add").tap("shai").settle(1000).surfaces();
        s.tap("gallery").answer(new android.content.Intent().setData(
                android.net.Uri.parse("content://com.example.album.provider/photos/1"))).settle(500);
        assertEquals("InsterActivity", s.top().getClass().getSimpleName());
    }

    /** When the network fails to make the show-off's floor, the camera screen says so and closes: no photo goes to the editor without one. */
    @Test
    public void showOffWithoutFloorCloses() throws Exception {
        Screen s = signIn("13800000000").tap("add");
        Screen.http("POST", "/stub/drop", "{\"path\":\"/beautilfulreading/bs/v3/bookshelf/show_floor\"}");
        try {
            s.tap("shai").settle(1000);
        } finally {
            Screen.http("DELETE", "/stub/drop", null);
        }
        assertEquals("网络错误，请稍后重试", s.toast());
        assertEquals("NavActivity", s.top().getClass().getSimpleName());
    }

    /** On a slow network the show-off camera takes and picks no photo before its floor is made, so the editor gets one. */
    @Test
    public void showOffWaitsForItsFloor() throws Exception {
        Screen s = signIn("13800000000").tap("add");
        whileServerWaits(() -> {
            s.tap("shai").settle(1000).surfaces();
            assertFalse(s.find("gallery", false).isEnabled() || s.find("shoot", false).isEnabled());
        });
        s.settle(1000).tap("gallery").answer(new android.content.Intent().setData(galleryPicture())).settle(1500);
        assertEquals("EditPhotoFragment", s.top().getClass().getSimpleName());
        assertTrue(s.top().getIntent().getStringExtra("floor_id") != null);
    }

    /** A book deleted from the photo that moved up in place of a deleted photo (both seen before) goes from that photo, no crash. */
    @Test
    public void bookDeletedFromPhotoBelowDeletedOne() throws Exception {
        String phone = ReportTest.reader(0);
        for (int i = 0; i < 2; i++) {
            recognisedScan(ReportTest.id(phone), 2);
        }
        Screen s = signIn(phone).tap("add").tap("shelf").settle(1500).scrollTo("listview", 1).scrollTo("listview", 0);
        s.tap("more").tap("delete").tap("confirm").settle(800);
        s.tap("delete").tap("confirm").settle(1500);
        String scans = get("/rio/v1/users/" + ReportTest.id(phone) + "/scans");
        assertTrue(scans, scans.contains("\"b1\"") && !scans.contains("\"b2\""));
        assertTrue(s.texts(), s.texts().contains("[识别1"));
    }

    /** A book's delete whose answer comes once the user has gone on to the shoot screen is taken without a crash. */
    @Test
    public void bookDeleteAnsweredAfterShootOpened() throws Exception {
        String phone = ReportTest.reader(0);
        recognisedScan(ReportTest.id(phone), 2);
        Screen s = signIn(phone).tap("add").tap("shelf").settle(1500).tap("delete");
        whileServerWaits(() -> s.tap("confirm").tap("shoot").settle(500));
        s.settle(1500).tap("startTextView").settle(500);
        assertEquals("Recognize", s.top().getClass().getSimpleName());
        assertFalse(get("/rio/v1/users/" + ReportTest.id(phone) + "/scans").contains("\"b2\""));
    }
}
