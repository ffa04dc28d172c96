/*
 * Wrapper that adds a single SignUpConfig data field to BaseWrap.
 */
package com.midevo.bookshelf.model.wrapper;

import com.midevo.bookshelf.model.SignUpConfig;

public class SignUpConfigWrap extends BaseWrap{

	private SignUpConfig data;

	public SignUpConfig getData() {
		return data;
	}

	public void setData(SignUpConfig data) {
		this.data = data;
	}
	

}
