package useragents;

/**
 * A user agent the crawl can send: its label in the list, the header value and the robots.txt token.
 */
public class UserAgent {

    private final String label, agent, bot;

    protected UserAgent(String label, String agent, String bot) {
        this.label = label;
        this.agent = agent;
        this.bot = bot;
    }

    protected String label() {
        return label;
    }

    protected String agent() {
        return agent;
    }

    public String getBotString() {
        return bot;
    }
}
