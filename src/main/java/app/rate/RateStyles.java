package app.rate;

/**
 * Fixed style ID, pinned in res/values/public.xml like the ids of RateStrings.
 */
public final class RateStyles {
    public static final int CustomLollipopDialogStyle = 2131755008;
}
