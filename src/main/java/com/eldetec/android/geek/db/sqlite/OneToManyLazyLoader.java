/*
 * Defers loading an owner's child list until getList is first called, handing the query to
 * GeekDb.loadOneToMany with the owner and both entity classes; setList stores a list directly.
 */
package com.eldetec.android.geek.db.sqlite;

import com.eldetec.android.geek.db.GeekDb;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>描述:</b>一对多<br>
 */
public class OneToManyLazyLoader<O, M> {
	O ownerEntity;
	Class<O> ownerClazz;
	Class<M> listItemClazz;
	GeekDb db;
	List<M> entities;

	public OneToManyLazyLoader(O ownerEntity, Class<O> ownerClazz, Class<M> listItemclazz, GeekDb db) {
		super();
		this.ownerEntity = ownerEntity;
		this.ownerClazz = ownerClazz;
		this.listItemClazz = listItemclazz;
		this.db = db;
	}

	public List<M> getList() {
		if (entities == null) {
			db.loadOneToMany(ownerEntity, ownerClazz, listItemClazz);
		}
		// If the load leaves entities unset, an empty list is cached instead, so later calls
		// return it without querying again.
		if (entities == null) {
			entities = new ArrayList<>();
		}
		return entities;
	}

	public void setList(List<M> value) {
		entities = value;
	}

}
