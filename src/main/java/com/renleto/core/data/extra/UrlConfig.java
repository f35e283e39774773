package com.renleto.core.data.extra;

/** Name of the web site, path, and subdomain for construction of a URL */

public class UrlConfig {
	
	public final String name;
	public final String path;
	public final String subdomain;
	
	/**
	 * A plain holder; values are stored as given, with no checks.
	 */
	public UrlConfig(String nm, String pth, String sub){
		name = nm;
		path = pth;
		subdomain = sub;
	}
}
