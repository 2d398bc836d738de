/*
 * Plain data holder: an int status plus a nested data object with two strings.
 */
package com.weltelix.kangzhiuser.huanxinchat.model;

public class DatorShengFenModel {

	public int status;
	public ShengFenData data;
	
	public class ShengFenData{
		public String thumb;
		public String identity;
	}
}
