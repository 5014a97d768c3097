package app.rate;

/**
 * The store the positive button sends the user to.
 */
public enum StoreType {
    GOOGLEPLAY,
    AMAZON
}
