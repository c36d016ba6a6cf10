package com.eldetec.android.geek.db.table;

/**
 * Only what db/table/Id extends; no job of the app uses a database.
 */
public class Property {
}
