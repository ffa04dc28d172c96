/*
 * Drives the app's salon chat screens under Robolectric against the server started by
 * Screen.serve. Tests reach a salon either through the news tab's salon list or through findRoom,
 * the hidden finder opened by quick clicks on the settings background. Each test signs in through
 * signIn, which clears the first-visit guide, then checks what the screen shows through texts()
 * and what the server holds through get on conversation paths such as conv_salon_group and
 * conv_salon_stage. Tests that change the seed salon's attributes undo the change in a finally
 * block, because other tests read the same salon.
 */
package com.midevo.bookshelf.jobs;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.midevo.bookshelf.jobs.SocialTest.freshUser;
import static com.midevo.bookshelf.jobs.MessageTest.get;
import static com.midevo.bookshelf.Screen.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat salons, from the app's start; the seed salon is 读书沙龙 (host 读书人). */
@RunWith(RobolectricTestRunner.class)
public class SalonTest {
    /**
     * Runs once before any test in the class, so every Screen here talks to the same server.
     */
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    /** Signs in and closes the home screen's first-visit guide if it shows. */
    static Screen signIn(String phone) {
        // The settle gives the home screen time to raise its guide; the guide is tapped away only
        // when a dialog is up and a 确定 label shows, otherwise the same Screen comes back
        // unchanged.
        Screen s = new Screen().signIn(phone, "123456").settle(1000);
        return s.dialog() != null && s.texts().contains("[确定]") ? s.tap("确定") : s;
    }

    @Test
    public void salonDetailShowsItsMembersAndJoins() {
        // freshUser gives a pair: me[0] is the phone used to sign in, and me[1] is the client id
        // that the server's member lists hold.
        String[] me = freshUser();
        Screen s = findRoom(signIn(me[0])).type("nameEditText", "读书沙龙").tap("goButton").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[读书沙龙]") && s.texts().contains("一起聊聊最近读的书") && s.texts().contains("主讲: 读书人"));
        s.tap("memberView").settle(800);
        assertTrue(s.texts(), s.texts().contains("[读书人]") && s.texts().contains("[小书虫]"));
        s.back().tap("goButton").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[群组]") && s.texts().contains("[沙龙]"));
        // After the first go, the user's id must be in the group's members; the second go below
        // must leave the group record byte for byte the same, so joining twice adds nothing.
        String group = get("/lc/im/conversations/conv_salon_group");
        assertTrue(group, group.contains("\"" + me[1] + "\""));
        s.back().tap("goButton").settle(1000);
        assertTrue(s.texts(), s.texts().contains("[群组]"));
        assertEquals(group, get("/lc/im/conversations/conv_salon_group"));
        s.back(); // closes the salon: the next salon opened gets its chat pages anew
    }

    @Test
    public void memberGoesStraightInAndTalksAndAsksTheHost() {
        Screen s = signIn("13900000000").tap("news").tap("沙龙").settle(800).tap("读书沙龙").settle(2500);
        assertTrue(s.texts(), s.texts().contains("[群组]") && s.texts().contains("[沙龙]"));
        // Opening the question bar leaves send disabled until text is typed; the next assert
        // checks that an empty question cannot go out.
        s.tapInside("questionInputBottomBar", "inputTextView");
        assertFalse("an empty question can't be sent", s.find("sendTextView", false).isEnabled());
        // The nanoTime suffix makes the text unique, so the search of the last 100 messages cannot
        // match an earlier run's question.
        String question = "第几章最好看 " + System.nanoTime();
        s.type("inputEditText", question).tap("sendTextView").settle(800);
        assertEquals("提问小纸条已提交", s.toast());
        assertTrue(get("/lc/im/conversations/conv_salon_group/messages?limit=100").contains(question));

        // The group tab has its own input bar inside the chat fragment; the question sent through
        // the stage bar must still show there beside the new text.
        s.tap("groupTextView").tapInside("fragment_chat_inputbottombar", "inputTextView");
        String text = "大家好 " + System.nanoTime();
        s.type("inputEditText", text).tap("sendTextView").settle(800);
        assertTrue(s.texts(), s.texts().contains(text) && s.texts().contains(question));
        assertTrue(get("/lc/im/conversations/conv_salon_group/messages?limit=100").contains(text));
        s.back();
    }

    @Test
    public void bookSearchStillWorksAfterAnUnknownIsbn() {
        Screen s = signIn("13900000000").tap("news").tap("沙龙").settle(800).tap("读书沙龙").settle(2500);
        s.tap("groupTextView").tapInside("fragment_chat_inputbottombar", "inputTextView").tap("bookImageView").settle(800);
        // A number that finds no book is searched first, then a title; the author row for the
        // title must still appear, so a failed lookup must not stop later searches.
        s.type("search", "9780000000001").settle(2000).type("search", "三体").settle(2000);
        assertTrue(s.texts(), s.texts().contains("[刘慈欣]"));
        s.back().back();
    }

