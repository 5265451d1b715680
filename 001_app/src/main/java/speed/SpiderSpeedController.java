package speed;

/**
 * The speed of the crawl: requests a second and worker threads; when switched off, the crawl
 * runs without a rate limit.
 */
public class SpiderSpeedController {

    private volatile int speed = 5, threads = 5;
    private volatile boolean enabled = true;

    public void setSpeed(int speed, int threads) {
        this.speed = speed;
        this.threads = threads;
    }

    public void setSpeedEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSpeed() {
        return speed;
    }

    public int getThreads() {
        return threads;
    }

    public boolean isSpeedEnabled() {
        return enabled;
    }
}
