/*
 * Mutable bean with one private field and one getter-setter pair per column. MainActivityTest
 * stores instances through SqliteHelper.addPromotedAppsData, and the exit dialog then builds its
 * store links from pacakge_name and more_apps_link.
 */
package com.Garbemex.database;

/**
 * One promoted app as the promo server sends it and the promoted_apps table stores it.
 */
public class PromotedApps {

	private int id;
	private String app_name;
	/**
	 * The exit dialog turns this package name into a store details link when its image is tapped.
	 */
	private String pacakge_name;
	private String app_type;
	private int app_priority;
	private String image_path;
	/**
	 * The exit dialog places this text into a store search link for its More apps button.
	 */
	private String more_apps_link;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPacakge_name() {
		return pacakge_name;
	}

	public void setPacakge_name(String pacakge_name) {
		this.pacakge_name = pacakge_name;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public int getApp_priority() {
		return app_priority;
	}

	public void setApp_priority(int app_priority) {
		this.app_priority = app_priority;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getMore_apps_link() {
		return more_apps_link;
	}

	public void setMore_apps_link(String more_apps_link) {
		this.more_apps_link = more_apps_link;
	}
}
