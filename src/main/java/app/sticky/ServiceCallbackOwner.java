package app.sticky;

/**
 * Marks the owner that send callbacks report back to: the task service (StickyTaskService), which
 * callers cast back to advance or release the queue.
 */
public interface ServiceCallbackOwner {
}
