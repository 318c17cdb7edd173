/*
 * Holds two shared string constants, a package identifier and a type value.
 */
package com.telnono.videostatus.webapi;

public class ApiUtil {

    public static final String package_name="com.way2status.allstatus";
    public static final String TYPE="general";
}
