/*
 * Stores and reads key-value pairs in a database table through xUtils DbUtils, serialising each
 * value to JSON with Gson. saveData counts the rows with a key and then inserts or updates.
 * getData finds the first matching row and parses its value. The typed getters wrap getData and
 * fall back to the caller's default on any failure, and getData and saveData lock on the dbUtils
 * object.
 */
package com.rennolin.shaob.modle.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.rennolin.shaob.modle.dao.table.Model;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class DaoUtil {
	DbUtils dbUtils = null;
	/**
	 * Both constructors set this table entity, and it must have a no-argument constructor because
	 * saveData creates rows with newInstance.
	 */
	Class<? extends Model> entityClass = null;
	Context context;

	public DaoUtil(Context context) {
		super();
		this.dbUtils = DbUtilsManager.getDbUtils(context);
		this.entityClass = Model.class;
		this.context = context;
	}

	public DaoUtil(Context context, Class<? extends Model> entityCalss) {
		super();
		this.dbUtils = DbUtilsManager.getDbUtils(context);
		this.entityClass = entityCalss;
		this.context = context;
	}

	/**
	 * 检查该数据表是否已经存在
	 * 
	 * @return
	 */
	public boolean checkTableExist() {
		try {
			return dbUtils.tableIsExist(entityClass);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 从数据库中取得数据
	 * 
	 * @param <T>
	 * @param key
	 * @param class1
	 * @return
	 * @throws Exception
	 */
	public <T> T getData(String key, Class<T> class1) throws Exception {
		synchronized (dbUtils) {
			Model model;
			model = dbUtils.findFirst(Selector.from(entityClass).where("key",
					"=", key));
			// A missing key surfaces as an exception, which the typed getters below turn into
			// their default value.
			if (model == null)
				throw new NullPointerException("Model is not fund in this dataBase");
			return new Gson().fromJson(model.getValue(), class1);
		}
	}

	/**
	 * 保存数据到数据库中，进行了加锁处理
	 * 
	 * @param key
	 * @param value
	 */
	public void saveData(String key, Object value) {
		try {
			synchronized (dbUtils) {
				// Counting first decides between insert and update, so repeated saves under one
				// key rewrite the matching row instead of adding another; for example,
				// saveData("count", 5) stores the text 5.
				long num = dbUtils.count(Selector.from(entityClass).where("key",
						"=", key));
				Model model = entityClass.newInstance();
				model.setKey(key);
				// If serialisation throws, nothing is saved and a stored value stays.
				try {
					String values = new Gson().toJson(value);
					model.setValue(values);
				} catch (Exception e) {
					return;
				}
				if (num == 0)// 如果要存储的数据不存在
				{
					dbUtils.save(model);// 新增一条数据
				} else {
					dbUtils.update(model, WhereBuilder.b("key", "=", key));// 更新该数据
				}
			}
		} catch (DbException e) {
			// Database errors are printed, while any other failure, such as newInstance throwing,
			// is silently dropped.
			e.printStackTrace();
		} catch (Exception e) {

		}
	}

	public void deleteData(String key) {
		try {
			dbUtils.delete(entityClass, WhereBuilder.b("key", "=", key));
		} catch (Exception e) {

		}
	}

	public void deleteTable() {
		try {
			dbUtils.deleteAll(entityClass);
		} catch (Exception e) {

		}
	}

	public int getInt(String key, int defValue) {
		try {
			// If the stored value is the JSON text null, Gson yields a null Integer, unboxing
			// throws, and defValue is returned.
			return getData(key, Integer.class);
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * The int default is widened to long on return.
	 */
	public long getLong(String key, int defValue) {
		try {
			return getData(key, Long.class);
		} catch (Exception e) {
			return defValue;
		}
	}

	public String getString(String key, String defValue) {
		try {
			// Unlike the numeric getters, a stored JSON null comes back as null rather than as
			// defValue.
			return getData(key, String.class);
		} catch (Exception e) {
			return defValue;
		}
	}

	public float getFloat(String key, float defValue) {
		try {
			return getData(key, Float.class);
		} catch (Exception e) {
			return defValue;
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		try {
			return getData(key, Boolean.class);
		} catch (Exception e) {
			return defValue;
		}
	}
}
