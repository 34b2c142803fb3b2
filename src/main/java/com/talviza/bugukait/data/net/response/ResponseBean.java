package com.talviza.bugukait.data.net.response;

import com.talviza.bugukait.data.net.BaseBean;

/**
 * 所有回复的基类：是否成功及失败时的错误信息
 */
public abstract class ResponseBean extends BaseBean {

	private boolean success;

	private String errorMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
