// Stand-in for MPAndroidChart 3.1's ComponentBase (com.github.mikephil.charting.components): whether a
// chart part is drawn.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
