package io.privonor.wave;

/**
 * Receives {@link SettingsAction} events.
 */
public interface ActionHandler {

  /**
   * Handles the given action.
   *
   * @param action the action to handle
   */
  void onEvent(SettingsAction action);
}
