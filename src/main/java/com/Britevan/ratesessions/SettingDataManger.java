/*
 * Saves and loads an AppSetting in the private shared-preferences file Appsetting_pref, mapping
 * seven of its fields to fixed keys. storeAppSetting rewrites the whole file and getAppSetting
 * builds a new object, falling back to a default per key, so both must use identical key strings,
 * misspellings included.
 */
package com.Britevan.ratesessions;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingDataManger {

	private SharedPreferences pref;
	private SharedPreferences.Editor prefEditor;
	private Context mContext;

	/**
	 * Only the context is kept, and preferences and editors are fetched anew on each call.
	 */
	public SettingDataManger(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * save Setting Object data
	 * 
	 * @param setting
	 */
	public void storeAppSetting(AppSetting setting) {
		prefEditor = getSharedPrefEditor("Appsetting_pref");
		// clear() wipes every key in the file when committed, so any key not put below is lost on
		// each store.
		prefEditor.clear();
		
		prefEditor.putString("SHOW-Dialog", setting.getShowdialog());
		prefEditor.putString("Faltus", setting.getRate_answer());
		prefEditor.putInt("checklock", setting.getLockscreen_check());
		prefEditor.putInt("passswrodcheck", setting.getPassword_check());
		prefEditor.putInt("imagecounter", setting.getCurrent_image_ID_count());
		prefEditor.putInt("passwordvalue", setting.getMyPasswordValue());
		prefEditor.putInt("currentimageselection", setting.getCurrent_image_ID_selection());
		
		// commit() writes synchronously on the calling thread.
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * build Setting Object
	 */
	public AppSetting getAppSetting() {
		AppSetting appsetting = new AppSetting();
		pref = getSharedPref("Appsetting_pref");
		
		// Defaults apply to keys never stored: a fresh file yields DontShow, check flags of 1,
		// counters of 0 and a password value of -1.
		appsetting.setShowdialog(pref.getString("SHOW-Dialog", "DontShow"));
		appsetting.setRate_answer(pref.getString("Faltus", "ullo"));
		appsetting.setLockscreen_check(pref.getInt("checklock", 1));
		appsetting.setPassword_check(pref.getInt("passswrodcheck", 1));
		appsetting.setCurrent_image_ID_count(pref.getInt("imagecounter", 0));
		appsetting.setMyPasswordValue(pref.getInt("passwordvalue", -1));
		appsetting.setCurrent_image_ID_selection(pref.getInt("currentimageselection", 0));
		pref = null;
		return appsetting;
	}
	
	private SharedPreferences getSharedPref(String prefname) {
		return mContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getSharedPrefEditor(String prefname) {
		return mContext.getSharedPreferences(prefname, Context.MODE_PRIVATE)
				.edit();
	}
}
