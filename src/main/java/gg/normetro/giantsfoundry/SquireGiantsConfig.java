/*
 * Both settings default to false, so nothing is paused or hidden.
 */
package gg.normetro.giantsfoundry;

/** The plugin's settings. */
public interface SquireGiantsConfig {
    default boolean paused() {
        return false;
    }

    default boolean paintDisabled() {
        return false;
    }
}
