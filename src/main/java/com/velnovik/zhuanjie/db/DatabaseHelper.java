/*
 * Wraps one SQLite file, sql.db at version 1 by default, with map-driven helpers. Map keys become
 * table and column names concatenated into the SQL, and map values are bound as String.valueOf
 * arguments. On normal return, each helper has opened the database through the SQLiteOpenHelper
 * getters, run one statement or query, and closed it.
 */
package com.velnovik.zhuanjie.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper{

	public final static String DBNAME = "sql.db";
	public final static int VERSION = 1;
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DatabaseHelper(Context context, String name,int version) {
		this(context, name, null, version);
	}
	
	public DatabaseHelper(Context context){
		this(context, DBNAME, VERSION);
	}

	/**
	 * 第一次创建数据库时调用的方法
	 * */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file does not exist yet, so only the user table is made
		// here; other tables come from createTable.
		db.execSQL("create table user(id int,name varchar(20))");
	}
	
	/**
     * 当数据库升级的时候调用的方法
     * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
     * 创建表的方法,可以动态增减字段,除主键外所有字段均为text类型
     * */
	public void createTable(String tableName,Map<String,Object> params,String primaryKey){
		// Each non-key entry becomes a text column. For params {name, age} with key id, the result
		// is "create table if not exists t(id INTEGER PRIMARY KEY AUTOINCREMENT,name text,age
		// text)", with column order following map iteration. If no key besides the primary key is
		// present, subSequence(0, -1) throws.
		StringBuffer sql_param = new StringBuffer();
		for(String key:params.keySet()){
			if(!key.equals(primaryKey)){
				sql_param.append(key+" text,");
			}
		}
		SQLiteDatabase database = getWritableDatabase();
		//主鍵自增ID
		String sql = "create table if not exists "+tableName+"("+primaryKey+" INTEGER PRIMARY KEY AUTOINCREMENT,"+sql_param.subSequence(0, sql_param.toString().length()-1)+")";
		database.execSQL(sql);
		database.close();
	}
	
	public void CreateData(String tableName, Map<String, Object> params) {
		StringBuffer keyString = new StringBuffer();

		for (String key : params.keySet()) {
			keyString.append(key + ",");
		}

		StringBuffer valueString = new StringBuffer();
		List<Object> values = new ArrayList<Object>();

		// This second pass walks the same unchanged key set, so each "?" lines up with the column
		// from the first pass; a null value is bound as the string "null".
		for (String key : params.keySet()) {
			valueString.append("?,");
			values.add(String.valueOf(params.get(key)));
		}
		String sql = "insert into " + tableName + "("
				+ keyString.subSequence(0, keyString.toString().length() - 1)
				+ ") values("
				+ valueString.subSequence(0, valueString.toString().length() - 1)
				+ ")";
		try {
			// Insert failures are passed on to the caller; the database is closed either way.
			this.getReadableDatabase().execSQL(sql, values.toArray());
		} finally {
			this.getReadableDatabase().close();
		}
	}

	/**
	 * params gives equality conditions joined by "and", and an empty or null map selects every
	 * row. Only params1's keys are read, as strings, into one map per row, so params1 must be
	 * non-null. For example, params {id: 3} gives "select * from t where id=? " with argument "3".
	 */
	public List<Map> getdata(String tableName, Map<String, Object> params,Map<String,Object> params1) {
		List<Map> list = new ArrayList<Map>();
		//select  * from "表"
		String sql = "select * from "+tableName;
		List<String> args = new ArrayList<String>();
		if (params!=null&&params.size()>0) {
			StringBuffer where = new StringBuffer();
			for (String key : params.keySet()) {
				where.append(key + "=? and ");
				args.add(String.valueOf(params.get(key)));
			}
			
			sql = sql+" where "+ where.toString().substring(0, where.toString().length() - 4);
		}
		Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (String key : params1.keySet()) {
				map.put(key,
						cursor.getString(cursor.getColumnIndex(key)));
			}
			list.add(map);
		}
		cursor.close();
		this.getReadableDatabase().close();
		return list;
	}
	
	/**
	 * Returns the data blob of the last matching row, or null when no row matches; an empty params
	 * makes substring(0, -4) throw.
	 */
	public byte[] getdata_img(String tableName, Map<String, Object> params) {

		byte[] data = null;
			StringBuffer where = new StringBuffer();
			List<String> args = new ArrayList<String>();
			for (String key : params.keySet()) {
				where.append(key + "=? and ");
				args.add(String.valueOf(params.get(key)));
			}
		String sql = "select data from "+tableName+" where "+
				where.toString().substring(0, where.toString().length() - 4);
		
		Cursor cursor = getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			data = cursor.getBlob(cursor.getColumnIndex("data"));
		}
		cursor.close();
		this.getReadableDatabase().close();
		return data;
	}

	/**
	 * params1 gives the SET pairs and params2 the WHERE conditions, and args collects their values
	 * in that order to match the placeholders. For example, {name: "x"} and {id: 3} give "update t
	 * set name=? where id=? " with ["x", "3"]. Both maps must be non-empty.
	 */
	public void updateData(String tableName, Map<String, Object> params1,Map<String, Object> params2) {
		List<Object> args = new ArrayList<Object>();
		StringBuffer where1 = new StringBuffer();
		for (String key : params1.keySet()) {
			where1.append(key+"=?,");
			args.add(String.valueOf(params1.get(key)));
		}
		
		StringBuffer where2 = new StringBuffer();
		for (String key : params2.keySet()) {
			where2.append(key + "=? and ");
			args.add(String.valueOf(params2.get(key)));
		}

		String sql = "update " + tableName
				+ " set "+ where1.toString().substring(0, where1.toString().length() - 1)
				+" where "+ where2.toString().substring(0, where2.toString().length() - 4);
		this.getWritableDatabase().execSQL(sql, args.toArray());
		this.getWritableDatabase().close();
	}
	
	/**
	 * Deletes rows matching every entry of params; an empty map makes the substring throw, so no
	 * unconditioned delete is ever run.
	 */
	public void deleteRow(String tableName,Map<String, Object> params){

		StringBuffer where = new StringBuffer();
		List<Object> args = new ArrayList<Object>();
		for (String key : params.keySet()) {
			where.append(key + "=? and ");
			args.add(String.valueOf(params.get(key)));
		}

		String sql = "delete from "+tableName+" where "
				+ where.toString().substring(0, where.toString().length() - 4);
		this.getWritableDatabase().execSQL(sql, args.toArray());
		this.getReadableDatabase().close();
	}

}
