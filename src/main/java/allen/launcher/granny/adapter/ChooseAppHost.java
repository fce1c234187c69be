/*
 * Marker interface with no methods. RemoveAppListener casts a non-null host to ChooseAppScreen.
 */
package allen.launcher.granny.adapter;

public interface ChooseAppHost {
}
