package com.renleto.core.enums;

// For events that only matter if they result in a state change in the app core data structures.
public enum DoEvent
{
	Always, IfChanged, Never
}
