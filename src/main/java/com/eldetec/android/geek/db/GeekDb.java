package com.eldetec.android.geek.db;

/**
 * The framework's database. The app keeps nothing in one, so loading a one-to-many relation
 * does nothing.
 */
public class GeekDb {

	public void loadOneToMany(Object entity, Class<?> clazz, Class<?> itemClazz) {
	}

}
