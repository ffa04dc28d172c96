package com.midevo.bookshelf.model.wrapper;

import java.io.Serializable;

/**
 * Answer with the user's ranks in the report.
 */
public class ReportRankWrap implements Serializable {

    public static class Rank implements Serializable {
    }
}
