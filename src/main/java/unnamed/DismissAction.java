/*
 * Finishes the lock page; DismissCallback runs it after the keyguard goes away.
 */
package unnamed;

import dev.xwp.echo.LockWordsActivity;

/** Closes the lock page once the keyguard is out of the way. */
public final class DismissAction {
    public final LockWordsActivity page;
    public final int kind;

    public DismissAction(LockWordsActivity page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    public void execute() {
        // Only finishes the activity; kind plays no part.
        page.finish();
    }
}
