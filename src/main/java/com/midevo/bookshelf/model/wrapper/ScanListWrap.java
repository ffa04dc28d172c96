/*
 * Wrapper that adds to BaseWrap a data field holding a list of MatchParams.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.MatchParams;

import java.util.List;

public class ScanListWrap extends BaseWrap{
	private List<MatchParams> data;

	public List<MatchParams> getData() {
		return data;
	}

	public void setData(List<MatchParams> data) {
		this.data = data;
	}
	
}
