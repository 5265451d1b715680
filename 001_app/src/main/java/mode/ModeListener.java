package mode;

import ui.actions.ModeEvent;

/**
 * Told when the user picks another mode in the Mode menu.
 */
public interface ModeListener {

    void modeChanged(ModeEvent event);
}
