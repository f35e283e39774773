/*
 * Exception whose message quotes the rejected experiment name in backticks.
 */
package com.ixlarix.android.baseapp.abtest

class InvalidAbExperimentException(
    testName: String
) : Exception("Invalid Experiment `$testName`")
