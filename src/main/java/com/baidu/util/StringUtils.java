package com.baidu.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * String helpers for random ids, query strings and text cleanup.
 */
public final class StringUtils
{
  private static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

  /**
   * Each character is drawn uniformly from the 62 digits and letters of alphabet. A length of 0 or
   * less gives "".
   */
  public static String randomString(int paramInt)
  {
    StringBuffer localStringBuffer1 = new StringBuffer(alphabet);
    StringBuffer localStringBuffer2 = new StringBuffer();
    Random localRandom = new Random();
    int i = localStringBuffer1.length();
    for (int j = 0; j < paramInt; j++)
    {
      localStringBuffer2
	  .append(localStringBuffer1.charAt(localRandom.nextInt(i)));
    }
    return localStringBuffer2.toString();
  }

  public static String buildQueryString(Map<String, String> params)
  {
    return buildEncodedQuery(params, true);
  }

  /**
   * Returns null for a null or empty map. Only values are URL-encoded as UTF-8; keys go in as
   * given. Pairs follow the map's iteration order. A null value throws from URLEncoder and is not
   * caught here.
   */
  private static String buildEncodedQuery(Map<String, String> params,
      boolean paramBoolean)
  {
    Object localObject = null;
    if ((params != null) && (!params.isEmpty()))
    {
      List localArrayList = new ArrayList();
      Iterator localIterator = params.keySet().iterator();
      while (localIterator.hasNext())
      {
	String str = (String) localIterator.next();
	try
	{
	  localArrayList.add(str + "="
	      + URLEncoder.encode((String) params.get(str), "UTF-8"));
	}
	catch (UnsupportedEncodingException localException)
	{
	  localException.printStackTrace();
	}
      }
      localObject = TextUtils.join("&", localArrayList);
    }
    return (String) localObject;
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

  /**
   * Removes runs of ideographs U+4E00 to U+9FA5 together with one whitespace character just before
   * them, so "abc 中文" becomes "abc". Null input throws.
   */
  public static String removeChinese(String stringWithChinese)
  {
    return stringWithChinese.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+)",
	"");
  }
}
