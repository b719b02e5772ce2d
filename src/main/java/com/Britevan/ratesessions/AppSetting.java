package com.Britevan.ratesessions;

/**
 * Plain holder for app settings. Only the fields that SettingDataManger stores survive a save and
 * reload. checkedvalue, ArabicFontColor and ArabicFont come back empty from getAppSetting.
 */
public class AppSetting {

	private String Showdialog;
	private String falut;
	private String checkedvalue;
	private String ArabicFontColor;
	private int ArabicFont;
	private int lockscreen_check;
	private int MyPassword;
	private int current_image_ID_count;
	private int myPasswordValue; 
	private int current_image_ID_selection;
	
	  
	
	
	/**
	 * Reads back as -1 when no value has been stored.
	 */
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


	/**
	 * Reads back as 1 when nothing is stored, like getLockscreen_check.
	 */
	public int getMyPassword() {
		return MyPassword;
	}


	public void setMyPassword(int myPassword) {
		MyPassword = myPassword;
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


	public String getFalut(){
		return falut;
	}


	public void setFalut(String falut){
		this.falut = falut;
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
