/*
 * Holds one snapshot of app settings as plain fields, each with a getter and setter, and no method
 * validates or derives anything. SettingDataManger fills a new instance from shared preferences in
 * getAppSetting and writes one back in storeAppSetting, so changing a field here has no effect on
 * storage until the object is passed to storeAppSetting.
 */
package com.Britevan.ratesessions;

public class AppSetting {

	/**
	 * Reads back as DontShow when nothing has been stored under its key yet.
	 */
	private String Showdialog;
	private String rate_answer;
	private String checkedvalue;
	private String ArabicFontColor;
	private int ArabicFont;
	/**
	 * Both check flags read back as 1 when nothing has been stored.
	 */
	private int lockscreen_check;
	private int password_check;
	/**
	 * Persisted under the key imagecounter and reads as 0 before the first store.
	 */
	private int current_image_ID_count;
	/**
	 * Kept as a plain int and reads back as -1 on a fresh preferences file.
	 */
	private int myPasswordValue; 
	private int current_image_ID_selection;
	
	  
	
	
	public int getMyPasswordValue() {
		return myPasswordValue;
	}


	public int getCurrent_image_ID_selection() {
		return current_image_ID_selection;
	}


	public void setCurrent_image_ID_selection(int current_image_ID_selection) {
		this.current_image_ID_selection = current_image_ID_selection;
	}


	public void setMyPasswordValue(int myPasswordValue) {
		this.myPasswordValue = myPasswordValue;
	}


	public int getCurrent_image_ID_count() {
		return current_image_ID_count;
	}


	public void setCurrent_image_ID_count(int current_image_ID_count) {
		this.current_image_ID_count = current_image_ID_count;
	}


	public int getPassword_check() {
		return password_check;
	}


	public void setPassword_check(int password_check) {
		this.password_check = password_check;
	}


	public int getLockscreen_check() {
		return lockscreen_check;
	}


	public void setLockscreen_check(int lockscreen_check) {
		this.lockscreen_check = lockscreen_check;
	}


	public String getShowdialog() {
		return Showdialog;
	}


	public void setShowdialog(String showdialog) {
		Showdialog = showdialog;
	}


	public String getRate_answer(){
		return rate_answer;
	}


	public void setRate_answer(String rate_answer){
		this.rate_answer = rate_answer;
	}





	public String getCheckedvalue() {
		return checkedvalue;
	}


	public void setCheckedvalue(String checkedvalue) {
		this.checkedvalue = checkedvalue;
	}


	public String getArabicFontColor() {
		return ArabicFontColor;
	}


	public void setArabicFontColor(String arabicFontColor) {
		ArabicFontColor = arabicFontColor;
	}


	public int getArabicFont() {
		return ArabicFont;
	}


	public void setArabicFont(int arabicFont) {
		ArabicFont = arabicFont;
	}
	
	
	
	
}
