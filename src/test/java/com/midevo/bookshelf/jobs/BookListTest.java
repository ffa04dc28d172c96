package com.midevo.bookshelf.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevo.bookshelf.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    @BeforeClass
    public static void serve() {
        Screen.serve();
    }

    static Screen signIn(String phone) {
        Screen s = new Screen().launch().settle(2500);
        s.tap("登录").type("phone", phone).type("password", "123456").tap("login_btn").settle(1500);
        return s;
    }

    @Test
    public void createBookList() {
        Screen s = signIn("13800000000");
        s.tap("person").settle(800).tap("myBookList").settle(800).tap("add").settle(800);
        View v = s.find("publist", false);
        RecyclerView rv = (RecyclerView) v;
        System.out.println("RV " + rv.getWidth() + "x" + rv.getHeight() + " children " + rv.getChildCount() + " items " + rv.getAdapter().getItemCount()
            + " attached " + rv.isAttachedToWindow() + " root " + rv.getRootView().getWidth() + "x" + rv.getRootView().getHeight() + " lr " + rv.isLayoutRequested());
        android.view.ViewGroup g=(android.view.ViewGroup)rv.getParent();
        while (g!=null){ System.out.println("P "+g.getClass().getSimpleName()+" "+g.getWidth()+"x"+g.getHeight()+" lp "+g.getLayoutParams().height+" lr "+g.isLayoutRequested()); g = g.getParent() instanceof android.view.ViewGroup ? (android.view.ViewGroup) g.getParent() : null;}
        for (int i=0;i<((android.view.ViewGroup)rv.getParent()).getChildCount();i++){View c=((android.view.ViewGroup)rv.getParent()).getChildAt(i); System.out.println(" C "+c+" "+c.getHeight());}
        System.out.println(s.texts());
    }
}
