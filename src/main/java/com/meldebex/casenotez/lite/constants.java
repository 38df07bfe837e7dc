/*
 * Defines five public string constants, firstcolumn to fifthcolumn, each holding the English word
 * for its position.
 */
package com.meldebex.casenotez.lite;

public class constants {

	public constants() {
	}
	
	 public final static String firstcolumn = "one";
		
	 public final static String secondcolumn = "two";

	 public final static String thirdcolumn = "three";
	 
	 public final static String fourthcolumn = "four";
	 
	 public final static String fifthcolumn = "five";

}
