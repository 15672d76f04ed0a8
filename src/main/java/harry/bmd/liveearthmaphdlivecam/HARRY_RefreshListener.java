/*
 * A callback with a single method, displayArea, which takes no arguments and returns nothing.
 */
package harry.bmd.liveearthmaphdlivecam;

public interface HARRY_RefreshListener {
    public abstract void displayArea();

}
