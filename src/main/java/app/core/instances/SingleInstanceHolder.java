/*
 * Hands out one shared holder, built with super(0) on the first getInstance call and returned
 * unchanged on every later call.
 */
package app.core.instances;

public final class SingleInstanceHolder extends RxBus {
    public static SingleInstanceHolder instance;

    public SingleInstanceHolder() {
        super(0);
    }

    public static SingleInstanceHolder getInstance(){
        if (instance == null) instance=new SingleInstanceHolder();
        return instance;
    }

}
