/*
 * Holds mutable settings for the rate dialog: which buttons and title to show, the target store,
 * an optional custom view and callback, and for each text either a resource id or a literal
 * string.
 */
package app.rate;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class RateConfig {
    public boolean showNeutralButton = true;
    public boolean showNegativeButton = true;
    public boolean showTitle = true;
    public boolean cancelable = false;
    public StoreType store;
    public View customView;
    public Reference<RateCallback> callbackRef;
    public int titleRes;
    public int messageRes;
    public int okRes;
    public int cancelRes;
    public int noRes;
    /**
     * A non-null string here overrides its matching resource id; null falls back to the resource.
     */
    public String title;
    public String message;
    public String okText;
    public String neutralText;
    public String negativeText;

    public void setCallback(RateCallback callBack) {
        // The callback is held weakly, so it can be collected, and the dialog then passes null to
        // its listeners.
        this.callbackRef = new WeakReference<>(callBack);
    }

    public RateConfig() {
        this.store = StoreType.GOOGLEPLAY;
        this.titleRes = RateStrings.rate_dialog_title;
        this.messageRes = RateStrings.rate_dialog_message;
        this.okRes = RateStrings.rate_dialog_ok;
        this.cancelRes = RateStrings.rate_dialog_cancel;
        this.noRes = RateStrings.rate_dialog_no;
        this.title = null;
        this.message = null;
        this.okText = null;
        this.neutralText = null;
        this.negativeText = null;
    }
}
