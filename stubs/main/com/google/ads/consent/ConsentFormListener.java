// Stand-in for the Google consent SDK's com.google.ads.consent.ConsentFormListener: events of a
// ConsentForm. Every method does nothing unless overridden (callers call super).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String reason) {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
