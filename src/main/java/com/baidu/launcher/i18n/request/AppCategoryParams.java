/*
 * Request parameters for the category POST: the common parameters plus the list of package names
 * sent in the body.
 */
package com.baidu.launcher.i18n.request;

import com.baidu.launcher.i18n.INoProGuard;
import com.baidu.launcher.i18n.api.CommonParams;

import java.util.List;

public class AppCategoryParams extends CommonParams implements INoProGuard {
	
	public List<String> packageNames;

}
