/*
 * Wraps a method-call argument map and a success flag as a BaseOperation, with a ValueHolder
 * collecting the response. getMethod and getArgument read straight from the map. addErrorTo turns
 * a failed response into an error entry appended to a caller's list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MethodCallResultWrapper extends BaseOperation {
    public final Map arguments;
    /**
     * Slots as read below: first is the error code, second the message, third the result and
     * fourth the error data.
     */
    public final ValueHolder response = new ValueHolder(4, false);
    public final boolean success;

    public MethodCallResultWrapper(Map arguments, boolean success) {
        super(7);
        this.arguments = arguments;
        this.success = success;
    }

    @Override // unnamed.BaseOperation
    public final Object getArgument(String str) {
        return this.arguments.get(str);
    }

    @Override // unnamed.BaseOperation
    public final String getMethod() {
        return (String) this.arguments.get("method");
    }

    @Override // unnamed.BaseOperation
    public final boolean isSuccess() {
        return this.success;
    }

    @Override // unnamed.BaseOperation
    public final ResultSink getResult() {
        return this.response;
    }

    @Override // unnamed.BaseOperation
    public final boolean hasTransactionId() {
        // Checks key presence, so a transactionId mapped to null still counts.
        return this.arguments.containsKey("transactionId");
    }

    public final void addErrorTo(ArrayList arrayList) {
        if (!this.success) {
            HashMap hashMap = new HashMap();
            HashMap error = new HashMap();
            ValueHolder holder = this.response;
            // first and second are cast to String, so non-string values there throw
            // ClassCastException.
            error.put("code", (String) holder.first);
            error.put("message", (String) holder.second);
            error.put("data", holder.fourth);
            hashMap.put("error", error);
            arrayList.add(hashMap);
        }
    }

    public final void addResultTo(ArrayList arrayList) {
        if (!this.success) {
            HashMap hashMap = new HashMap();
            hashMap.put("result", this.response.third);
            arrayList.add(hashMap);
        }
    }
}
