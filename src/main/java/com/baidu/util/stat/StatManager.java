/*
 * Uploads page-view stat records and keeps the records not yet accepted in a local file. uploadPv
 * merges every stored record and the new one into a JSON array, encrypts it and queues a Volley
 * request. The success callback removes the sent records from the file; the error callback saves
 * only the new record again.
 */
package com.baidu.util.stat;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.util.Base64;
import com.baidu.util.HybridCrypto;
import com.baidu.util.UiUtils;
import com.baidu.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public final class StatManager {

	private static StatManager instance; // 单例

	private StatManager() {
	}

	public static StatManager getInstance() {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	// ---------------------- upload start ------------------------- //
	private void uploadPv(String dataStr) {
		// When offline with a new record, the record is only stored. When offline with no record,
		// or when online, the code goes on to build a request.
		if (!UiUtils.isNetworkConnected(
				LauncherApplication.getInstance())
				&& !TextUtils.isEmpty(dataStr)) {
			saveLocalAsync(dataStr);
		} else {
			String url = ApiUrls.getInstance()
					.getStatPvUrl();

			// Stored records come first and the new record last; for example, two stored records
			// and one new record give a three-element array.
			JSONArray array = new JSONArray();
			// 读取本地数据
			ArrayList<String> readLoc = readLocal();
			// 添加所有本地数据
			if (readLoc != null && readLoc.size() > 0) {
				for (String str : readLoc) {
					array.put(str);
				}
			}
			// 添加当前数据
			if (!TextUtils.isEmpty(dataStr)) {
				array.put(dataStr);
			}

			byte[] data = null;
			// An empty array means nothing is stored and there is no new record, so data stays
			// null and the warning below is logged.
			if (array.length() > 0) {
				data = HybridCrypto.encryptCompressed(array.toString().getBytes(),
						StatConfig.encryptKey);
			}
			if (data != null && data.length > 0) {

				// The error callback gets only the current string. Stored lines stay in the file
				// until the success callback removes them, so they are sent again next time.
				PvRequest request = new PvRequest(this, 1, url,
						new PvSuccessCallback(this, readLoc), new PvErrorCallback(
								this, url, dataStr), data);
				// The timeout starts at 3000 ms and allows up to two retries, each adding twice
				// the current timeout: 3000, then 9000, then 27000 ms.
				request.setRetryPolicy(new DefaultRetryPolicy(
						3000, 2, 2.0f));
				ApiRequestManager.getInstance().addRequest(
						request, "stat_pv");
			} else {
				LogUtil.logWarning("INVALID pv request");
			}

		}

	}

	void saveLocalAsync(String dataStr) {
		new StoreLocalThread(this, dataStr).start();
	}

	/***
	 *
	 * saveLocal
	 *
	 * @Description: 保存到本地
	 */
	static synchronized boolean saveLocal(String dataStr) {
		// Being static synchronized, this method takes the lock on StatManager.class, which
		// PvSuccessCallback also holds while it rewrites the file. URL-encoding turns line breaks
		// in a record into %0A. An empty record writes nothing and still returns true.
		boolean saveSuccess = true;
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(new File(
				StatConfig.pvDataFile), true))) {
			if (!TextUtils.isEmpty(dataStr)) {
				writer.write(Base64.encodeToString(
						URLEncoder.encode(dataStr, "UTF-8").getBytes(), 2));
				writer.newLine();
			}
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
			saveSuccess = false;
		}
		return saveSuccess;
	}

	/***
	 *
	 * readLocal
	 *
	 * @Description: 从本地拿出来
	 */
	static ArrayList<String> readLocal() {
		// Never returns null. A read failure returns the records read so far, and lines that
		// decode to empty are logged and dropped.
		ArrayList<String> dataStrArray = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(
				StatConfig.pvDataFile)))) {
			String data;
			while ((data = reader.readLine()) != null) {
				if (!TextUtils.isEmpty(data)) {
					byte[] decode = Base64.decodeWithFlags(data, 2);
					String dataStr = "";
					try {
						dataStr = URLDecoder.decode(new String(decode), "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(dataStr)) {
						dataStrArray.add(dataStr);
					} else {
						LogUtil.logError("readLocal error!");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataStrArray;
	}

	// ---------------------- upload end ---------------------------//

	/***
	 * uploadPending
	 *
	 * @Description: 上传遗留的数据
	 */
	public void uploadPending() {
		// Sends only the stored records.
		uploadPv(null);
	}

	/***
	 *
	 * uploadWithParams
	 *
	 * @Description: 立即上传数据
	 */
	public void uploadWithParams() {
		// Builds a fresh query string and uploads it together with all stored records.
		String data = StatParams.buildQuery();
		uploadPv(data);
	}

}
