package com.midevo.bookshelf.fragment.login;

/**
 * Opens SignUpC in third-party mode with the WeChat info, then dismisses the sign-up dialog.
 */
class SignUpA$4$2$1 implements Runnable {
    final SignUpA$4$2 callback;

    SignUpA$4$2$1(SignUpA$4$2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.authListener.outer.isAdded()) {
            return;
        }
        SignUpC signUpC = new SignUpC();
        signUpC.setThirdPartyLogin(true);
        signUpC.setThirdUserInfo(callback.info);
        signUpC.show(callback.authListener.outer.getFragmentManager(), "dialogFragment");
        callback.authListener.outer.dismiss();
    }
}
