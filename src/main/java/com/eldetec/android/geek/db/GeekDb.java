package com.eldetec.android.geek.db;

/**
 * Only what db/sqlite/OneToManyLazyLoader calls; no job of the app uses a database.
 */
public class GeekDb {

	public void loadOneToMany(Object entity, Class<?> clazz, Class<?> itemClazz) {
	}

}
