package ui.actions;

import java.awt.event.ActionEvent;

/**
 * A choice in the Mode menu: the source (0 spider, 1 list, 2 a feature change) and the
 * feature (1 website, 2 keyword intelligence, 3 header status; 0 leaves it as it is).
 */
public class ModeEvent extends ActionEvent {

    private int source, feature;

    public ModeEvent(ActionEvent event) {
        super(event.getSource(), event.getID(), event.getActionCommand());
    }

    public void setMode(int source, int feature) {
        this.source = source;
        this.feature = feature;
    }

    public int getSourceMode() {
        return source;
    }

    public int getFeatureMode() {
        return feature;
    }
}
