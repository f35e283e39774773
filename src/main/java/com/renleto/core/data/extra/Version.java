package com.renleto.core.data.extra;

import java.util.List;

/**Represents a version of the LorviVik application*/

public class Version {
	public final Integer versionCode;
	public final List<String> features;
	
	public Version(Integer vc, List<String> ftrs){
		versionCode = vc;
		// The caller's list is kept by reference, so later changes to it show through features.
		features = ftrs;
	}
}
