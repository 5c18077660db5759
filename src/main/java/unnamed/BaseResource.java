/*
 * Abstract base that joins ResourceContract and Disposable into one type without adding members.
 */
package unnamed;

public abstract class BaseResource implements ResourceContract, Disposable {
}
