/*
 * Keeps two separate shared holders, each built with super(0) by its own getter on first request
 * and returned unchanged on later calls; defaultInstance and instance are never assigned in this
 * class.
 */
package app.core.instances;

/**
 * Lazily created shared instances.
 */
public final class DualInstanceHolder extends RxBus {
    public static DualInstanceHolder defaultInstance;
    public static DualInstanceHolder instance;
    public static DualInstanceHolder firstInstance;
    public static DualInstanceHolder secondInstance;

    public DualInstanceHolder() {
        super(0);
    }

    public static DualInstanceHolder getFirstInstance(){
        // The holder is built only while the field is still null, so later calls return that same
        // object; getSecondInstance keeps its own independent holder in secondInstance.
        if (firstInstance == null) firstInstance=new DualInstanceHolder();
        return firstInstance;
    }

    public static DualInstanceHolder getSecondInstance(){
        if (secondInstance == null) secondInstance=new DualInstanceHolder();
        return secondInstance;
    }

}
