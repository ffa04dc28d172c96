/*
 * Extends BaseWrap with data of the nested type PKDNA, which pairs two lists of ReportDNA:
 * myResults and othersResults.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.ReportDNA;

import java.util.List;

public class PKDNAWrap extends BaseWrap {
    private PKDNA data;

    public PKDNA getData() {
        return data;
    }

    public void setData(PKDNA data) {
        this.data = data;
    }

    /**
     * This class is static nested and not tied to the wrapper. Its two lists are set separately,
     * so nothing here requires them to have equal length or matching order.
     */
    public static class PKDNA {
        private List<ReportDNA> myResults;
        private List<ReportDNA> othersResults;

        public List<ReportDNA> getMyResults() {
            return myResults;
        }

        public void setMyResults(List<ReportDNA> myResults) {
            this.myResults = myResults;
        }

        public List<ReportDNA> getOthersResults() {
            return othersResults;
        }

        public void setOthersResults(List<ReportDNA> othersResults) {
            this.othersResults = othersResults;
        }
    }

}
