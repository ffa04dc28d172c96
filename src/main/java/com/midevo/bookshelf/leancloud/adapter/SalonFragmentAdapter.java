/*
 * Pages between a chat fragment and an optional comment fragment, both supplied through the
 * setters. getCount reports one page until a comment fragment is set and two after that. getItem
 * maps position 0 to chat, 1 to comments and any other position back to chat, so the setters need
 * to run before the pager asks for pages.
 */
package com.midevo.bookshelf.leancloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.midevo.bookshelf.leancloud.second.ChatFragment;
import com.midevo.bookshelf.leancloud.second.CommentFragment;

public class SalonFragmentAdapter extends FragmentStatePagerAdapter {

    private ChatFragment chatFragment;
    private CommentFragment commentFragment;

    public SalonFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return chatFragment;
        } else if (position == 1) {
            return commentFragment;
        }
        return chatFragment;
    }

    @Override
    public int getCount() {
        return commentFragment == null ? 1 : 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public void setChatFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public void setCommentFragment(CommentFragment commentFragment) {
        this.commentFragment = commentFragment;
    }
}
