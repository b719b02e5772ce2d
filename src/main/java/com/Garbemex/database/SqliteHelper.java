/*
 * Manages a two-table SQLite store through SQLiteOpenHelper. One table holds integer image ids,
 * and the other holds promoted-app records copied from PromotedApps objects. Insert and delete
 * methods open a writable database, run one statement or a loop of inserts, and close it. The read
 * methods run a SELECT *, turn each row into an object by column position, and close only the
 * cursor. Raising DATABASE_VERSION makes onUpgrade drop both tables and recreate them empty.
 */
package com.Garbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Britevan.ratesessions.ImageInfo;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {
		 
	    // Database Version
	    private static final int DATABASE_VERSION = 2;
	 
	    // Database Name
	    private static final String DATABASE_NAME = "LearnEnglish";
	 	 

	    // Promoted  Table Names          
	    private static final String TABLE_PROMOTED_APPS = "promoted_apps";
	    /**
	     * Stores image ids in KEY_IMAGE_ID. KEY_IMAGE_STATUS is created as a column, but none of
	     * the shown methods read or write it.
	     */
	    private static final String TABLE_IMAGES_ARRAY = "images_array";
	    
	 // Promoted   Table Columns names
	    private static final String KEY_PROMOTED_APPS_ID = "id";
	    private static final String KEY_PROMOTED_APPS_APP_NAME= "app_name";
	    private static final String KEY_PROMOTED_APPS_PACKAGE_NAME= "package_name";
	    private static final String KEY_PROMOTED_APPS_APP_TYPE = "app_type";
	    private static final String KEY_PROMOTED_APPS_APP_PRIORITY = "app_priority";
	    private static final String KEY_PROMOTED_APPS_IMAGE_PATH = "image_path";
	    private static final String KEY_PROMOTED_APPS_LINK_MORE_APP = "link_more_app";
	    
	    
	    private static final String KEY_IMAGE_ID = "imageid";
	    private static final String KEY_IMAGE_STATUS = "imagestatus";
	    
	    
	    
	  

	    /**
	     * Opening the database is deferred until the first getWritableDatabase call. That call
	     * runs onCreate or onUpgrade as needed.
	     */
	    public SqliteHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	      
	    }
	 
	    // Creating Tables
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // Column positions follow this order: id 0, app_name 1, package_name 2, app_type 3,
	        // app_priority 4, image_path 5, link_more_app 6. getPromotedAppsData reads by these
	        // indexes, so reordering columns here breaks it.
	        String CREATE_PROMOTED_APPS_TABLE ="CREATE TABLE " + TABLE_PROMOTED_APPS + "("
	     		   + KEY_PROMOTED_APPS_ID + " INTEGER PRIMARY KEY," + KEY_PROMOTED_APPS_APP_NAME + " TEXT,"
	     		   + KEY_PROMOTED_APPS_PACKAGE_NAME + " TEXT,"+ KEY_PROMOTED_APPS_APP_TYPE
	     		   + " TEXT," + KEY_PROMOTED_APPS_APP_PRIORITY +  " INTEGER," +KEY_PROMOTED_APPS_IMAGE_PATH+ " TEXT,"+KEY_PROMOTED_APPS_LINK_MORE_APP+" TEXT"+")";
	        

	        String CREATE_TABLE_IMAGE_STATUS ="CREATE TABLE " + TABLE_IMAGES_ARRAY + "("
		     		   + KEY_IMAGE_ID + " INTEGER PRIMARY KEY," + KEY_IMAGE_STATUS + " TEXT" + ")";
	    		

	        db.execSQL(CREATE_PROMOTED_APPS_TABLE);
	        db.execSQL(CREATE_TABLE_IMAGE_STATUS);
	    }
	 
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	    	db.execSQL("DROP TABLE IF EXISTS " +TABLE_PROMOTED_APPS);
	        // Every stored row is discarded on any version change, and onCreate then rebuilds both
	        // tables empty.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES_ARRAY);
	 
	        // Create tables again
	        onCreate(db);
	    }
	    
	    //Delete particular  image from db
	    public void delet_specific_image(int image_id){
		    	
			    // Get reference to writable DB
			    SQLiteDatabase db = this.getWritableDatabase();
			    // The id is bound as a string argument. A missing id deletes zero rows without
			    // error.
			    db.delete(TABLE_IMAGES_ARRAY, KEY_IMAGE_ID + " = ?",
								new String[] { String.valueOf(image_id) });
			     db.close();
	    }
	    //Retrieve list of images
	    public ArrayList<ImageInfo> getlist_of_images_index() {
				ArrayList<ImageInfo> images_list = new ArrayList<ImageInfo>();
				
			        // Select All Query
			        String selectQuery = "SELECT  * FROM " + TABLE_IMAGES_ARRAY;
			        SQLiteDatabase db = this.getWritableDatabase();
			        Cursor cursor = db.rawQuery(selectQuery, null);
			 
			        // looping through all rows and adding to list
			        if (cursor.moveToFirst()) {
			            do {
			            	ImageInfo image = new ImageInfo();
			            	// Column 0 is imageid. Reading it as a string and parsing gives, for
			            	// example, "42" becoming 42. An empty table skips the loop and returns
			            	// an empty list.
			            	image.setImage_id(Integer.parseInt(cursor.getString(0)));
			            	
			                // Adding image to list
			            	images_list.add(image);
			            } while (cursor.moveToNext());
			        }
			        cursor.close();
			        // return image list
			        return images_list;
		    }
	    
	    public void add_image( int value) {
	    
		         SQLiteDatabase db = this.getWritableDatabase();
				  ContentValues values = new ContentValues();
				    
				  
				    values.put(KEY_IMAGE_ID, value);
	       
	    
			    	// imageid is the primary key, so inserting an id that already exists throws
			    	// instead of returning -1. When that happens, db.close is not reached.
			    	db.insertOrThrow(TABLE_IMAGES_ARRAY, null, values);
			        
	    
			    db.close();
	    }    
	    
     //Methods related to promoted apps
	    
			    public void addPromotedAppsData(ArrayList<PromotedApps> promoted_apps_list) {
				      // Gets the data repository in write mode
			           SQLiteDatabase db = this.getWritableDatabase();
				    // One ContentValues object is reused for every item. Each iteration overwrites
				    // all seven keys, so no value from an earlier item carries over.
				    ContentValues values = new ContentValues();
				  
				    for (int i=0;i<promoted_apps_list.size();i++){
				    	
				    	System.out.println("size="+promoted_apps_list.size());
				    	
				    	
				    values.put(KEY_PROMOTED_APPS_ID,promoted_apps_list.get(i).getId());
				    values.put(KEY_PROMOTED_APPS_APP_NAME,promoted_apps_list.get(i).getApp_name());
				    values.put(KEY_PROMOTED_APPS_PACKAGE_NAME,promoted_apps_list.get(i).getPacakge_name());
				    values.put(KEY_PROMOTED_APPS_APP_TYPE,promoted_apps_list.get(i).getApp_type());
				    values.put(KEY_PROMOTED_APPS_APP_PRIORITY,promoted_apps_list.get(i).getApp_priority());
				    values.put(KEY_PROMOTED_APPS_IMAGE_PATH,promoted_apps_list.get(i).getImage_path());
				    values.put(KEY_PROMOTED_APPS_LINK_MORE_APP,promoted_apps_list.get(i).getMore_apps_link());
				    System.out.println("addinfg values db");
				      
				    // There is no surrounding transaction. If a duplicate id throws partway
				    // through, the rows already inserted stay and the exception propagates.
				    db.insertOrThrow(TABLE_PROMOTED_APPS, null, values);
				       
				    
				    }
				    db.close();
			    }
			    
			   
			    // Get promoted apps
			    // Retrieving all  promoted apps
			    public ArrayList<PromotedApps> getPromotedAppsData() {
					ArrayList<PromotedApps> promoted_apps_list = new ArrayList<PromotedApps>();
					
				        // Select All Query
				        String selectQuery = "SELECT  * FROM " + TABLE_PROMOTED_APPS;
				        SQLiteDatabase db = this.getWritableDatabase();
				        Cursor cursor = db.rawQuery(selectQuery, null);
				 
				        // looping through all rows and adding to list
				        if (cursor.moveToFirst()) {
				            do {
				            	PromotedApps promoted_apps = new PromotedApps();
				            	// Indexes match the CREATE order. Columns 0 and 4 are parsed as
				            	// integers, so a null or non-numeric value there throws
				            	// NumberFormatException.
				            	promoted_apps.setId(Integer.parseInt(cursor.getString(0)));
				            	promoted_apps.setApp_name(cursor.getString(1));
				            	promoted_apps.setPacakge_name(cursor.getString(2));
				            	promoted_apps.setApp_type(cursor.getString(3));
				            	promoted_apps.setApp_priority(Integer.parseInt(cursor.getString(4)));
				            	promoted_apps.setImage_path(cursor.getString(5));
				            	promoted_apps.setMore_apps_link(cursor.getString(6));
				            	
				            	System.out.println("geetting dataa isss");
				            	
				                // Adding promoted_apps to list
				            	promoted_apps_list.add(promoted_apps);
				            } while (cursor.moveToNext());
				        }
				 
				        // Only the cursor is closed; the database handle stays open for later
				        // calls.
				        cursor.close();
				        // return promoted apps list
				        return promoted_apps_list;
			    }
			    
			    // delete all promoted apps...
			    public void delete_all_promoted_apps(){
				        // Gets the data repository in write mode
				        SQLiteDatabase db = this.getWritableDatabase();
				       
				        // Issue SQL statement.
				        db.delete(TABLE_PROMOTED_APPS, null,null);
				        // A null where clause removes every row of the promoted apps table while
				        // keeping its schema.
				        db.close();
			    }
	    
	    
	    
}
