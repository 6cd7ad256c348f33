/*
 * Keeps the most recently constructed MyApp in a static field for global access. It is null until
 * one is constructed.
 */
package com.britelin.android.jotter;

import android.app.Application;

public class MyApp extends Application {
 	private static Application instance;
  
 	public MyApp()
 	{
 		instance = this;		
 	}
 	public static Application getInstance()
 	{
 		return instance;
 	}
}
