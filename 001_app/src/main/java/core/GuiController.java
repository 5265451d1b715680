package core;

/**
 * TODO(window): applies a crawl state change to the window.
 */
public class GuiController {

    public static final int STARTED = 1, STOPPED = 2, FINISHED = 3;

    public void setOpCode(int opCode) {
    }

    public void refresh() {
    }
}
