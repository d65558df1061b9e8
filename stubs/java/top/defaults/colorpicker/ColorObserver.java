// Stand-in for the colorpicker library's ColorObserver (top.defaults.colorpicker).
package top.defaults.colorpicker;

public interface ColorObserver {
    /** fromUser is true when the colour was picked by touch, false when set in code. */
    void onColor(int color, boolean fromUser);
}
