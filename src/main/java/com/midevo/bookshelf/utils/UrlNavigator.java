package com.midevo.bookshelf.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.midevo.bookshelf.InsterActivity;
import com.midevo.bookshelf.MyApplication;
import com.midevo.bookshelf.R;
import com.midevo.bookshelf.activity.AddFriendsActivity;
import com.midevo.bookshelf.activity.MeBookList;
import com.midevo.bookshelf.activity.NavActivity;
import com.midevo.bookshelf.activity.POIActivity;
import com.midevo.bookshelf.activity.PersonalInfoActivity;
import com.midevo.bookshelf.activity.Recognize;
import com.midevo.bookshelf.activity.ShowOffList;
import com.midevo.bookshelf.activity.UserRelationshipActivity;
import com.midevo.bookshelf.fragment.ArticleFragment;
import com.midevo.bookshelf.fragment.BookRecognize;
import com.midevo.bookshelf.fragment.DiscussList;
import com.midevo.bookshelf.fragment.MyFavourFragment;
import com.midevo.bookshelf.fragment.MyPostFragment;
import com.midevo.bookshelf.fragment.PKActivity.PKActivityFragment;
import com.midevo.bookshelf.fragment.PostBoxesFragment;
import com.midevo.bookshelf.fragment.PostPostFragment;
import com.midevo.bookshelf.fragment.PublishBookListFragment;
import com.midevo.bookshelf.fragment.SetupFragment;
import com.midevo.bookshelf.fragment.ShowActivity;
import com.midevo.bookshelf.fragment.integral.IntegralFragment;
import com.midevo.bookshelf.fragment.me.MyWishFragment;
import com.midevo.bookshelf.fragment.shelf.ShelfFragment;
import com.midevo.bookshelf.leancloud.fragment.SalonDetailFragment;
import com.midevo.bookshelf.leancloud.second.BroadcastChatFragment;
import com.midevo.bookshelf.leancloud.second.SalonFragment;
import com.midevo.bookshelf.leancloud.second.SingleChatFragment;
import com.midevo.bookshelf.leancloud.second.controller.ChatManager;
import com.midevo.bookshelf.leancloud.second.controller.ConversationEventHandler;
import com.midevo.bookshelf.zxing.activity.CaptureActivity;

import java.util.List;

/**
 * Holds no fields; each navigate call works only from its arguments and the ChatManager,
 * NavActivity and MyApplication singletons it reads.
 */