    @Test
    public void memberMutesSeesMembersAndLeaves() {
        String[] me = freshUser();
        // Joining both the group and the stage on the server before sign-in puts the salon in the
        // member's list, so the tap opens it without a join step.
        for (String c : new String[]{"conv_salon_group", "conv_salon_stage"}) http("POST", "/lc/im/conversations/" + c + "/join", "{\"client\":\"" + me[1] + "\"}");
        Screen s = signIn(me[0]).tap("news").tap("沙龙").settle(800).tap("读书沙龙").settle(2500).tap("setupImageView").settle(1000);
        android.widget.CheckBox unmute = (android.widget.CheckBox) s.find("unmuteCheckBox", false);
        // The starting state is read first because earlier runs may have left the box either way;
        // the tap must flip whichever it was.
        boolean wasUnmuted = unmute.isChecked();
        s.tap("unmuteCheckBox");
        assertEquals(!wasUnmuted, unmute.isChecked());
        s.tap("membersView").settle(800);
        assertTrue(s.texts(), s.texts().contains("[读书人]") && s.texts().contains("[小书虫]"));
        // Leaving must take the user's id out of both conversations and drop the salon from the
        // list.
        s.back().tap("moreImageView").tap("deleteTextView").settle(1500);
        assertFalse(get("/lc/im/conversations/conv_salon_group").contains("\"" + me[1] + "\""));
        assertFalse(get("/lc/im/conversations/conv_salon_stage").contains("\"" + me[1] + "\""));
        s.back().tap("沙龙").settle(800);
        assertFalse(s.texts(), s.texts().contains("读书沙龙"));
    }

    @Test
    public void salonRebuiltByTheSystemCloses() {
        Screen s = findRoom(signIn("13900000000")).type("nameEditText", "读书沙龙").tap("goButton").settle(2500);
        assertTrue(s.texts(), s.texts().contains("[群组]"));
        // After the rebuild the salon screen must close instead of showing its group tab again.
        s.top().recreate(); // the system rebuilds the screen, after a rotation say
        s.settle(1500);
        assertFalse(s.texts(), s.texts().contains("[群组]"));
    }

    @Test
    public void setupListsTheGuestRightBehindTheHost() {
        // The seed group gets u2 as guest; the finally block empties the list so later tests see
        // no guest.
        http("PUT", "/lc/im/conversations/conv_salon_group", "{\"attributes\":{\"guest\":[\"u2\"]}}");
        try {
            Screen s = signIn("13900000000").tap("news").tap("沙龙").settle(800).tap("读书沙龙").settle(2500).tap("setupImageView").settle(1000);
            // substring fails with an exception if the 提醒 label is missing, which also fails the
            // test.
            String members = s.texts().substring(s.texts().indexOf("[提醒]")); // the member grid follows
            assertTrue(members, members.startsWith("[提醒] [读书人]"));
            s.back().back();
        } finally {
            http("PUT", "/lc/im/conversations/conv_salon_group", "{\"attributes\":{\"guest\":[]}}");
        }
    }

    /** Me tab -> settings -> four quick taps on the background: the hidden room finder. */
    static Screen findRoom(Screen s) {
        s.tap("person").tap("setupView");
        // performClick skips the touch checks of tap; settle(1) runs the main looper between
        // clicks while keeping the four clicks close together.
        for (int i = 0; i < 4; i++) {
            s.find("backgroundView", false).performClick();
            s.settle(1);
        }
        return s.settle(500);
    }

    @Test
    public void roomFinderCreatesARoomByName() {
        String[] me = freshUser();
        Screen s = findRoom(signIn(me[0]));
        // A go with no name typed must leave every text on the screen as it was.
        String before = s.texts();
        s.tap("goButton").settle(500);
        assertEquals(before, s.texts());
        String name = "书房" + me[1];
        s.type("nameEditText", name).tap("goButton").settle(1500);
        assertTrue(s.texts(), s.texts().contains("[" + name + "]") && s.texts().contains("[群组]"));
        // The room is looked up by its unique name; a non-empty salon_id shows the new group was
        // tied to a salon.
        String found = get("/lc/im/conversations?where=" + java.net.URLEncoder.encode("{\"name\":\"" + name + "\"}"));
        assertTrue(found, found.contains("\"salon_id\":\"") && !found.contains("\"salon_id\":\"\""));
        s.back();
    }

    @Test
    public void hostPicksACoverThatCannotBeRead() throws Exception {
        // Creating and then deleting a temp file gives a path that is known not to exist.
        java.io.File gone = java.io.File.createTempFile("cover", ".jpg");
        gone.delete(); // the picked picture is no longer there
        Screen s = signIn("13800000000").tap("news").tap("沙龙").settle(800).tap("读书沙龙").settle(2500);
        s.tap("setupImageView").settle(1000).tap("moreImageView").tap("editTextView").settle(800);
        // answer hands the picker's result Intent back to the cover screen, as a gallery pick
        // would.
        s.tap("salonCoverLayout").tap("pickCoverTextView").answer(new android.content.Intent().setData(android.net.Uri.fromFile(gone)));
        // The failed load only raises a toast; the edit page stays, with its 下一步 still shown.
        assertEquals("Failed to load", s.toast());
        assertTrue(s.texts(), s.texts().contains("[下一步]"));
        s.back().back().back();
    }

