package core;

/**
 * TODO(window): applies a crawl state change to the window.
 */
public class GuiController {

    public void setOpCode(int opCode) {
    }

    public void refresh() {
    }
}
