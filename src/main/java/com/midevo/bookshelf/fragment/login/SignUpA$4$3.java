package com.midevo.bookshelf.fragment.login;

import com.midevo.bookshelf.db.obj.UserProfile;

import io.realm.Realm;

/**
 * Realm transaction for the profile. copyToRealmOrUpdate replaces a row with the same primary key
 * instead of adding a duplicate.
 */
class SignUpA$4$3 implements Realm.Transaction {
    final SignUpA$4 authListener;
    final UserProfile profile;

    SignUpA$4$3(SignUpA$4 authListener, UserProfile profile) {
        this.authListener = authListener;
        this.profile = profile;
    }


    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(profile);
    }
}
