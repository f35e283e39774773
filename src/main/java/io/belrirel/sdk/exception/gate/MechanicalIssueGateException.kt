/*
 * Gate failure carrying a fixed message about a mechanical problem.
 */
package io.belrirel.sdk.exception.gate

class MechanicalIssueGateException : GateException("Mechanical issue problems")
