/*
 * Declares one permission-name string constant inside a nested permission class.
 */
package com.eldetec.huiben;

public final class Manifest { 
  
public static final class permission {
    public static final String huiben="getui.permission.GetuiService.com.eldetec.huiben";
}
}
