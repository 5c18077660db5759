/*
 * Marker interface extending ConfigBase with no members of its own.
 */
package unnamed;

public interface ConfigInterface extends ConfigBase {
}
