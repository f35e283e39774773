/*
 * Holds a flag that starts off; the first turnOn sets both fields, and later turnOn calls land in
 * the else branch with toggledOnOnce already true, so they switch it back on, while turnOff throws
 * unless the flag is on.
 */
package com.renleto.core.util;

public class ToggleOnce {
    private boolean on = false;
    private boolean toggledOnOnce = false;

    public void turnOn() {
        if (!on && !toggledOnOnce) {
            on = true;
            toggledOnOnce = true;
        } else {
            on = toggledOnOnce; // ok if already toggled on before
            if (!on) {
                throw new IllegalStateException("can not toggle on");
            }
        }
    }

    public void turnOff() {
        if (!on || !toggledOnOnce) {
            throw new IllegalStateException("can not toggle off");
        }
        on = false;
    }

    public boolean isOn() {
        return on;
    }
}
