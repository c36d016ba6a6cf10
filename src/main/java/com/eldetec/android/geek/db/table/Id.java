package com.eldetec.android.geek.db.table;

/**
 * 描述:主键
 * 
 */
public class Id extends Property {
}
