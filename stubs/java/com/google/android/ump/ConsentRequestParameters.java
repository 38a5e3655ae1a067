// Stand-in for Google UMP's ConsentRequestParameters.
package com.google.android.ump;

public final class ConsentRequestParameters {
    /**
     * No isTagForUnderAgeOfConsent() here, unlike UMP.
     */
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tag) { tagForUnderAgeOfConsent = tag; }

    public static final class Builder {
        private boolean tag;

        public Builder setTagForUnderAgeOfConsent(boolean tag) { this.tag = tag; return this; }

        public ConsentRequestParameters build() { return new ConsentRequestParameters(tag); }
    }
}
