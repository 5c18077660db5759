package unnamed;

import android.window.BackEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class db {
    public final MethodBridge channel;

    public db(MessageTransport transport) {
        CallHandlerImpl handler = new CallHandlerImpl(8);
        this.channel = new MethodBridge(transport, "flutter/backgesture", CallCodec.DEFAULT, null);
        this.channel.setHandler(handler);
    }

    public static HashMap backEventToMap(BackEvent backEvent) {
        HashMap hashMap = new HashMap(3);
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        List asList = (Float.isNaN(touchX) || Float.isNaN(touchY)) ? null : Arrays.asList(Float.valueOf(touchX), Float.valueOf(touchY));
        hashMap.put("touchOffset", asList);
        hashMap.put("progress", Float.valueOf(backEvent.getProgress()));
        hashMap.put("swipeEdge", Integer.valueOf(backEvent.getSwipeEdge()));
        return hashMap;
    }
}
