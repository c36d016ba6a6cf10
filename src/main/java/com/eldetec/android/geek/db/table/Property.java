package com.eldetec.android.geek.db.table;

/**
 * A column of a mapped table; Id is the primary key's.
 */
public class Property {
}
