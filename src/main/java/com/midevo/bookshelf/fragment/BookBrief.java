package com.midevo.bookshelf.fragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class BookBrief extends BaseFragment {


    public BookBrief() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so it is the same as the empty constructor.
     */
    public static BookBrief newInstance(){
        return  new BookBrief();
    }
}
