/*
 * Picks the default apps for the launcher's hotseat and stores the user's custom icon app list.
 * Construction first records every system launcher activity in systemApps. It then reads the saved
 * custom list from private storage. If that list is empty, it loads the per-role assets (contact,
 * dialer, sms, camera, browser, setting) into package-to-class maps, checking candidates against
 * systemApps. resolveHotseatValues later fills the package and class of a hotseat row from the
 * asset for its screen slot, falling back to intent queries and recording the fallback in the
 * cached map.
 */
package com.baidu.launcher.i18n.hotseat;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.launcher.i18n.AppShortcut;
import com.baidu.launcher.i18n.FavoritesContract;
import com.baidu.util.ResourceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HotseatManager {
	/**
	 * Lazily created by getInstance and never replaced, so it keeps the Context from the first
	 * call.
	 */
	private static HotseatManager instance = null;
	
	/**
	 * These role maps stay null when a custom icon list was loaded, because the constructor fills
	 * them only in the other branch.
	 */
	private LinkedHashMap<String,String> dialerMap;
	private LinkedHashMap<String,String> smsMap;
	private LinkedHashMap<String,String> cameraMap;
	private LinkedHashMap<String,String> browserMap;
	private LinkedHashMap<String,String> contactMap;
	private LinkedHashMap<String,String> settingMap;
	
	/**
	 * Lives only for the duration of one saveCustomIconApps call and is set back to null in its
	 * finally block.
	 */
	private BufferedWriter writer;
	private Context context;
	private ArrayList<AppShortcut> customIconApps;
	/**
	 * One single-entry map per system launcher activity; isValidMapping scans it, so it must be
	 * filled before any asset is parsed.
	 */
	private ArrayList<LinkedHashMap<String,String>> systemApps = new ArrayList<LinkedHashMap<String,String>>();
	private boolean customIconsEnabled;

	private static int parseIntSafe(String value, int defValue){
		int result = -1;
		if(value!=null){
			try {
	            result = Integer.parseInt(value);
	        } catch (NumberFormatException e) {
	            e.printStackTrace();
	        }	
		}
		
		return result;
	}

	public static HotseatManager getInstance(Context context){
		if(instance==null){
			instance = new HotseatManager(context);
		}
		return instance;
	}
	
	/**
	 * Resolves the activity that the package's launch intent points to; any exception, including a
	 * package with no launch intent, yields null.
	 */
	private String findLauncherActivity(String packageName) {
	    try {
	        PackageManager pm = context.getPackageManager();
	        Intent queryIntent = pm.getLaunchIntentForPackage(packageName);
	        ResolveInfo info = pm.resolveActivity(queryIntent, PackageManager.GET_INTENT_FILTERS);
	        if (info != null) {
	            return info.activityInfo.name;
	        }
	    } catch (Exception e) {
	    }
	 
	    return null;
	}
	
	private HotseatManager(Context context) {
		this.context = context;
		// Must run before loadHotseatMap below, since validation reads systemApps.
		loadSystemApps(true);
		customIconApps = loadCustomIconApps(this.context,"customIconAppList");
		// A non-empty saved list takes precedence, and the asset-based maps are then never built.
		if(customIconApps.size() > 0){
			customIconsEnabled = true;
		}else{
			InputStream contactStream = ResourceUtils.openAsset("hotseat/contact");
			InputStream dialerStream = ResourceUtils.openAsset("hotseat/dialer");
			InputStream smsStream = ResourceUtils.openAsset("hotseat/sms");
			InputStream cameraStream = ResourceUtils.openAsset("hotseat/camera");
			InputStream browserStream = ResourceUtils.openAsset("hotseat/browser");
			InputStream settingStream = ResourceUtils.openAsset("hotseat/setting");
			// With assertValid true, an asset line naming only a package is kept with an empty
			// class instead of being resolved.
			contactMap = loadHotseatMap(this.context,contactStream,true);
			dialerMap = loadHotseatMap(this.context,dialerStream,true);
			smsMap = loadHotseatMap(this.context,smsStream,true);
			cameraMap = loadHotseatMap(this.context,cameraStream,true);
			browserMap = loadHotseatMap(this.context,browserStream,true);
			settingMap = loadHotseatMap(this.context,settingStream,true);
		}
	}
	
	/**
	 * Each line is "package/class:text", with the text after the colon passed as the label. A
	 * missing file or a line without a colon ends reading, and entries parsed so far are still
	 * returned.
	 */
	private static ArrayList<AppShortcut> loadCustomIconApps(Context context,String filePath) {
		ArrayList<AppShortcut> customIconApps = new ArrayList<AppShortcut>();
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(filePath)));
			while((line=reader.readLine()) != null){
				String[] apps = line.split(":");
				// A missing "/class" part leaves className as the empty string.
				String[] packgeClass = apps[0].split("/");
				String label = apps[1];
				String className = "";
				String packageName = packgeClass[0];
				if(packgeClass.length>1){
					className = packgeClass[1];
				}
				AppShortcut content = new AppShortcut(label, packageName, className);
				customIconApps.add(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(reader != null){
					reader.close();;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return customIconApps;
	}
	
	/**
	 * Reads "package" or "package/class" lines and returns a map in line order. Example with lines
	 * "a/a.Main" then "b": if a/a.Main is a system launcher activity, the map is {a=a.Main} and
	 * reading stops. Otherwise, with assertValid true, b is added with an empty class. With
	 * assertValid false, b's class comes from findLauncherActivity and b is added only if that
	 * class validates.
	 */
	private LinkedHashMap<String,String> loadHotseatMap(Context context, InputStream inputStream, boolean assertValid){
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			while((line=reader.readLine()) != null){
				String[] nameList = line.split("/");
				String packageName = nameList[0];
				String className = "";
				if(nameList.length == 2){
					className = nameList[1];
				}
				if(!TextUtils.isEmpty(packageName)){
					if(TextUtils.isEmpty(className) && !assertValid){
						className = findLauncherActivity(packageName);
					}
					if(!TextUtils.isEmpty(className)){
						// Entries with a class are accepted only when that exact package/class
						// pair is a system launcher activity.
						if(isValidMapping(context,packageName,className)) {
							map.put(packageName, className);
							// The first validated entry ends the scan, so at most one validated
							// pair is present, and it is the last entry.
							break;
						}
					}else if(assertValid){
						map.put(packageName, className);
					}
						
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(reader != null)
					reader.close();;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	private List<ResolveInfo> queryActivities(Intent in){
		PackageManager pm = context.getPackageManager();
		return pm.queryIntentActivities(in, PackageManager.GET_INTENT_FILTERS);
	}
	
	/**
	 * Collects the launcher activities of all system apps.
	 */
	private void loadSystemApps(boolean systemApp){
		Intent in = new Intent();
    	in.setAction(Intent.ACTION_MAIN);
    	in.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = queryActivities(in);
		for(int i=0;i<list.size();i++){
			// Only activities whose owning application has FLAG_SYSTEM are recorded.
			if((list.get(i).activityInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)!= 0){
				ResolveInfo resolveInfo = list.get(i);
				String packageName = resolveInfo.activityInfo.packageName;
	            String className = resolveInfo.activityInfo.name;
	            LinkedHashMap<String, String> appMap = new LinkedHashMap<String, String>();
	            appMap.put(packageName, className);
	            systemApps.add(appMap);
			}
		}
	}
	
	/**
	 * True only when the package is installed and systemApps maps it to exactly this class; an
	 * empty package or class, or an unknown package, gives false.
	 */
	private boolean isValidMapping(Context context, String packageName, String className){
		if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className))
			return false;
		
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			if(info!=null){
				int applicationSize = systemApps.size();
				for(int i=0;i<applicationSize;i++){
					LinkedHashMap<String, String> map = systemApps.get(i);
					if(!TextUtils.isEmpty(map.get(packageName)) && TextUtils.equals(map.get(packageName), className)){
						return true;
					}
				}
			}
			
		} catch (NameNotFoundException e) {
			return false;
		}
		
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void resolveHotseatValues(Context context, ContentValues values) {
		String defaultPkg = null,defaultClass = null;
		long container = values.getAsLong("container");
		String screen = values.getAsString("screen");
		String cellx = values.getAsString("cellX");
		String celly = values.getAsString("cellY");
		
	    if (   container == FavoritesContract.CONTAINER_HOTSEAT) {
	    	int screenId = -1;
	    	String fileName = null;
	        // A null or non-numeric screen gives -1, which selects no asset.
	        screenId = parseIntSafe(screen, -1);
	        if(screenId != -1){
	        	// Slot 0 is the dialer, slot 1 sms, slot 2 camera and slot 3 the browser; contact
	        	// and setting assets are never used here.
	        	switch (screenId) {
				case 0:
					fileName = "hotseat/dialer";
					break;

				case 1:
					fileName = "hotseat/sms";
					break;
					
				case 2:
					fileName = "hotseat/camera";
					break;
					
				case 3:
					fileName = "hotseat/browser";
					break;
				}
	        }
	        if(!TextUtils.isEmpty(fileName)){
	        	InputStream in = ResourceUtils.openAsset(fileName);
	        	if(in != null){
	        		// Empty strings are the result written when neither the asset nor the fallback
	        		// finds an app.
	        		defaultClass = "";
	        		defaultPkg = "";
	        		// assertValid false makes package-only lines resolve to their launcher
	        		// activity, so any entry returned is validated.
	        		LinkedHashMap<String,String> map = loadHotseatMap(context,in,false);
	        		if(!map.isEmpty()){
	        			Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator();
	        			Map.Entry<String,String> entry = iter.next();
	        			defaultPkg = entry.getKey();
		                defaultClass = entry.getValue();
	        		}else{
	        			if(TextUtils.equals("hotseat/dialer", fileName)){
	        				List<ResolveInfo> list = getDialerActivities();
	        				if(!list.isEmpty()){
	        					defaultPkg = list.get(0).activityInfo.packageName;
	        					defaultClass = list.get(0).activityInfo.name;
	        					// The fallback choice is added to the cached map, unless that map
	        					// is null or already holds the package.
	        					if(dialerMap != null && !dialerMap.containsKey(defaultPkg)){
	        						dialerMap.put(defaultPkg, defaultClass);
	        					}
	        				}else{
        						defaultPkg = "";
        						defaultClass = "";
	        				}
	        				
	        			}else if(TextUtils.equals("hotseat/sms", fileName)){
	        				ResolveInfo resolveInfo = getSmsActivity();
	        				if(resolveInfo != null){
	        					defaultPkg = resolveInfo.activityInfo.packageName;
	        					defaultClass = resolveInfo.activityInfo.name;
	        					if(smsMap != null && !smsMap.containsKey(defaultPkg)){
	        						smsMap.put(defaultPkg, defaultClass);
	        					}
	        				}
	        			}else if(TextUtils.equals("hotseat/camera", fileName)){
	        				List<ResolveInfo> list = getCameraActivities();
	        				if(!list.isEmpty()){
	        					defaultPkg = list.get(0).activityInfo.packageName;
	        					defaultClass = list.get(0).activityInfo.name;
	        					if(cameraMap != null && !cameraMap.containsKey(defaultPkg)){
	        						cameraMap.put(defaultPkg, defaultClass);
	        					}
	        				}
	        			}else if(TextUtils.equals("hotseat/browser", fileName)){
	        				List<ResolveInfo> list = getBrowserActivities();
	        				if(!list.isEmpty()){
	        					defaultPkg = list.get(0).activityInfo.packageName;
	        					defaultClass = list.get(0).activityInfo.name;
	        					if(browserMap != null && !browserMap.containsKey(defaultPkg)){
	        						browserMap.put(defaultPkg, defaultClass);
	        					}
	        				}
	        			}
	        		}
	        		// Written even when both are empty strings, overwriting any existing values
	        		// for these keys.
	        		values.put("packageName", defaultPkg);
	        		values.put("className", defaultClass);
	        	}
	        }
	    }
		
	}

	/**
	 * Opens the file with MODE_PRIVATE, which replaces the previous contents, and writes one
	 * "package/class:type" line per shortcut.
	 */
	public void saveCustomIconApps(Context context, List<AppShortcut> shortcuts) {
		try {
			if( writer == null){
				writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("customIconAppList", Context.MODE_PRIVATE)));
			}
			for (AppShortcut appShortcut : shortcuts) {
				// Mutates the caller's shortcut so the written line has an empty class part
				// instead of "null".
				if(appShortcut.getClassName() == null){
					appShortcut.setClassName(""); 
				}
				StringBuffer sb = new StringBuffer();
				sb.append(appShortcut.getPackageName()).append("/").append(appShortcut.getClassName()).append(":").append(appShortcut.getType());
				writer.write(sb.toString());
				writer.newLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(writer != null){
					writer.flush();
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cleared so the next call opens a fresh stream rather than reusing a closed one.
			writer = null;
		}
	}
	
	public boolean isCustomIconsEnabled(){
		return customIconsEnabled;
	}

	public ArrayList<AppShortcut> getCustomIconApps() {
		return customIconApps;
	}
	
	public LinkedHashMap<String, String> getSettingMap() {
		return settingMap;
	}
	
	public LinkedHashMap<String, String> getContactMap() {
		return contactMap;
	}

	public LinkedHashMap<String, String> getDialerMap() {
		return dialerMap;
	}

	public LinkedHashMap<String, String> getSmsMap() {
		return smsMap;
	}

	public LinkedHashMap<String, String> getCameraMap() {
		return cameraMap;
	}

	public LinkedHashMap<String, String> getBrowserMap() {
		return browserMap;
	}
	
	/**
	 * Activities that can be shown on a desk dock, as answered by the package manager.
	 */
	public List<ResolveInfo> getDeskDockActivities(){
		Intent in = new Intent();
    	in.setAction(Intent.ACTION_MAIN);
    	in.addCategory(Intent.CATEGORY_DESK_DOCK);
    	in.addCategory(Intent.CATEGORY_DEFAULT);
		return queryActivities(in);
	}
	
	/**
	 * Activities that can return openable content of any MIME type.
	 */
	public List<ResolveInfo> getContentPickerActivities(){
		Intent in = new Intent(Intent.ACTION_GET_CONTENT);
    	in.setType("*/*");
    	in.addCategory(Intent.CATEGORY_OPENABLE);
		return queryActivities(in);
	}
	
	public List<ResolveInfo> getBrowserActivities(){
		Intent in = new Intent();
        in.setAction(Intent.ACTION_VIEW);
        in.addCategory(Intent.CATEGORY_BROWSABLE);
        in.addCategory(Intent.CATEGORY_DEFAULT);
        // The bare http URI matches activities that handle web links.
        in.setDataAndType(Uri.parse("http://"), null);
        return queryActivities(in);
	}
	
	public List<ResolveInfo> getCameraActivities(){
		Intent in = new Intent();
		in.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		in.addCategory(Intent.CATEGORY_DEFAULT);
		return queryActivities(in);
	}
	
	/**
	 * Tries the fixed conversation list component first; if that does not resolve, it falls back
	 * to any activity handling the mms-sms directory type. Either way, null means no match.
	 */
	public ResolveInfo getSmsActivity(){
		Intent in = new Intent();
    	in.setAction(Intent.ACTION_MAIN);
    	in.addCategory(Intent.CATEGORY_DEFAULT);
		in.setClassName("com.android.mms", "com.android.mms.ui.ConversationList");
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(in,PackageManager.GET_INTENT_FILTERS);
		if(resolveInfo == null){
			in = new Intent();
			in.setAction(Intent.ACTION_MAIN);
			in.addCategory(Intent.CATEGORY_DEFAULT);
			in.setType("vnd.android-dir/mms-sms");
			resolveInfo = context.getPackageManager().resolveActivity(in, PackageManager.GET_INTENT_FILTERS);
		}
		

        return resolveInfo;
	}
	
	/**
	 * The query uses ACTION_DIAL with the default category and returns every activity that
	 * matches.
	 */
	public List<ResolveInfo> getDialerActivities(){
		Intent in = new Intent();
    	in.setAction(Intent.ACTION_CALL);
    	in.setAction(Intent.ACTION_DIAL);
    	in.addCategory(Intent.CATEGORY_DEFAULT);
		return queryActivities(in);
	}
	

	
}
