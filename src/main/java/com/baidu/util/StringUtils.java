/*
 * String helpers for random alphanumeric tokens, query strings built from a map, blank checks and
 * removal of Chinese characters. Every method is static and keeps no state of its own.
 */
package com.baidu.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class StringUtils
{
  private static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

  public static String randomString(int length)
  {
    StringBuffer chars = new StringBuffer(alphabet);
    StringBuffer result = new StringBuffer();
    Random random = new Random();
    int i = chars.length();
    // Each character is drawn uniformly from the 62-character alphabet; a length of 0 or less
    // gives an empty string.
    for (int j = 0; j < length; j++)
    {
      result
	  .append(chars.charAt(random.nextInt(i)));
    }
    return result.toString();
  }

  public static String buildQueryString(Map<String, String> params)
  {
    return buildEncodedQuery(params, true);
  }

  /**
   * Keys go in raw and values are URL-encoded as UTF-8, in the map's iteration order, so {"q": "a
   * b"} gives "q=a+b"; a null or empty map gives null rather than "".
   */
  private static String buildEncodedQuery(Map<String, String> params,
      boolean paramBoolean)
  {
    String query = null;
    if ((params != null) && (!params.isEmpty()))
    {
      List<String> pairs = new ArrayList<String>();
      Iterator<String> iterator = params.keySet().iterator();
      while (iterator.hasNext())
      {
	String key = iterator.next();
	try
	{
	  pairs.add(key + "="
	      + URLEncoder.encode(params.get(key), "UTF-8"));
	}
	catch (UnsupportedEncodingException e)
	{
	  e.printStackTrace();
	}
      }
      query = TextUtils.join("&", pairs);
    }
    return query;
  }

  public static boolean isBlank(String str)
  {
    if ((str == null) || (str.trim().length() == 0))
    {
      return true;
    }
    else
      return false;
  }

  public static String removeChinese(String stringWithChinese)
  {
    // Removes each run of characters from U+4E00 to U+9FA5 together with one whitespace character
    // just before it, so "abc 中文" becomes "abc".
    return stringWithChinese.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+)",
	"");
  }
}
