/*
 * Abstract class whose single static init method has an empty body, so calling it does nothing.
 */
package app.home;

public abstract class Util {
    public static void init(){
    }
}
