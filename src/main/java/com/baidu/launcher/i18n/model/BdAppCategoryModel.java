/*
 * Holds a decoded category reply: an integer status plus a string-to-string result map, which
 * AppCategoryResponseListener reads only when status is 0.
 */
package com.baidu.launcher.i18n.model;

import com.baidu.launcher.i18n.INoProGuard;

import java.util.Map;

public class BdAppCategoryModel implements INoProGuard {

	private int status;

	private Map<String, String> result;

	public Map<String, String> getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public void setResult(Map<String, String> result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
