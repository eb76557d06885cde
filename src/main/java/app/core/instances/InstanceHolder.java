/*
 * Hands out one shared holder, built on the first getInstance call and reused afterwards.
 */
package app.core.instances;

public final class InstanceHolder extends RxBus {
    public static InstanceHolder instance;

    public static InstanceHolder getInstance(){
        if (instance == null) instance=new InstanceHolder();
        return instance;
    }

}
