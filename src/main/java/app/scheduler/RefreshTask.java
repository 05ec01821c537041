/*
 * A Runnable that, each time it runs, calls refresh(0) on the Scheduler it was given.
 */
package app.scheduler;

final class RefreshTask implements Runnable {
    private final Scheduler owner;

    RefreshTask(Scheduler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.refresh(0);
    }
}
