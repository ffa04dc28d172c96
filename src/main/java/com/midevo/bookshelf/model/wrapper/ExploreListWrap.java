/*
 * Extends BaseWrap with data of the nested type ExploreList, which extends ListData and adds an
 * ArrayList of Explore entries under dtos.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Explore;
import com.midevo.bookshelf.model.ListData;

import java.util.ArrayList;

public class ExploreListWrap extends BaseWrap {
    private ExploreList data;

    public ExploreList getData() {
        return data;
    }

    public void setData(ExploreList data) {
        this.data = data;
    }

    /**
     * This class is static nested, so ExploreList instances exist independently of any
     * ExploreListWrap.
     */
    public static class ExploreList extends ListData {
        private ArrayList<Explore> dtos;

        public ArrayList<Explore> getDtos() {
            return dtos;
        }

        public void setDtos(ArrayList<Explore> dtos) {
            this.dtos = dtos;
        }
    }
}
