/*
 * Base fragment whose refresh hook does nothing unless a subclass overrides it.
 */
package com.midevo.bookshelf.fragment;

public class BaseInfoFragment extends BaseFragment{

    public BaseInfoFragment(){

    }

    public void refresh(){

    }

}
