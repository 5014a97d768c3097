package app.gdpr.consent.listener;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.jallatix.withtwiice.notreal.KpopPagePremier;

/**
 * The premier page's consent answer: an unknown status asks the user; a status already given
 * loads the AdMob banner.
 */
public class ConsentUpdateListener implements ConsentInfoUpdateListener {
    public KpopPagePremier activity;

    public ConsentUpdateListener(KpopPagePremier activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        if (consentStatus == ConsentStatus.UNKNOWN) {
            activity.showConsentDialog();
        } else {
            KpopPagePremier.refreshAdMob(activity);
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        Log.e("consent", "Consent update failed: " + reason);
    }
}
