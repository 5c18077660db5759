// Stand-in for ML Kit's bundled lite-message runtime (served, but javac cannot compile against its
// synthetic methods): a message builder. zba starts as the default
// instance; zbn() swaps in a new instance before the first change, so the default never changes.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public class zbtz {
    private final zbuf defaultInstance;
    protected zbuf zba;

    protected zbtz(zbuf defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.zba = defaultInstance;
    }

    protected final void zbn() {
        if (zba == defaultInstance) zba = (zbuf) defaultInstance.zbb(4, null, null);
    }
}
