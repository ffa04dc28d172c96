/*
 * Wrapper that adds one Topic data field to BaseWrap.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.Topic;

public class TopicWrap extends BaseWrap{
	private Topic data;

	public Topic getData() {
		return data;
	}

	public void setData(Topic data) {
		this.data = data;
	}
	
}
