/*
 * Exception whose message names the test and the rejected option.
 */
package com.ixlarix.android.baseapp.abtest.api.exceptions

class InvalidAbTestOptionException(testName: String, option: String) :
    Exception("Invalid AbTest for $testName with $option returned")