public class UrlNavigator {
    /**
     * uri must be non-null because toString is called on it first. Paths that match no case fall
     * to the default branch and do nothing, so a link with a trailing slash or different letter
     * case is ignored without an error.
     */
    public void navigate(Uri uri, final Context context) {
        String uriString = uri.toString();
        // Read once for every branch and null when the link has no object_id parameter; the
        // id-based Activity and chat branches then skip navigation entirely.
        String objectId = uri.getQueryParameter("object_id");
        switch (getPathWithoutQuery(uriString)) {
            // url型
            case "rio://library":
                // The four tab links each start NavActivity and differ only in the
                // "performViewClick" extra value: library, discover, message or me.
                Intent tavIntent1 = new Intent(context, NavActivity.class);
                tavIntent1.putExtra("performViewClick", "library");
                // setFlags replaces any flags already on the intent rather than adding to them.
                tavIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(tavIntent1);
                break;
            case "rio://discover":
                Intent tavIntent3 = new Intent(context, NavActivity.class);
                tavIntent3.putExtra("performViewClick", "discover");
                tavIntent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(tavIntent3);
                break;
            case "rio://message":
                Intent tavIntent2 = new Intent(context, NavActivity.class);
                tavIntent2.putExtra("performViewClick", "message");
                tavIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(tavIntent2);
                break;
            case "rio://me":
                Intent tavIntent = new Intent(context, NavActivity.class);
                tavIntent.putExtra("performViewClick", "me");
                tavIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(tavIntent);
                break;
            case "rio://poi":
                if (objectId != null) {
                    // POIActivity receives the object id under the extra key "bid", not
                    // "object_id".
                    Intent poi = new Intent(context, POIActivity.class);
                    poi.putExtra("bid", objectId);
                    context.startActivity(poi);
                }
                break;
            case "rio://user":
                if (objectId != null) {
                    Intent personalInfo = new Intent(context, PersonalInfoActivity.class);
                    // The link carries only the user id, so the name and avatar extras are passed
                    // as empty strings.
                    personalInfo.putExtra("user_id", objectId);
                    personalInfo.putExtra("user_name", "");
                    personalInfo.putExtra("avatar", "");
                    context.startActivity(personalInfo);
                }
                break;
            case "rio://showbook":
                if (objectId != null) {
                    Intent showOfDetail = new Intent(context, ShowOffList.class);
                    // Started for a result with request code 1 so the calling activity's
                    // onActivityResult receives it; the cast throws ClassCastException if context
                    // is not a FragmentActivity.
                    showOfDetail.putExtra("floor_id", objectId);
                    ((FragmentActivity) context).startActivityForResult(showOfDetail, 1);
                }
                break;
            case "rio://booklist":
                if (objectId != null) {
                    Intent listDetail = new Intent(context, MeBookList.class);
                    // Uses the same "floor_id" extra key and request code 1 as the showbook
                    // branch.
                    listDetail.putExtra("floor_id", objectId);
                    ((FragmentActivity) context).startActivityForResult(listDetail, 1);
                }
                break;
            case "rio://article":
                if (objectId != null) {
                    ArticleFragment myFragment = new ArticleFragment();
                    // The article id is set on the fragment before it is shown as a dialog on the
                    // activity's support FragmentManager.
                    myFragment.setArticleId(objectId);
                    myFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                }
                break;
            case "rio://salon":
                if (objectId != null) {
                    // Whether the user sees the salon chat or its detail page is decided inside
                    // openSalon, after the conversation is fetched.
                    openSalon(context, ((FragmentActivity) context).getSupportFragmentManager(), objectId);
                }
                break;
            case "rio://chat":
                if (objectId != null) {
                    // Here object_id is an IM conversation id, because openSingleChat looks it up
                    // with getConversation.
                    openSingleChat(context, ((FragmentActivity) context).getSupportFragmentManager(), objectId);
                }
                break;
            case "rio://message/system":
                // The system-message link needs no id; the broadcast conversation is found by a
                // server query instead.
                openBroadcastChat(context, ((FragmentActivity) context).getSupportFragmentManager());
                break;


            case "rio://showbook/new":
                // Request code 7 identifies this result in the caller's onActivityResult.
                Intent showOfInster = new Intent(context, InsterActivity.class);
                ((FragmentActivity) context).startActivityForResult(showOfInster, 7);
                break;
            case "rio://booklist/new":
                PublishBookListFragment booklist = new PublishBookListFragment();
                booklist.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://shelface":
                Intent intent = new Intent(context, Recognize.class);
                // The analytics event is recorded before the Activity starts.
                SegmentUtils.trackEvent("F096发现\uFF0D批量录入", null);
                // The boolean extra "recogtion" is set to true for Recognize.
                intent.putExtra("recogtion", true);
                context.startActivity(intent);
                break;
            case "rio://scan":
                Intent firstTime = new Intent(context, CaptureActivity.class);
                // Started with request code 10 and the "takephoto" flag set.
                firstTime.putExtra("takephoto", true);
                ((FragmentActivity) context).startActivityForResult(firstTime, 10);
                break;
            case "rio://library/storage":
                ShelfFragment shelfFragment = new ShelfFragment();
                // Select mode is switched on before showing; the fragment is shown with an empty
                // tag, so findFragmentByTag cannot find it by name later.
                shelfFragment.setSelectMode(true);
                shelfFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                break;
            case "rio://discussion":
                DiscussList discuss = new DiscussList();
                discuss.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://setting":
                SetupFragment setupFragment = new SetupFragment();
                // The listener hands update checks to the NavActivity singleton, so
                // NavActivity.getInstance() must be non-null whenever onCheckUpdate fires.
                setupFragment.setUpdateListener(new SetupFragment.UpdateListener() {
                    @Override
                    public void onCheckUpdate() {
                        NavActivity.getInstance().checkForUpdate();
                    }
                });
                setupFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://findfriends":
                // Started for a result with request code 0.
                Intent findFriends = new Intent(context, AddFriendsActivity.class);
                ((FragmentActivity) context).startActivityForResult(findFriends, 0);
                break;
            case "rio://invite":
                IntegralFragment integralFragment = new IntegralFragment();
                integralFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://me/myfriends":
                Intent intent1 = new Intent();
                intent1.setClass(context, UserRelationshipActivity.class);
                // The integer extra "page" is 1; unlike several other branches, this Activity is
                // started without a result.
                intent1.putExtra("page", 1);
                context.startActivity(intent1);
                break;
            case "rio://me/mybooklists":
                MyFavourFragment myBookList = new MyFavourFragment();
                // MyFavourFragment serves both the my-booklists and my-showbook links; the menu id
                // chooses which list it shows, and only this branch sets a subtitle.
                myBookList.setMenuId(R.id.own_recommend);
                myBookList.setSubtitle("我的书单");
                myBookList.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://pkActivity":
                PKActivityFragment pkActivityFragment = new PKActivityFragment();
                pkActivityFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "pkActivityFragment");
                break;
            case "rio://me/myposts":
                MyPostFragment myPostFragment = new MyPostFragment();
                myPostFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://me/liked":
                MyPostFragment myFavorites = new MyPostFragment();
                // setType(1) is the only difference from the myposts branch.
                myFavorites.setType(1);
                myFavorites.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://me/myshowbook":
                MyFavourFragment myShowOff = new MyFavourFragment();
                myShowOff.setMenuId(R.id.show_book_list);
                myShowOff.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://bookchallenge":
                ShowActivity show = new ShowActivity();
                // objectId is used as the theme id; it is null when the link has no object_id
                // parameter.
                show.setThemeId(objectId);
                show.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                break;
            case "rio://me/wishlist":
                MyWishFragment myWishFragment = new MyWishFragment();
                myWishFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialogFragment");
                break;
            case "rio://post":
                PostBoxesFragment postBoxesFragment = new PostBoxesFragment();
                // objectId is used as the post id and is null when the link lacks object_id.
                postBoxesFragment.setPostId(objectId);
                postBoxesFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "");
                break;
            case "rio://post/new":
                PostPostFragment postPostFragment = new PostPostFragment();
                postPostFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                break;
            case "rio://webview":
                BookRecognize payingBooks = new BookRecognize();
                // This branch reads the "url" query parameter instead of object_id;
                // getQueryParameter returns it already decoded.
                payingBooks.setUrl(uri.getQueryParameter("url"));
                payingBooks.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
                break;
            // Unrecognised links are ignored.
            default:
                break;
        }
    }

    /**
     * 打开系统广播消息
     * Client未创建时先初始化Client
     */
    private void openBroadcastChat(final Context context, final FragmentManager fragmentManager) {
        // The dialog cannot be cancelled by the user; it is dismissed from the query callback on
        // both success and failure.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.pleaseWaiting));
        progressDialog.show();
        // Reuses the open client when there is one; otherwise the else branch first sets up and
        // opens a client, then runs the same query.
        if (ChatManager.getInstance().getImClient() != null) {
            AVIMConversationQuery query = ChatManager.getInstance().getImClient().getQuery();
            // Up to 100 matching conversations are fetched, but only the first one is shown.
            query.setLimit(100);
            // enable is matched against the string "true", and kind must equal "broadcast".
            query.whereEqualTo("enable", "true").whereEqualTo("kind", "broadcast");
            // NETWORK_ONLY skips the local cache, so the result always comes from the server.
            query.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
            query.findInBackground(new AVIMConversationQueryCallback() {
                @Override
                public void done(List<AVIMConversation> conversations, AVIMException e) {
                    // An error or an empty result changes nothing on screen apart from dismissing
                    // the dialog.
                    if (e == null && conversations.size() > 0) {
                        // Any fragment already under the shared tag, whether single chat, salon or
                        // broadcast, is removed first so only one chat dialog holds that tag.
                        Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                        if (prev != null) {
                            fragmentManager.beginTransaction().remove(prev).commit();
                        }
                        BroadcastChatFragment broadcastChatFragment = new BroadcastChatFragment();
                        broadcastChatFragment.setConversation(conversations.get(0));
                        broadcastChatFragment.show(fragmentManager, "chatSalonFragment");
                        // The unread count for the shown conversation is cleared before
                        // NavActivity refreshes its count, so the refresh reads the cleared value.
                        ChatManager.getInstance().getConversationStore().clearUnread(conversations.get(0).getConversationId());
                        NavActivity.getInstance().refreshNewsCount();
                    }
                    progressDialog.dismiss();
                }
            });
        } else {
            // 初始化Client
            ChatManager chatManager = ChatManager.getInstance();
            // The conversation event handler is registered on the manager before the client is
            // opened.
            chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
            // setupWithUserId is skipped when the profile has no user id, but openClient is still
            // called.
            if (!TextUtils.isEmpty(MyApplication.getUserProfile().getUserid())) {
                chatManager.setupWithUserId(context, MyApplication.getUserProfile().getUserid());
            }
            chatManager.openClient(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    // The callback ignores avimClient and e and reads the client from ChatManager
                    // again; if it is still null, no query runs and nothing is shown.
                    if (ChatManager.getInstance().getImClient() != null) {
                        AVIMConversationQuery query = ChatManager.getInstance().getImClient().getQuery();
                        query.setLimit(100);
                        query.whereEqualTo("enable", "true").whereEqualTo("kind", "broadcast");
                        query.setQueryPolicy(AVQuery.CachePolicy.NETWORK_ONLY);
                        // Same query and result handling as the branch above, run once the client
                        // exists.
                        query.findInBackground(new AVIMConversationQueryCallback() {
                            @Override
                            public void done(List<AVIMConversation> conversations, AVIMException e) {
                                if (e == null && conversations.size() > 0) {
                                    Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                                    if (prev != null) {
                                        fragmentManager.beginTransaction().remove(prev).commit();
                                    }
                                    BroadcastChatFragment broadcastChatFragment = new BroadcastChatFragment();
                                    broadcastChatFragment.setConversation(conversations.get(0));
                                    broadcastChatFragment.show(fragmentManager, "chatSalonFragment");
                                    ChatManager.getInstance().getConversationStore().clearUnread(conversations.get(0).getConversationId());
                                    NavActivity.getInstance().refreshNewsCount();
                                }
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }

    }


    /**
     * 打开单聊
     * Client未创建时先初始化Client
     */
    private void openSingleChat(final Context context, final FragmentManager fragmentManager, final String conversationId) {
        // Same client-or-open pattern as openBroadcastChat, but the conversation is looked up
        // directly by id instead of being queried.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.pleaseWaiting));
        progressDialog.show();
        if (ChatManager.getInstance().getImClient() != null) {
            // getConversation returns a handle for the id, and fetchInfoInBackground loads its
            // data from the server before the fragment receives it.
            final AVIMConversation conversation = ChatManager.getInstance().getImClient().getConversation(conversationId);
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    // On a fetch error no chat is shown, but the dialog is still dismissed.
                    if (e == null) {
                        Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                        if (prev != null) {
                            fragmentManager.beginTransaction().remove(prev).commit();
                        }
                        SingleChatFragment singleChatFragment = new SingleChatFragment();
                        singleChatFragment.setImConversation(conversation);
                        singleChatFragment.show(fragmentManager, "chatSalonFragment");
                        // Clearing unread before refreshNewsCount keeps the shown count in step
                        // with the opened chat.
                        ChatManager.getInstance().getConversationStore().clearUnread(conversation.getConversationId());
                        NavActivity.getInstance().refreshNewsCount();
                    }
                    progressDialog.dismiss();
                }
            });

        } else {
            // 初始化Client
            ChatManager chatManager = ChatManager.getInstance();
            chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
            // Without a user id the client is opened with no prior setupWithUserId call.
            if (!TextUtils.isEmpty(MyApplication.getUserProfile().getUserid())) {
                chatManager.setupWithUserId(context, MyApplication.getUserProfile().getUserid());
            }
            chatManager.openClient(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    // The client is read from ChatManager again instead of using the callback's
                    // avimClient argument; a null client means nothing is fetched.
                    if (ChatManager.getInstance().getImClient() != null) {
                        final AVIMConversation conversation = ChatManager.getInstance().getImClient().getConversation(conversationId);
                        // Same fetch and display as the branch above.
                        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                                    if (prev != null) {
                                        fragmentManager.beginTransaction().remove(prev).commit();
                                    }
                                    SingleChatFragment singleChatFragment = new SingleChatFragment();
                                    singleChatFragment.setImConversation(conversation);
                                    singleChatFragment.show(fragmentManager, "chatSalonFragment");
                                    ChatManager.getInstance().getConversationStore().clearUnread(conversation.getConversationId());
                                    NavActivity.getInstance().refreshNewsCount();
                                }
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    private static String getPathWithoutQuery(String uri) {
        int index = uri.indexOf('?');
        return uri.substring(0, index == -1 ? uri.length() : index);
    }


    /**
     * 打开沙龙：已是成员时进入聊天，否则显示详情
     * Client未创建时先初始化Client
     */
    private void openSalon(final Context context, final FragmentManager fragmentManager, final String conversationId) {
        // Same dialog and client-or-open pattern as the other chat helpers; the outcome also
        // depends on whether this client belongs to the conversation.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.pleaseWaiting));
        progressDialog.show();
        if (ChatManager.getInstance().getImClient() != null) {
            final AVIMConversation conversation = ChatManager.getInstance().getImClient().getConversation(conversationId);
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    if (e == null) {
                        // Membership is decided by whether the fetched member list contains this
                        // client's id: members get the group chat, everyone else gets the salon
                        // details.
                        if (conversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                            // Only the member path removes an earlier fragment under the shared
                            // chat tag before showing.
                            Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                            if (prev != null) {
                                fragmentManager.beginTransaction().remove(prev).commit();
                            }
                            SalonFragment salonFragment = new SalonFragment();
                            salonFragment.setGroupConversation(conversation);
                            salonFragment.show(fragmentManager, "chatSalonFragment");
                        } else {
                            // The detail fragment is shown with an empty tag, and no earlier chat
                            // fragment is removed on this path.
                            SalonDetailFragment salonDetailFragment = new SalonDetailFragment();
                            salonDetailFragment.setConversation(conversation);
                            salonDetailFragment.show(fragmentManager, "");
                        }
                    }
                    // Dismissed whether or not the fetch succeeded.
                    progressDialog.dismiss();
                }
            });

        } else {
            // 初始化Client
            ChatManager chatManager = ChatManager.getInstance();
            chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
            if (!TextUtils.isEmpty(MyApplication.getUserProfile().getUserid())) {
                chatManager.setupWithUserId(context, MyApplication.getUserProfile().getUserid());
            }
            chatManager.openClient(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    // If the client is still null after openClient, no fetch runs.
                    if (ChatManager.getInstance().getImClient() != null) {
                        final AVIMConversation conversation = ChatManager.getInstance().getImClient().getConversation(conversationId);
                        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                            @Override
                            public void done(AVIMException e) {
                                if (e == null) {
                                    // Same membership test as above, applied after the newly
                                    // opened client fetches the conversation.
                                    if (conversation.getMembers().contains(ChatManager.getInstance().getImClient().getClientId())) {
                                        Fragment prev = fragmentManager.findFragmentByTag("chatSalonFragment");
                                        if (prev != null) {
                                            fragmentManager.beginTransaction().remove(prev).commit();
                                        }
                                        SalonFragment salonFragment = new SalonFragment();
                                        salonFragment.setGroupConversation(conversation);
                                        salonFragment.show(fragmentManager, "chatSalonFragment");
                                    } else {
                                        SalonDetailFragment salonDetailFragment = new SalonDetailFragment();
                                        salonDetailFragment.setConversation(conversation);
                                        salonDetailFragment.show(fragmentManager, "");
                                    }
                                }
                                // Dismissed after either fragment is shown or after a fetch error.
                                progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

}
