/*
 * Sets up the "flutter/backgesture" method channel over a transport and converts a platform
 * BackEvent into the map that travels on it.
 */
package unnamed;

import android.window.BackEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class BackGestureChannel {
    public final MethodBridge channel;

    public BackGestureChannel(MessageTransport transport) {
        CallHandlerImpl handler = new CallHandlerImpl(8);
        // The bridge is built with a null fourth argument and only then given the handler.
        this.channel = new MethodBridge(transport, "flutter/backgesture", CallCodec.DEFAULT, null);
        this.channel.setHandler(handler);
    }

    public static HashMap backEventToMap(BackEvent backEvent) {
        HashMap map = new HashMap(3);
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        // A NaN coordinate gives a null touchOffset instead of a pair; touchX 12.5 and touchY NaN
        // put null, while 12.5 and 40 put [12.5, 40.0].
        List touchOffset = (Float.isNaN(touchX) || Float.isNaN(touchY)) ? null : Arrays.asList(touchX, touchY);
        map.put("touchOffset", touchOffset);
        map.put("progress", backEvent.getProgress());
        map.put("swipeEdge", backEvent.getSwipeEdge());
        return map;
    }
}