    @Test
    public void groupWithoutSalonTakesAnotherMembersRename() {
        String[] me = freshUser();
        String name = "书房" + me[1];
        // A group made by u2 with an empty salon_id, which the room finder then opens by name.
        String group = AccountTest.field(http("POST", "/lc/im/conversations", "{\"creator\":\"u2\",\"members\":[\"u2\",\"" + me[1]
                + "\"],\"name\":\"" + name + "\",\"attributes\":{\"kind\":\"group\",\"salon_id\":\"\"}}"), "objectId");
        Screen s = findRoom(signIn(me[0])).type("nameEditText", name).tap("goButton").settle(1500);
        assertTrue(s.texts(), s.texts().contains("[" + name + "]"));
        // The rename is done on the server and then announced by a modify_group_name notification
        // message; the screen's title must follow that message. The message data is JSON inside a
        // JSON string, hence the double escaping.
        http("PUT", "/lc/im/conversations/" + group, "{\"name\":\"" + name + "改\"}");
        http("POST", "/lc/im/conversations/" + group + "/messages", "{\"from\":\"u2\",\"data\":\"{\\\"_lctype\\\":-1,\\\"_lctext\\\":\\\"\\\","
                + "\\\"_lcattrs\\\":{\\\"type\\\":\\\"notification\\\",\\\"notification\\\":\\\"modify_group_name\\\"}}\"}");
        s.settle(1500);
        assertTrue(s.texts(), s.texts().contains("[" + name + "改]"));
        s.back();
    }

    @Test
    public void creatorKicksRenamesAndDissolves() {
        String[] me = freshUser(), other = freshUser();
        String name = "书房" + me[1];
        Screen s = findRoom(signIn(me[0])).type("nameEditText", name).tap("goButton").settle(1500);
        String where = java.net.URLEncoder.encode("{\"name\":\"" + name + "\"}");
        String found = get("/lc/im/conversations?where=" + where), group = AccountTest.field(found, "objectId");
        // The other user joins both the group and its salon, so the kick has a member to remove
        // from each.
        http("POST", "/lc/im/conversations/" + group + "/join", "{\"client\":\"" + other[1] + "\"}");
        http("POST", "/lc/im/conversations/" + AccountTest.field(found, "salon_id") + "/join", "{\"client\":\"" + other[1] + "\"}");

        s.tap("setupImageView").settle(1000).tap("kickTextView").settle(1000);
        // Done stays disabled until a member is ticked; the row is labelled 书友 plus the other
        // phone from its eighth character on.
        assertFalse(s.find("completeTextView", false).isEnabled());
        s.tapIn("书友" + other[0].substring(7), "checkBox");
        assertTrue(s.find("completeTextView", false).isEnabled());
        s.tap("completeTextView").settle(1000);
        assertFalse(get("/lc/im/conversations/" + group).contains(other[1]));

        // An empty name is refused with a toast and the edit page stays open.
        s.tap("moreImageView").tap("editTextView").settle(800).type("nameEditText", "").tap("nextTextView");
        assertEquals("沙龙名称不能为空", s.toast());
        s.type("nameEditText", name + "改").tap("nextTextView").settle(1000);
        assertTrue(get("/lc/im/conversations/" + group).contains(name + "改"));

        s.tap("moreImageView").tap("deleteTextView").settle(1500);
        String left = get("/lc/im/conversations/" + group);
        // Dissolving leaves the group's member list m empty.
        assertTrue(left, left.contains("\"m\":[]"));
    }

    @Test
    public void kickTheSalonRefusesSaysSo() {
        String[] me = freshUser(), other = freshUser();
        String name = "书房" + me[1];
        Screen s = findRoom(signIn(me[0])).type("nameEditText", name).tap("goButton").settle(1500);
        String found = get("/lc/im/conversations?where=" + java.net.URLEncoder.encode("{\"name\":\"" + name + "\"}"));
        String group = AccountTest.field(found, "objectId"), salon = AccountTest.field(found, "salon_id");
        http("POST", "/lc/im/conversations/" + group + "/join", "{\"client\":\"" + other[1] + "\"}");
        http("POST", "/lc/im/conversations/" + salon + "/join", "{\"client\":\"" + other[1] + "\"}");
        http("POST", "/lc/im/conversations/" + salon + "/quit", "{\"client\":\"" + me[1] + "\"}"); // the salon then refuses my kick

        s.tap("setupImageView").settle(1000).tap("kickTextView").settle(1000);
        s.tapIn("书友" + other[0].substring(7), "checkBox").tap("completeTextView").settle(1000);
        // The refused kick shows a network error, and the delete button still counts one selected
        // member.
        assertEquals("网络错误，请稍后重试", s.toast());
        assertTrue(s.texts(), s.texts().contains("[删除(1)]"));
        s.back().back().back();
    }
}
