package app.rate;

/**
 * Told which dialog button was pressed (DialogInterface.BUTTON_POSITIVE, _NEUTRAL or _NEGATIVE).
 */
public interface RateCallback {
    void onButtonClicked(int which);
}
