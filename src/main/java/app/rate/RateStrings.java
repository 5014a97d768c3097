/*
 * Fixed integer resource ids for the rate dialog texts, used as the defaults in RateConfig.
 */
package app.rate;

public final class RateStrings {
    public static final int rate_dialog_cancel = 2131689557;
    public static final int rate_dialog_message = 2131689558;
    public static final int rate_dialog_no = 2131689559;
    public static final int rate_dialog_ok = 2131689560;
    public static final int rate_dialog_title = 2131689561;
}
