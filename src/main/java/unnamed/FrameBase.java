/*
 * A base class carrying a fixed string id.
 */
package unnamed;

public class FrameBase {
    public final String id;

    public FrameBase(String id) {
        this.id = id;
    }
}
