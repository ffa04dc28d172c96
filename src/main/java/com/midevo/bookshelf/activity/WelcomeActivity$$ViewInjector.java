/*
 * Binds WelcomeActivity's login button, sign-up button and bottom layout by id, and attaches click
 * listeners that call onLoginClick and onSignUpClick. reset clears the same three fields. inject
 * must run after the activity's layout is set, because every lookup goes through findRequiredView.
 */
package com.midevo.bookshelf.activity;

import butterknife.ButterKnife;

import com.midevo.bookshelf.R;

public class WelcomeActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final WelcomeActivity target, Object source)
    {
        android.view.View view;
        // The description string names the field and method, so a failed lookup can say which
        // binding is missing.
        view = finder.findRequiredView(source, R.id.login, "field 'login' and method 'login'");
        target.login = (android.widget.TextView) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override public void doClick(
                android.view.View v)
            {
                target.onLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.signup, "field 'singUp' and method 'signUp'");
        target.singUp = (android.widget.TextView) view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
        {
            @Override public void doClick(
                android.view.View v)
            {
                target.onSignUpClick();
            }
        });
        view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
        target.bottom = (android.widget.LinearLayout) view;
    }

    /**
     * Drops the three view references so the activity no longer holds its views. Listeners already
     * set on the views are left in place.
     */
    public static void reset(WelcomeActivity target)
    {
        target.login = null;
        target.singUp = null;
        target.bottom = null;
    }
}
