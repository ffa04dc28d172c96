package com.midevo.bookshelf.fragment;

/**
 * Base of the two pages of UserRelationshipActivity (FollowFragment, FollowedFragment). onAction
 * is the page's hook for a follow state changed elsewhere: the pages redraw their list in it.
 */
public class RelationshipFragment extends BaseFragment {

    public void onAction() {
    }
}
