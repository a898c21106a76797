/*
 * Writes to the MORE table (title, red-point flag, date) in xabank.db, which is opened at version
 * 1 through DbHelper. Each method opens a writable database into the shared database field, runs
 * one bound statement, closes it and returns true. Both updates match rows by title.
 */
package com.velnovik.zhuanjie.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SqliteTools {

	DbHelper dbhelp;
	
	SQLiteDatabase database;
	
	public SqliteTools(Context context){
		dbhelp=new DbHelper(context, "xabank.db", null, 1);
	}

	/**
	 * 关闭数据库的连接
	 */
	public void closeDatabase() {
		// Guards against a call made before any method has opened the database.
		if (database != null) {
			database.close();
		}
	}
	
	/**
	 * 向MORE表插入一条记录
	 * 
	 * */
	public boolean insertMoreInfo(String title,String isRedPoint,String operDate){
		
		boolean flag=false;
		
		database=dbhelp.getWritableDatabase();
		
		// When the helper yields null, nothing is written and false is returned; an exception from
		// execSQL instead propagates before closeDatabase runs.
		if(database==null){
			
			System.out.println("username db is null.....");
			
		}else{
			
			String sql = "insert into MORE(title,isRedPoint,operDate) values (?,?,?)";
			
			database.execSQL(sql, new Object[]{title,isRedPoint,operDate});
			
			closeDatabase();
			
			flag=true;
		}
		
		return flag;
		
	}
	
	/**
	 * 更新记录的时间
	 * 
	 * */
	public boolean updateMore(String operDate,String title){
		
		boolean flag=false;
		database=dbhelp.getWritableDatabase();
		if(database!=null){
			
			String sql = "UPDATE MORE SET operDate=? WHERE title=? ";
			database.execSQL(sql, new Object[]{operDate,title});
			closeDatabase();
			flag=true;
		}
		
		return flag;
		
	}
	
	/**
	 * 更新是否显示小红点
	 * 
	 * */
	public boolean updateIFRedPointMore(String isRedPoint,String title){
		
		boolean flag=false;
		database=dbhelp.getWritableDatabase();
		if(database!=null){
			
			String sql = "UPDATE MORE SET isRedPoint=? WHERE title=? ";
			database.execSQL(sql, new Object[]{isRedPoint,title});
			closeDatabase();
			flag=true;
		}
		
		return flag;
		
	}
	
}
