// Stand-in for ML Kit's bundled lite-message runtime (served, but javac cannot compile against its
// synthetic methods): the message-or-builder marker.
package com.google.android.gms.internal.mlkit_vision_text_bundled_common;

public interface zbvn {
}
